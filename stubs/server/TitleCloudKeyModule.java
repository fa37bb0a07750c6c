// Part of the stand-in for the app's server (stubs/server): the newer invoice titles (PostService's
// and OCRService's invoiceTitle/ paths under /ticket/, checked against the newer sessions) and the
// cloud key, a tax-control device reached at KaipiaoService's address (/cloudkey/), here a plain
// stand-in inside the server: it keeps each seller's goods, issues invoices from what is sent
// (numbering them, keeping them for search, detail and the PDF layout file) and holds the device's
// tax certificate.
//   /ticket/invoiceTitle/getTitleList      the member's titles (all on page 1) and those shared with them
//   /ticket/invoiceTitle/getTitleDetail    one title with everything printed on an invoice
//   /ticket/invoiceTitle/addTitle          a new company (1, tax number required) or personal (2) title
//   /ticket/invoiceTitle/editTitle         changes one; data null tells the forms it was an edit
//   /ticket/invoiceTitle/deleteTitle       deletes one
//   /ticket/invoiceTitle/checkTitle        whether a title is still the member's
//   /ticket/invoiceTitle/addSharedTitle    takes a title shared with the member into their list
//   /ticket/invoiceTitle/refuseSharedTitle turns it down
//   /ticket/invoiceTitle/addTitleIntegral  a title was shared (no points are given here)
//   /ticket/invoiceTitle/getTitleAndDutyParagraph  company names and tax numbers matching a typed name
//   /cloudkey/buyer/queryTitle.do          buyers the key has invoiced whose name holds gmfMc
//   /cloudkey/goods/queryGoods.do          the seller's goods; selectGoods.do one of them by number
//   /cloudkey/invoice/issue.do             issues an invoice; search.do, detail.do find issued ones
//   /cloudkey/plateFile/showPDF.do         where an invoice's PDF is; downloadPDF.do the PDF itself
//   /cloudkey/cert/sleep.do, upload.do, status.do, download.do, close.do  the tax certificate
// The cloud-key calls carry a JSON body and are answered as text {"code":"0000"|…,"msg":…,"data":…}
// ("0000" is success).
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import server.Accounts.Member;

import java.io.ByteArrayOutputStream;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class TitleCloudKeyModule implements Module {

	static final String KEY = "/cloudkey/";

	/** The title names no title of the member. */
	static final int NO_TITLE = 6;
	/** A company title's tax number is missing or not 15 to 20 characters. */
	static final int BAD_TAX_NUMBER = 7;
	/** No company matches the typed name (a message the screens do not show). */
	static final int NO_CLOUD_TITLE = 8;

	/** A title of a member. */
	static class Title {
		String titleId;
		String owner;
		int titleType;
		String titleName = "";
		String invoiceNum = "";
		String companyAddress = "";
		String phone = "";
		String mobilePhone = "";
		String openingBank = "";
		String bankAccount = "";
		String whetherDefault = "0";
	}

	/** One of a seller's goods on the cloud key; spbh is its number, from 1 in list order. */
	static class Goods {
		String spbh, spmc, spbm, ggxh, dw, sl;
	}

	/** An invoice the cloud key issued. */
	static class Invoice {
		String fpDm, fpHm, kprq, jshj, hjse;
		JsonObject sent;
	}

	private NewSignInModule signIn;
	private final List<Title> titles = new ArrayList<Title>();
	/** Member id to the ids of the titles shared with them, not yet taken or turned down. */
	private final Map<String, List<String>> offered = new LinkedHashMap<String, List<String>>();
	private int lastTitle;

	private final Map<String, List<Goods>> goods = new LinkedHashMap<String, List<Goods>>();
	private final List<Invoice> invoices = new ArrayList<Invoice>();
	/** The device the certificate calls talk to (the macId sleep was given), null before. */
	private String certDevice;
	/** The certificate was uploaded with its PIN; the review passes it at once. */
	private boolean certUploaded;

	@Override
	public void register(StandInServer server) {
		signIn = server.module(NewSignInModule.class);

		// 发票抬头列表: every title of the member on page 1, the default one first, then the newest.
		title(server, "getTitleList", new Handler() {
			@Override
			public Object handle(Request req) {
				Member m = signIn.session(req);
				if (m == null) {
					return HttpResults.tokenExpired();
				}
				List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
				if (!req.has("pageNum") || "1".equals(req.get("pageNum"))) {
					for (Title t : owned(m)) {
						rows.add(row(t));
					}
				}
				List<Map<String, Object>> toAdd = new ArrayList<Map<String, Object>>();
				for (String id : offers(m)) {
					Title t = byId(id);
					if (t != null) {
						toAdd.add(row(t));
					}
				}
				Map<String, Object> page = new LinkedHashMap<String, Object>();
				page.put("invoiceInfo", rows);
				page.put("totalPage", owned(m).isEmpty() ? 0 : 1);
				page.put("totalNum", owned(m).size());
				page.put("toAddTitle", toAdd);
				return HttpResults.ok("查询成功", page);
			}
		});
		// 发票抬头详情 (the token alone names the member).
		title(server, "getTitleDetail", new Handler() {
			@Override
			public Object handle(Request req) {
				Member m = signIn.sessionByToken(req);
				if (m == null) {
					return HttpResults.tokenExpired();
				}
				Title t = ownedById(m, req.get("titleId"));
				if (t == null) {
					return HttpResults.result(NO_TITLE, "抬头不存在");
				}
				Map<String, Object> data = new LinkedHashMap<String, Object>();
				data.put("titleInfo", info(t));
				data.put("shareUrl", shareUrl(t));
				return HttpResults.ok("查询成功", data);
			}
		});
		// 新增发票抬头: data carries the points the task gave ("" here: no points are kept).
		title(server, "addTitle", new Handler() {
			@Override
			public Object handle(Request req) {
				Member m = signIn.session(req);
				if (m == null) {
					return HttpResults.tokenExpired();
				}
				Title t = new Title();
				Map<String, Object> refused = fill(t, req);
				if (refused != null) {
					return refused;
				}
				t.titleId = String.valueOf(++lastTitle);
				t.owner = m.memberId;
				if ("1".equals(t.whetherDefault)) {
					clearDefault(m);
				}
				titles.add(t);
				Map<String, Object> data = new LinkedHashMap<String, Object>();
				data.put("integral", "");
				return HttpResults.ok("添加成功", data);
			}
		});
		// 修改发票抬头: no data, which the forms read as an edit.
		title(server, "editTitle", new Handler() {
			@Override
			public Object handle(Request req) {
				Member m = signIn.session(req);
				if (m == null) {
					return HttpResults.tokenExpired();
				}
				Title t = ownedById(m, req.get("titleId"));
				if (t == null) {
					return HttpResults.result(NO_TITLE, "抬头不存在");
				}
				Title changed = new Title();
				Map<String, Object> refused = fill(changed, req);
				if (refused != null) {
					return refused;
				}
				if ("1".equals(changed.whetherDefault)) {
					clearDefault(m);
				}
				changed.titleId = t.titleId;
				changed.owner = t.owner;
				titles.set(titles.indexOf(t), changed);
				return HttpResults.ok("修改成功", null);
			}
		});
		// 删除抬头
		title(server, "deleteTitle", new Handler() {
			@Override
			public Object handle(Request req) {
				Member m = signIn.sessionByToken(req);
				if (m == null) {
					return HttpResults.tokenExpired();
				}
				Title t = ownedById(m, req.get("titleId"));
				if (t == null) {
					return HttpResults.result(NO_TITLE, "抬头不存在");
				}
				titles.remove(t);
				for (List<String> ids : offered.values()) {
					ids.remove(t.titleId);
				}
				return HttpResults.result(HttpResults.OK, "删除成功");
			}
		});
		// 校验发票抬头
		title(server, "checkTitle", new Handler() {
			@Override
			public Object handle(Request req) {
				Member m = signIn.sessionByToken(req);
				if (m == null) {
					return HttpResults.tokenExpired();
				}
				if (ownedById(m, req.get("titleId")) == null) {
					return HttpResults.result(NO_TITLE, "抬头不存在");
				}
				return HttpResults.result(HttpResults.OK, "抬头有效");
			}
		});
		// 收下分享来的抬头: a copy of it becomes the member's own.
		title(server, "addSharedTitle", new Handler() {
			@Override
			public Object handle(Request req) {
				Member m = signIn.session(req);
				if (m == null) {
					return HttpResults.tokenExpired();
				}
				Title shared = byId(req.get("titleId"));
				if (shared == null || !offers(m).remove(shared.titleId)) {
					return HttpResults.result(NO_TITLE, "抬头不存在");
				}
				Title t = copy(shared);
				t.titleId = String.valueOf(++lastTitle);
				t.owner = m.memberId;
				t.whetherDefault = "0";
				titles.add(t);
				return HttpResults.result(HttpResults.OK, "添加成功");
			}
		});
		// 拒收分享来的抬头
		title(server, "refuseSharedTitle", new Handler() {
			@Override
			public Object handle(Request req) {
				Member m = signIn.sessionByToken(req);
				if (m == null) {
					return HttpResults.tokenExpired();
				}
				if (!offers(m).remove(req.get("titleId"))) {
					return HttpResults.result(NO_TITLE, "抬头不存在");
				}
				return HttpResults.result(HttpResults.OK, "已拒绝");
			}
		});
		// 抬头分享推送积分: the share is taken note of; no points are kept here, so integral is "".
		title(server, "addTitleIntegral", new Handler() {
			@Override
			public Object handle(Request req) {
				if (signIn.session(req) == null) {
					return HttpResults.tokenExpired();
				}
				Map<String, Object> data = new LinkedHashMap<String, Object>();
				data.put("integral", "");
				return HttpResults.ok("分享成功", data);
			}
		});
		// 云抬头: the company titles kept here (of every member) whose name holds the typed text.
		title(server, "getTitleAndDutyParagraph", new Handler() {
			@Override
			public Object handle(Request req) {
				if (signIn.session(req) == null) {
					return HttpResults.tokenExpired();
				}
				String typed = req.get("title");
				Map<String, Map<String, Object>> found = new LinkedHashMap<String, Map<String, Object>>();
				for (Title t : titles) {
					if (t.titleType == 1 && !typed.isEmpty() && t.titleName.contains(typed)) {
						Map<String, Object> c = new LinkedHashMap<String, Object>();
						c.put("gmf_NSRSBH", t.invoiceNum);
						c.put("gmf_MC", t.titleName);
						c.put("mobile", t.mobilePhone);
						c.put("gmf_DZDH", (t.companyAddress + " " + t.phone).trim());
						c.put("email", "");
						c.put("gmf_YHZH", (t.openingBank + " " + t.bankAccount).trim());
						found.put(t.titleName + "\n" + t.invoiceNum, c);
					}
				}
				if (found.isEmpty()) {
					return HttpResults.result(NO_CLOUD_TITLE, "云抬头反馈信息为空");
				}
				return HttpResults.ok("查询成功", new ArrayList<Map<String, Object>>(found.values()));
			}
		});

		// 按购方名称查询抬头: the buyers of the invoices issued so far.
		key(server, "buyer/queryTitle.do", new Handler() {
			@Override
			public Object handle(Request req) {
				String typed = str(json(req), "gmfMc");
				Map<String, Map<String, Object>> found = new LinkedHashMap<String, Map<String, Object>>();
				for (Invoice i : invoices) {
					String name = str(i.sent, "gmfMc");
					if (!typed.isEmpty() && name.contains(typed)) {
						Map<String, Object> b = new LinkedHashMap<String, Object>();
						b.put("gmfMC", name);
						b.put("gmfNsrsbh", str(i.sent, "gmfNsrsbh"));
						found.put(name + "\n" + str(i.sent, "gmfNsrsbh"), b);
					}
				}
				if (found.isEmpty()) {
					return reply("0001", "无匹配的购方", null);
				}
				return reply("0000", "查询成功", new ArrayList<Map<String, Object>>(found.values()));
			}
		});
		// 销方的商品列表
		key(server, "goods/queryGoods.do", new Handler() {
			@Override
			public Object handle(Request req) {
				String seller = str(json(req), "xsfNsrsbh");
				if (seller.isEmpty()) {
					return reply("0001", "销方税号不能为空", null);
				}
				List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
				for (Goods g : goodsOf(seller)) {
					Map<String, Object> row = new LinkedHashMap<String, Object>();
					row.put("spbh", g.spbh);
					row.put("spmc", g.spmc);
					list.add(row);
				}
				return reply("0000", "查询成功", list);
			}
		});
		// 一个商品的开票信息
		key(server, "goods/selectGoods.do", new Handler() {
			@Override
			public Object handle(Request req) {
				JsonObject asked = json(req);
				for (Goods g : goodsOf(str(asked, "xsfNsrsbh"))) {
					if (g.spbh.equals(str(asked, "spbh"))) {
						Map<String, Object> data = new LinkedHashMap<String, Object>();
						data.put("spbh", g.spbh);
						data.put("spbm", g.spbm);
						data.put("ggxh", g.ggxh);
						data.put("dw", g.dw);
						data.put("sl", g.sl);
						return reply("0000", "查询成功", data);
					}
				}
				return reply("0001", "商品不存在", null);
			}
		});
		// 开具发票: the buyer and at least one line with an amount; the totals are the lines' sums.
		key(server, "invoice/issue.do", new Handler() {
			@Override
			public Object handle(Request req) {
				JsonObject sent = json(req);
				String taxNumber = str(sent, "gmfNsrsbh");
				if (str(sent, "gmfMc").isEmpty()) {
					return reply("0001", "购方名称不能为空", null);
				}
				if (taxNumber.length() < 15 || taxNumber.length() > 20) {
					return reply("0002", "购方税号有误", null);
				}
				JsonArray lines = sent.has("fpmx") && sent.get("fpmx").isJsonArray()
						? sent.getAsJsonArray("fpmx") : new JsonArray();
				if (lines.size() == 0) {
					return reply("0003", "没有开票明细", null);
				}
				BigDecimal total = BigDecimal.ZERO;
				BigDecimal tax = BigDecimal.ZERO;
				for (JsonElement e : lines) {
					JsonObject line = e.getAsJsonObject();
					BigDecimal amount = number(str(line, "je"));
					if (str(line, "xmmc").isEmpty() || amount == null || amount.signum() <= 0) {
						return reply("0004", "开票明细有误", null);
					}
					total = total.add(amount);
					BigDecimal lineTax = number(str(line, "shuiTotal"));
					if (lineTax != null) {
						tax = tax.add(lineTax);
					}
				}
				Invoice i = new Invoice();
				Date now = new Date();
				i.fpDm = "01100" + new SimpleDateFormat("yy", Locale.CHINA).format(now) + "00111";
				i.fpHm = String.format(Locale.ROOT, "%08d", invoices.size() + 1);
				i.kprq = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(now);
				i.jshj = total.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString();
				i.hjse = tax.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString();
				i.sent = sent;
				invoices.add(i);
				return reply("0000", "开具成功", listed(i));
			}
		});
		// 查询已开发票: each criterion sent (not empty) must hold; days are compared as "yyyy-MM-dd".
		key(server, "invoice/search.do", new Handler() {
			@Override
			public Object handle(Request req) {
				JsonObject asked = json(req);
				String from = str(asked, "startTime");
				String to = str(asked, "endTime");
				List<Map<String, Object>> hits = new ArrayList<Map<String, Object>>();
				for (int n = invoices.size() - 1; n >= 0; n--) {
					Invoice i = invoices.get(n);
					String day = i.kprq.substring(0, 10);
					if ((!from.isEmpty() && day.compareTo(from) < 0) || (!to.isEmpty() && day.compareTo(to) > 0)
							|| (!str(asked, "fpDm").isEmpty() && !i.fpDm.equals(str(asked, "fpDm")))
							|| (!str(asked, "fpHm").isEmpty() && !i.fpHm.equals(str(asked, "fpHm")))
							|| (!str(asked, "gmfMc").isEmpty() && !str(i.sent, "gmfMc").contains(str(asked, "gmfMc")))) {
						continue;
					}
					hits.add(listed(i));
				}
				int size = asked.has("pageSize") && asked.get("pageSize").getAsInt() > 0
						? asked.get("pageSize").getAsInt() : 10;
				int current = asked.has("currentPage") ? Math.max(1, asked.get("currentPage").getAsInt()) : 1;
				int first = Math.min(hits.size(), (current - 1) * size);
				Map<String, Object> data = new LinkedHashMap<String, Object>();
				data.put("count", hits.size());
				data.put("pageNum", (hits.size() + size - 1) / size);
				data.put("list", new ArrayList<Map<String, Object>>(
						hits.subList(first, Math.min(hits.size(), first + size))));
				return reply("0000", "查询成功", data);
			}
		});
		// 一张已开发票
		key(server, "invoice/detail.do", new Handler() {
			@Override
			public Object handle(Request req) {
				JsonObject asked = json(req);
				Invoice i = invoice(str(asked, "fpDm"), str(asked, "fpHm"));
				if (i == null) {
					return reply("0001", "发票不存在", null);
				}
				return reply("0000", "查询成功", listed(i));
			}
		});
		// 发票版式文件: where the invoice's PDF is downloaded from.
		key(server, "plateFile/showPDF.do", new Handler() {
			@Override
			public Object handle(Request req) {
				JsonObject asked = json(req);
				Invoice i = invoice(str(asked, "fpDm"), str(asked, "fpHm"));
				if (i == null) {
					return reply("0001", "发票不存在", null);
				}
				return reply("0000", "查询成功",
						"plateFile/downloadPDF.do?fpDm=" + i.fpDm + "&fpHm=" + i.fpHm);
			}
		});
		// The PDF layout file itself (a GET with fpDm and fpHm).
		server.path(KEY + "plateFile/downloadPDF.do", new Handler() {
			@Override
			public Object handle(Request req) {
				synchronized (TitleCloudKeyModule.this) {
					Invoice i = invoice(req.get("fpDm"), req.get("fpHm"));
					if (i == null) {
						throw new IllegalArgumentException("no invoice " + req.get("fpDm") + " " + req.get("fpHm"));
					}
					return pdf(i);
				}
			}
		});

		// 税务证书: the device (macId) is readied for a certificate.
		key(server, "cert/sleep.do", new Handler() {
			@Override
			public Object handle(Request req) {
				if (!req.has("macId")) {
					return cert("0001", "设备号不能为空");
				}
				certDevice = req.get("macId");
				return cert("0000", "设备已就绪");
			}
		});
		// 上传（设置PIN）: the certificate goes for review, which passes it.
		key(server, "cert/upload.do", new Handler() {
			@Override
			public Object handle(Request req) {
				if (certDevice == null) {
					return cert("0001", "设备未就绪");
				}
				certUploaded = true;
				return cert("0000", "证书已上传");
			}
		});
		// 状态: the review's result.
		key(server, "cert/status.do", new Handler() {
			@Override
			public Object handle(Request req) {
				if (!certUploaded) {
					return cert("0001", "未申请证书");
				}
				return cert("0000", "审核通过");
			}
		});
		// 下载: a certificate that passed its review goes into the device.
		key(server, "cert/download.do", new Handler() {
			@Override
			public Object handle(Request req) {
				if (!certUploaded) {
					return cert("0001", "未申请证书");
				}
				return cert("0000", "证书已下载");
			}
		});
		// 注销
		key(server, "cert/close.do", new Handler() {
			@Override
			public Object handle(Request req) {
				if (!certUploaded) {
					return cert("0001", "未申请证书");
				}
				certDevice = null;
				certUploaded = false;
				return cert("0000", "证书已注销");
			}
		});
	}

	/**
	 * Sets up one of a seller's goods on the cloud key (the device's own setup, which the app does
	 * not make); its number is its place in the list, from 1.
	 */
	public synchronized void addGoods(String seller, String name, String taxCode, String spec, String unit,
			String taxRate) {
		Goods g = new Goods();
		g.spbh = String.valueOf(goodsOf(seller).size() + 1);
		g.spmc = name;
		g.spbm = taxCode;
		g.ggxh = spec;
		g.dw = unit;
		g.sl = taxRate;
		goods.get(seller).add(g);
	}

	/**
	 * The member's common title (the default one, else the newest) as the home page shows it:
	 * titleId, titleName, titleType, invoiceNum, mobilePhone; null when they have none.
	 */
	public synchronized Map<String, Object> commonTitle(Member m) {
		List<Title> own = owned(m);
		return own.isEmpty() ? null : info(own.get(0));
	}

	/** Shares one of the titles with a member: it shows among the titles they may take. */
	public synchronized void offer(String titleId, String memberId) {
		List<String> ids = offered.get(memberId);
		if (ids == null) {
			ids = new ArrayList<String>();
			offered.put(memberId, ids);
		}
		if (byId(titleId) != null && !ids.contains(titleId)) {
			ids.add(titleId);
		}
	}

	/** The member's titles: the default one first, then the newest first. */
	private List<Title> owned(Member m) {
		List<Title> own = new ArrayList<Title>();
		for (int n = titles.size() - 1; n >= 0; n--) {
			Title t = titles.get(n);
			if (t.owner.equals(m.memberId)) {
				if ("1".equals(t.whetherDefault)) {
					own.add(0, t);
				} else {
					own.add(t);
				}
			}
		}
		return own;
	}

	private List<String> offers(Member m) {
		List<String> ids = offered.get(m.memberId);
		return ids == null ? new ArrayList<String>() : ids;
	}

	private Title byId(String id) {
		for (Title t : titles) {
			if (t.titleId.equals(id)) {
				return t;
			}
		}
		return null;
	}

	private Title ownedById(Member m, String id) {
		Title t = byId(id);
		return t != null && t.owner.equals(m.memberId) ? t : null;
	}

	private void clearDefault(Member m) {
		for (Title t : titles) {
			if (t.owner.equals(m.memberId)) {
				t.whetherDefault = "0";
			}
		}
	}

	/** Fills the title from the form; gives the refusal when the form does not make a title. */
	private static Map<String, Object> fill(Title t, Request req) {
		t.titleType = "2".equals(req.get("titleType")) ? 2 : 1;
		t.titleName = req.get("titleName").trim();
		t.invoiceNum = req.get("invoiceNum").trim();
		t.companyAddress = req.get("companyAddress");
		t.phone = req.get("phone");
		t.mobilePhone = req.get("mobilePhone");
		t.openingBank = req.get("openingBank");
		t.bankAccount = req.get("bankAccount");
		t.whetherDefault = "1".equals(req.get("whetherDefault")) ? "1" : "0";
		if (!"1".equals(req.get("titleType")) && !"2".equals(req.get("titleType"))) {
			return HttpResults.result(HttpResults.EMPTY_FIELD, "抬头类型不能为空");
		}
		if (t.titleName.isEmpty()) {
			return HttpResults.result(HttpResults.EMPTY_FIELD, "请输入抬头名称");
		}
		if (t.titleType == 1 && (t.invoiceNum.length() < 15 || t.invoiceNum.length() > 20)) {
			return HttpResults.result(BAD_TAX_NUMBER, "请输入正确的税号");
		}
		return null;
	}

	private static Title copy(Title from) {
		Title t = new Title();
		t.titleType = from.titleType;
		t.titleName = from.titleName;
		t.invoiceNum = from.invoiceNum;
		t.companyAddress = from.companyAddress;
		t.phone = from.phone;
		t.mobilePhone = from.mobilePhone;
		t.openingBank = from.openingBank;
		t.bankAccount = from.bankAccount;
		return t;
	}

	/** A title as the list shows it (InvoiceTitleData). */
	private static Map<String, Object> row(Title t) {
		Map<String, Object> r = new LinkedHashMap<String, Object>();
		r.put("titleId", t.titleId);
		r.put("titleType", t.titleType);
		r.put("titleName", t.titleName);
		r.put("invoiceNum", t.invoiceNum);
		r.put("whetherDefault", t.whetherDefault);
		return r;
	}

	/** A title with everything printed on an invoice (InvoiceTitleDetailData.TitleInfoBean). */
	private static Map<String, Object> info(Title t) {
		Map<String, Object> r = row(t);
		r.put("companyAddress", t.companyAddress);
		r.put("phone", t.phone);
		r.put("mobilePhone", t.mobilePhone);
		r.put("openingBank", t.openingBank);
		r.put("bankAccount", t.bankAccount);
		// What its QR code carries: the title's share page, from which another member takes it.
		r.put("imageUrl", shareUrl(t));
		return r;
	}

	/** The title's share page, under the share host the app puts in front of it. */
	private static String shareUrl(Title t) {
		return "invoiceTitle/share?titleId=" + t.titleId;
	}

	private List<Goods> goodsOf(String seller) {
		List<Goods> list = goods.get(seller);
		if (list == null) {
			list = new ArrayList<Goods>();
			goods.put(seller, list);
		}
		return list;
	}

	private Invoice invoice(String fpDm, String fpHm) {
		for (Invoice i : invoices) {
			if (i.fpDm.equals(fpDm) && i.fpHm.equals(fpHm)) {
				return i;
			}
		}
		return null;
	}

	/** An issued invoice as the search and detail replies give it. */
	private static Map<String, Object> listed(Invoice i) {
		Map<String, Object> r = new LinkedHashMap<String, Object>();
		r.put("fpDm", i.fpDm);
		r.put("fpHm", i.fpHm);
		r.put("gmfMc", str(i.sent, "gmfMc"));
		r.put("jshj", i.jshj);
		r.put("kprq", i.kprq);
		return r;
	}

	/** The invoice's PDF layout file: one A4 page with its code, number, buyer, lines and totals. */
	static byte[] pdf(Invoice i) {
		List<String> text = new ArrayList<String>();
		text.add("电子发票");
		text.add("发票代码：" + i.fpDm + "    发票号码：" + i.fpHm);
		text.add("开票日期：" + i.kprq);
		text.add("购买方：" + str(i.sent, "gmfMc") + "    纳税人识别号：" + str(i.sent, "gmfNsrsbh"));
		for (JsonElement e : i.sent.getAsJsonArray("fpmx")) {
			JsonObject line = e.getAsJsonObject();
			text.add(str(line, "xmmc") + "  " + str(line, "ggxh") + "  " + str(line, "count") + str(line, "dw")
					+ "  单价 " + str(line, "dj") + "  金额 " + str(line, "je") + "  税率 " + str(line, "sl"));
		}
		text.add("税额合计：" + i.hjse + "    价税合计：" + i.jshj);
		if (!str(i.sent, "bz").isEmpty()) {
			text.add("备注：" + str(i.sent, "bz"));
		}
		StringBuilder content = new StringBuilder("BT /F1 12 Tf 18 TL 50 790 Td\n");
		for (String s : text) {
			content.append('<');
			for (byte b : s.getBytes(StandardCharsets.UTF_16BE)) {
				content.append(String.format("%02X", b & 0xff));
			}
			content.append("> Tj T*\n");
		}
		content.append("ET");
		String[] objects = {
				"<< /Type /Catalog /Pages 2 0 R >>",
				"<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
				"<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] /Resources << /Font << /F1 5 0 R >> >>"
						+ " /Contents 4 0 R >>",
				"<< /Length " + content.length() + " >>\nstream\n" + content + "\nendstream",
				// The song typeface every PDF reader knows for Chinese, addressed by Unicode.
				"<< /Type /Font /Subtype /Type0 /BaseFont /STSong-Light /Encoding /UniGB-UCS2-H"
						+ " /DescendantFonts [6 0 R] >>",
				"<< /Type /Font /Subtype /CIDFontType0 /BaseFont /STSong-Light"
						+ " /CIDSystemInfo << /Registry (Adobe) /Ordering (GB1) /Supplement 2 >> /FontDescriptor 7 0 R >>",
				"<< /Type /FontDescriptor /FontName /STSong-Light /Flags 6 /FontBBox [-25 -254 1000 880]"
						+ " /ItalicAngle 0 /Ascent 880 /Descent -120 /CapHeight 880 /StemV 93 >>",
				"<< /Title (Invoice " + i.fpDm + " " + i.fpHm + ") >>" };
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		StringBuilder xref = new StringBuilder();
		write(out, "%PDF-1.4\n");
		for (int n = 0; n < objects.length; n++) {
			xref.append(String.format(Locale.ROOT, "%010d 00000 n \n", out.size()));
			write(out, (n + 1) + " 0 obj\n" + objects[n] + "\nendobj\n");
		}
		int start = out.size();
		write(out, "xref\n0 " + (objects.length + 1) + "\n0000000000 65535 f \n" + xref + "trailer\n<< /Size "
				+ (objects.length + 1) + " /Root 1 0 R /Info " + objects.length + " 0 R >>\nstartxref\n" + start
				+ "\n%%EOF\n");
		return out.toByteArray();
	}

	private static void write(ByteArrayOutputStream out, String s) {
		byte[] b = s.getBytes(StandardCharsets.ISO_8859_1);
		out.write(b, 0, b.length);
	}

	private static JsonObject json(Request req) {
		if (req.body == null || req.body.trim().isEmpty()) {
			return new JsonObject();
		}
		JsonElement e = new JsonParser().parse(req.body);
		return e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
	}

	/** A field of the body as text, "" when absent or null. */
	private static String str(JsonObject o, String name) {
		JsonElement e = o.get(name);
		return e == null || e.isJsonNull() ? "" : e.getAsString().trim();
	}

	private static BigDecimal number(String s) {
		try {
			return new BigDecimal(s);
		} catch (NumberFormatException e) {
			return null;
		}
	}

	/** A cloud-key reply, sent as text. */
	private static String reply(String code, String msg, Object data) {
		Map<String, Object> r = new LinkedHashMap<String, Object>();
		r.put("code", code);
		r.put("msg", msg);
		r.put("data", data);
		return StandInServer.GSON.toJson(r);
	}

	/** A tax-certificate reply (read as JSON). */
	private static Map<String, Object> cert(String code, String msg) {
		Map<String, Object> r = new LinkedHashMap<String, Object>();
		r.put("code", code);
		r.put("msg", msg);
		return r;
	}

	/** A title path under /ticket/invoiceTitle/, answered under this module's lock. */
	private void title(StandInServer server, String name, final Handler handler) {
		server.path(NewSignInModule.BASE + "invoiceTitle/" + name, locked(handler));
	}

	/** A cloud-key path under /cloudkey/, answered under this module's lock. */
	private void key(StandInServer server, String path, final Handler handler) {
		server.path(KEY + path, locked(handler));
	}

	private Handler locked(final Handler handler) {
		return new Handler() {
			@Override
			public Object handle(Request req) throws Exception {
				synchronized (TitleCloudKeyModule.this) {
					return handler.handle(req);
				}
			}
		};
	}
}
