// Part of the stand-in for the app's server (stubs/server): the tax office's side, a plain stand-in
// for an outside service. It keeps the register of issued invoices (a test, or another module,
// issues one with issue()) and the regions with their tax offices; an invoice checks out as genuine
// when the register holds one with the code and number sent and every other field sent (date,
// amount, check code, seller's tax number) matches it.
package server;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class TaxOffice {

	/** An invoice as issued and registered with the tax office. */
	public static class Issued {
		/** Invoice code (10 digits for a special VAT invoice, 12 for an ordinary one) and number (8). */
		public String fpdm = "";
		public String fphm = "";
		/** Date issued, yyyy-MM-dd. */
		public String kprq = "";
		/** Amount before tax and the tax, as decimal text; the total is their sum. */
		public String amount = "0.00";
		public String tax = "0.00";
		/** The 20-digit check code. */
		public String jym = "";
		public String seller = "";
		public String sellerTaxNo = "";
		public String buyer = "";
		public String buyerTaxNo = "";
		/** The buyer's mobile and e-mail an electronic invoice is delivered to, if any. */
		public String buyerMobile = "";
		public String buyerEmail = "";
		/** Who issued it. */
		public String issuer = "";
		public String remark = "";
		/** Goods lines: name, unit, quantity, unit price, amount. */
		public final List<String[]> lines = new ArrayList<String[]>();

		/** The total the buyer pays: amount plus tax. */
		public String total() {
			return new BigDecimal(amount).add(new BigDecimal(tax)).setScale(2, RoundingMode.HALF_UP).toPlainString();
		}

		/** An ordinary electronic invoice: a 12-digit code whose last two digits are 11. */
		public boolean electronic() {
			return fpdm.length() == 12 && fpdm.endsWith("11");
		}

		/**
		 * The text of the QR code printed on the invoice: version, kind (01 special, 04 ordinary,
		 * 10 electronic ordinary), code, number, amount before tax, date (yyyyMMdd), check code and
		 * a check of its own.
		 */
		public String qrText() {
			String kind = fpdm.length() == 10 ? "01" : electronic() ? "10" : "04";
			String body = "01," + kind + "," + fpdm + "," + fphm + "," + amount + "," + kprq.replace("-", "") + "," + jym;
			return body + "," + String.format("%04X", body.hashCode() & 0xffff) + ",";
		}

		/** The goods, as the folder names an invoice: the first line's name, "等" when there are more. */
		public String goods() {
			if (lines.isEmpty()) {
				return "";
			}
			return lines.get(0)[0] + (lines.size() > 1 ? "等" : "");
		}
	}

	/** A region: its code (the 4 digits an invoice code carries), name, and tax office. */
	public static class Region {
		public final String code;
		public final String name;
		/** The name's pinyin, by which the lists are grouped and sorted. */
		public final String pinyin;
		/** Whether the platform checks this region's invoices (else only the tax office's page does). */
		public boolean open = true;

		Region(String code, String name, String pinyin) {
			this.code = code;
			this.name = name;
			this.pinyin = pinyin;
		}
	}

	private final List<Issued> register = new ArrayList<Issued>();
	private final Map<String, Region> regions = new LinkedHashMap<String, Region>();

	TaxOffice() {
		String[][] table = {
				{"1100", "北京", "beijing"}, {"1200", "天津", "tianjin"}, {"1300", "河北", "hebei"},
				{"1400", "山西", "shanxi"}, {"1500", "内蒙古", "neimenggu"}, {"2100", "辽宁", "liaoning"},
				{"2102", "大连", "dalian"}, {"2200", "吉林", "jilin"}, {"2300", "黑龙江", "heilongjiang"},
				{"3100", "上海", "shanghai"}, {"3200", "江苏", "jiangsu"}, {"3300", "浙江", "zhejiang"},
				{"3302", "宁波", "ningbo"}, {"3400", "安徽", "anhui"}, {"3500", "福建", "fujian"},
				{"3502", "厦门", "xiamen"}, {"3600", "江西", "jiangxi"}, {"3700", "山东", "shandong"},
				{"3702", "青岛", "qingdao"}, {"4100", "河南", "henan"}, {"4200", "湖北", "hubei"},
				{"4300", "湖南", "hunan"}, {"4400", "广东", "guangdong"}, {"4403", "深圳", "shenzhen"},
				{"4500", "广西", "guangxi"}, {"4600", "海南", "hainan"}, {"5000", "重庆", "chongqing"},
				{"5100", "四川", "sichuan"}, {"5200", "贵州", "guizhou"}, {"5300", "云南", "yunnan"},
				{"5400", "西藏", "xizang"}, {"6100", "陕西", "shaanxi"}, {"6200", "甘肃", "gansu"},
				{"6300", "青海", "qinghai"}, {"6400", "宁夏", "ningxia"}, {"6500", "新疆", "xinjiang"}};
		for (String[] r : table) {
			regions.put(r[0], new Region(r[0], r[1], r[2]));
		}
	}

	/** Registers an issued invoice; an invoice with the same code and number is replaced. */
	public synchronized Issued issue(Issued invoice) {
		Issued old = find(invoice.fpdm, invoice.fphm);
		if (old != null) {
			register.remove(old);
		}
		register.add(invoice);
		return invoice;
	}

	/** The registered invoice with this code and number, or null. */
	public synchronized Issued find(String fpdm, String fphm) {
		for (Issued i : register) {
			if (i.fpdm.equals(fpdm) && i.fphm.equals(fphm)) {
				return i;
			}
		}
		return null;
	}

	/** The registered invoice whose code and number make this key (code then number), or null. */
	public synchronized Issued findByKey(String fpfm) {
		for (Issued i : register) {
			if ((i.fpdm + i.fphm).equals(fpfm)) {
				return i;
			}
		}
		return null;
	}

	public synchronized Region region(String code) {
		return regions.get(code);
	}

	public synchronized List<Region> regions() {
		return new ArrayList<Region>(regions.values());
	}

	/**
	 * The region an invoice code belongs to: its 4 region digits (the first four of a 10-digit
	 * code, the second to fifth of a 12-digit one), else their province; null for neither.
	 */
	public synchronized Region regionOf(String fpdm) {
		String digits;
		if (fpdm.length() == 10) {
			digits = fpdm.substring(0, 4);
		} else if (fpdm.length() == 12) {
			digits = fpdm.substring(1, 5);
		} else {
			return null;
		}
		Region r = regions.get(digits);
		return r != null ? r : regions.get(digits.substring(0, 2) + "00");
	}

	/**
	 * The fields a check of this code asks for beyond code and number: a special VAT invoice (10
	 * digits) the date and the amount before tax, any other the date and the check code.
	 */
	public static boolean asksAmount(String fpdm) {
		return fpdm.length() == 10;
	}

	/**
	 * Checks the fields sent against the registered invoice: the reasons it does not match, empty
	 * when it is genuine. Fields not sent are not compared; a check code may be given whole or by
	 * its last six digits, a date with or without dashes.
	 */
	public static List<String> mismatches(Issued found, String kprq, String kpje, String jym, String sellerTaxNo) {
		List<String> reasons = new ArrayList<String>();
		if (!kprq.isEmpty() && !found.kprq.replace("-", "").equals(kprq.replace("-", "").trim())) {
			reasons.add("开票日期与税务机关登记的不一致");
		}
		if (!kpje.isEmpty()) {
			try {
				if (new BigDecimal(kpje.trim()).compareTo(new BigDecimal(found.amount)) != 0) {
					reasons.add("开票金额（不含税）与税务机关登记的不一致");
				}
			} catch (NumberFormatException e) {
				reasons.add("开票金额格式有误");
			}
		}
		String code = jym.trim();
		if (!code.isEmpty() && !(found.jym.equals(code) || (code.length() == 6 && found.jym.endsWith(code)))) {
			reasons.add("校验码与税务机关登记的不一致");
		}
		if (!sellerTaxNo.isEmpty() && !found.sellerTaxNo.equalsIgnoreCase(sellerTaxNo.trim())) {
			reasons.add("销售方纳税人识别号与税务机关登记的不一致");
		}
		return reasons;
	}
}
