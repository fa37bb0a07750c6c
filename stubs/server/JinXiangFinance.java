// Part of the stand-in for the app's server (stubs/server): the smart-finance service (智能财务,
// an outside finance service the server signs its members in to) with its input vouchers, a plain
// stand-in answering from what it is sent and what it holds. A finance account is opened by its
// first sign-in (user name, tax number, password) and later sign-ins must give its password; a
// sign-in gives a taxToken that the voucher calls carry. A voucher (凭证单) holds the pictures of
// bills uploaded to it; each picture is recognised when it comes: the QR code of a VAT invoice
// ("01,type,code,number,amount,yyyyMMdd,check code,…") gives its fields, a picture without one is
// not recognised, an invoice already in a voucher of the account is a duplicate. The tax office's
// check of a recognised invoice is a stand-in too, judging the fields read. Paths under /ticket/:
//   intellectTaxInfo/selectIntellectTaxInfo  whether the member is signed in (taxStuts "2") or not ("0")
//   intellectTaxInfo/IntellectTaxInfoLogin   sign-in to the finance account
//   intellectTaxInfo/insertVoucher           a new voucher
//   intellectTaxInfo/uploadFile              a picture (Base64) into a voucher, recognised at once
//   intellectTaxInfo/commitVoucher           submits a voucher; one without pictures is refused
//   tax/getTaxshowVouchers                   the account's vouchers, newest first, ten a page
//   tax/getTaxVoucherDetailedMessage         a voucher's pictures and their states
//   tax/getTaxVoucherImage                   a picture, Base64
//   tax/getTaxVoucherInvoicedetails          what was read from a picture, and the check of it
//   tax/deleteTaxVoucherImage                removes a picture from a voucher not yet submitted
package server;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import server.Accounts.Member;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Date;
import java.util.EnumMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import javax.imageio.ImageIO;

class JinXiangFinance {

	/** taxToken names no live sign-in of the member. */
	static final int SIGNED_OUT = 6;
	/** No voucher or picture of the account has the number or id given. */
	static final int NOT_FOUND = 7;
	/** The voucher was submitted: it takes no more changes. */
	static final int SUBMITTED = 8;

	/** A voucher holds at most this many pictures (the screen says so too). */
	static final int MAX_PICTURES = 20;
	static final int PAGE_SIZE = 10;

	/** Recognition states as the screens read them. */
	static final String DUPLICATE = "1";
	static final String RECOGNISED = "2";
	static final String NOT_RECOGNISED = "3";

	static final class Account {
		final String taxUserId;
		final String taxNo;
		final String taxUserName;
		final String password;
		final String memberId;

		Account(String taxUserId, String taxNo, String taxUserName, String password, String memberId) {
			this.taxUserId = taxUserId;
			this.taxNo = taxNo;
			this.taxUserName = taxUserName;
			this.password = password;
			this.memberId = memberId;
		}
	}

	static final class Voucher {
		final int id;
		final String vouchersNo;
		final Account account;
		final long createDate;
		/** Milliseconds; null until submitted. */
		Long submitDate;
		final List<Picture> pictures = new ArrayList<Picture>();

		Voucher(int id, String vouchersNo, Account account, long createDate) {
			this.id = id;
			this.vouchersNo = vouchersNo;
			this.account = account;
			this.createDate = createDate;
		}
	}

	static final class Picture {
		final String id;
		final String hbaseKey;
		final String base64;
		String state;
		/** The invoice read from the picture (InvoiceDetailBean's fields); null if none. */
		Map<String, Object> invoice;
		/** The voucher that holds the same invoice, for a duplicate. */
		String duplicateOf;

		Picture(String id, String hbaseKey, String base64) {
			this.id = id;
			this.hbaseKey = hbaseKey;
			this.base64 = base64;
		}
	}

	private final List<Account> accounts = new ArrayList<Account>();
	/** taxToken to account; each member's last account, and its live token. */
	private final Map<String, Account> sessions = new LinkedHashMap<String, Account>();
	private final Map<String, Account> lastAccount = new LinkedHashMap<String, Account>();
	private final Map<Account, String> tokens = new LinkedHashMap<Account, String>();
	private final List<Voucher> vouchers = new ArrayList<Voucher>();
	private int nextVoucher = 1;
	private int nextPicture = 1;

	void register(JiZhangModule module, StandInServer server) {
		// 是否已登录智能财务
		module.on(server, "intellectTaxInfo/selectIntellectTaxInfo", new JiZhangModule.Call() {
			@Override
			public Object handle(Member m, Request req) {
				Account a = lastAccount.get(m.memberId);
				Map<String, Object> data = new LinkedHashMap<String, Object>();
				if (a != null && tokens.containsKey(a)) {
					data.put("taxStuts", "2");
					data.put("taxToken", tokens.get(a));
					data.put("taxUserId", a.taxUserId);
				} else {
					data.put("taxStuts", "0");
				}
				data.put("taxUserName", a == null ? null : a.taxUserName);
				return HttpResults.ok("查询成功", data);
			}
		});
		// 登录智能财务: the first sign-in opens the account, later ones must match its password.
		module.on(server, "intellectTaxInfo/IntellectTaxInfoLogin", new JiZhangModule.Call() {
			@Override
			public Object handle(Member m, Request req) {
				if (!req.has("taxUserName") || !req.has("taxNo") || !req.has("taxPassword")) {
					return HttpResults.result(HttpResults.EMPTY_FIELD, "请输入用户名、税号和密码");
				}
				Account a = null;
				for (Account x : accounts) {
					if (x.taxNo.equals(req.get("taxNo")) && x.taxUserName.equals(req.get("taxUserName"))) {
						a = x;
					}
				}
				if (a == null) {
					a = new Account(String.valueOf(accounts.size() + 1), req.get("taxNo"), req.get("taxUserName"),
							req.get("taxPassword"), m.memberId);
					accounts.add(a);
				} else if (!a.password.equals(req.get("taxPassword")) || !a.memberId.equals(m.memberId)) {
					return HttpResults.result(HttpResults.WRONG_PASSWORD, "用户名或密码错误");
				}
				String old = tokens.remove(a);
				if (old != null) {
					sessions.remove(old);
				}
				String token = UUID.randomUUID().toString().replace("-", "");
				tokens.put(a, token);
				sessions.put(token, a);
				lastAccount.put(m.memberId, a);
				Map<String, Object> data = new LinkedHashMap<String, Object>();
				data.put("taxToken", token);
				data.put("taxUserId", a.taxUserId);
				data.put("taxUserName", a.taxUserName);
				return HttpResults.ok("登录成功", data);
			}
		});
		// 新增凭证
		module.on(server, "intellectTaxInfo/insertVoucher", new Signed() {
			@Override
			Object handle(Account a, Request req) {
				long now = System.currentTimeMillis();
				Voucher v = new Voucher(nextVoucher, "PZ" + format("yyyyMMdd", now) + String.format("%04d", nextVoucher), a, now);
				nextVoucher++;
				vouchers.add(v);
				Map<String, Object> data = new LinkedHashMap<String, Object>();
				data.put("creatName", a.taxUserName);
				data.put("createDate", format("yyyy-MM-dd HH:mm:ss", now));
				data.put("vouchersNo", v.vouchersNo);
				return HttpResults.ok("新增成功", data);
			}
		});
		// 上传票据
		module.on(server, "intellectTaxInfo/uploadFile", new Signed() {
			@Override
			Object handle(Account a, Request req) {
				Voucher v = voucher(a, req.get("vouchersNo"));
				if (v == null) {
					return HttpResults.result(NOT_FOUND, "凭证单不存在");
				}
				if (v.submitDate != null) {
					return HttpResults.result(SUBMITTED, "凭证单已提交");
				}
				if (v.pictures.size() >= MAX_PICTURES) {
					return HttpResults.result(HttpResults.EMPTY_FIELD, "最大上传" + MAX_PICTURES + "张");
				}
				byte[] bytes;
				try {
					bytes = Base64.getMimeDecoder().decode(req.get("taxImages"));
				} catch (IllegalArgumentException e) {
					bytes = new byte[0];
				}
				if (bytes.length == 0) {
					return HttpResults.result(HttpResults.EMPTY_FIELD, "请选择票据图片");
				}
				String id = String.valueOf(nextPicture++);
				Picture p = new Picture(id, "voucher/" + v.vouchersNo + "/" + id, Base64.getEncoder().encodeToString(bytes));
				recognise(a, p, bytes);
				v.pictures.add(p);
				Map<String, Object> data = new LinkedHashMap<String, Object>();
				// Recognition ends with the upload: the screen need not ask again, and would after 5 s, 20 times.
				data.put("taxrefresh", "5");
				data.put("taxnumber", "20");
				return HttpResults.ok("上传成功", data);
			}
		});
		// 提交凭证: by the voucher's number among the member's accounts.
		module.on(server, "intellectTaxInfo/commitVoucher", new JiZhangModule.Call() {
			@Override
			public Object handle(Member m, Request req) {
				Voucher v = null;
				for (Voucher x : vouchers) {
					if (x.account.memberId.equals(m.memberId) && x.vouchersNo.equals(req.get("vouchersNo"))) {
						v = x;
					}
				}
				if (v == null) {
					return HttpResults.result(NOT_FOUND, "凭证单不存在");
				}
				if (v.submitDate != null) {
					return HttpResults.result(SUBMITTED, "凭证单已提交");
				}
				if (v.pictures.isEmpty()) {
					return HttpResults.result(HttpResults.EMPTY_FIELD, "请先上传票据");
				}
				v.submitDate = System.currentTimeMillis();
				return HttpResults.result(HttpResults.OK, "提交成功");
			}
		});
		// 进项凭证列表
		module.on(server, "tax/getTaxshowVouchers", new Signed() {
			@Override
			Object handle(Account a, Request req) {
				List<Voucher> mine = new ArrayList<Voucher>();
				int commit = 0;
				for (Voucher v : vouchers) {
					if (v.account == a) {
						mine.add(v);
						commit += v.submitDate != null ? 1 : 0;
					}
				}
				Collections.reverse(mine);
				int page;
				try {
					page = Math.max(1, Integer.parseInt(req.get("pageNumber")));
				} catch (NumberFormatException e) {
					page = 1;
				}
				List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
				for (int i = (page - 1) * PAGE_SIZE; i < mine.size() && i < page * PAGE_SIZE; i++) {
					rows.add(row(mine.get(i), req.get("collectOrigin")));
				}
				Map<String, Object> pageBean = new LinkedHashMap<String, Object>();
				pageBean.put("total", mine.size());
				pageBean.put("rows", rows);
				Map<String, Object> data = new LinkedHashMap<String, Object>();
				data.put("vouchersPage", pageBean);
				data.put("commitNum", commit);
				data.put("uncommitNum", mine.size() - commit);
				return HttpResults.ok("查询成功", data);
			}
		});
		// 凭证详细信息: its pictures.
		module.on(server, "tax/getTaxVoucherDetailedMessage", new Signed() {
			@Override
			Object handle(Account a, Request req) {
				Voucher v = voucher(a, req.get("vouchersNo"));
				if (v == null) {
					return HttpResults.result(NOT_FOUND, "凭证单不存在");
				}
				List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
				for (Picture p : v.pictures) {
					Map<String, Object> row = new LinkedHashMap<String, Object>();
					row.put("id", p.id);
					row.put("hbaseKey", p.hbaseKey);
					row.put("recognitionState", p.state);
					rows.add(row);
				}
				Map<String, Object> data = new LinkedHashMap<String, Object>();
				data.put("total", rows.size());
				// "0" while a picture is still being recognised; here every one is done.
				data.put("taxstop", "1");
				data.put("rows", rows);
				return HttpResults.ok("查询成功", data);
			}
		});
		// 凭证图片
		module.on(server, "tax/getTaxVoucherImage", new Signed() {
			@Override
			Object handle(Account a, Request req) {
				Picture p = picture(a, req.get("id"));
				if (p == null) {
					return HttpResults.result(NOT_FOUND, "票据不存在");
				}
				Map<String, Object> data = new LinkedHashMap<String, Object>();
				data.put("hbaseKey", p.base64);
				return HttpResults.ok("查询成功", data);
			}
		});
		// 票据详情: the fields read and the tax office's check of them.
		module.on(server, "tax/getTaxVoucherInvoicedetails", new Signed() {
			@Override
			Object handle(Account a, Request req) {
				Picture p = picture(a, req.get("id"));
				if (p == null) {
					return HttpResults.result(NOT_FOUND, "票据不存在");
				}
				Map<String, Object> data = new LinkedHashMap<String, Object>();
				data.put("invoiceDetail", p.invoice);
				data.put("fullImgHbaseKey", p.base64);
				data.put("invoiceValidatorResult", p.invoice == null ? null : check(p));
				return HttpResults.ok("查询成功", data);
			}
		});
		// 删除票据
		module.on(server, "tax/deleteTaxVoucherImage", new Signed() {
			@Override
			Object handle(Account a, Request req) {
				for (Voucher v : vouchers) {
					for (Picture p : v.pictures) {
						if (v.account == a && p.id.equals(req.get("id"))) {
							if (v.submitDate != null) {
								return HttpResults.result(SUBMITTED, "凭证单已提交");
							}
							v.pictures.remove(p);
							return HttpResults.result(HttpResults.OK, "删除成功");
						}
					}
				}
				return HttpResults.result(NOT_FOUND, "票据不存在");
			}
		});
	}

	/** A call that carries taxToken: it must name a live sign-in of the member. */
	abstract class Signed implements JiZhangModule.Call {
		@Override
		public Object handle(Member m, Request req) {
			Account a = sessions.get(req.get("taxToken"));
			if (a == null || !a.memberId.equals(m.memberId)) {
				return HttpResults.result(SIGNED_OUT, "智能财务登录已失效，请重新登录");
			}
			return handle(a, req);
		}

		abstract Object handle(Account a, Request req);
	}

	private Voucher voucher(Account a, String vouchersNo) {
		for (Voucher v : vouchers) {
			if (v.account == a && v.vouchersNo.equals(vouchersNo)) {
				return v;
			}
		}
		return null;
	}

	private Picture picture(Account a, String id) {
		for (Voucher v : vouchers) {
			for (Picture p : v.pictures) {
				if (v.account == a && p.id.equals(id)) {
					return p;
				}
			}
		}
		return null;
	}

	/** A voucher as JinXiangInvoiceListData's RowsBean reads it. */
	private static Map<String, Object> row(Voucher v, String collectOrigin) {
		int recognised = 0;
		BigDecimal total = BigDecimal.ZERO;
		for (Picture p : v.pictures) {
			if (RECOGNISED.equals(p.state)) {
				recognised++;
				total = total.add(new BigDecimal((String) p.invoice.get("totalAmount")));
			}
		}
		String status = v.submitDate == null ? "0" : "1";
		Map<String, Object> row = new LinkedHashMap<String, Object>();
		row.put("id", v.id);
		row.put("vouchersNo", v.vouchersNo);
		row.put("createDate", v.createDate);
		row.put("submitDate", v.submitDate == null ? null : String.valueOf(v.submitDate));
		row.put("operatorStatus", status);
		row.put("vouchersStatus", status);
		row.put("operatorUserId", Integer.parseInt(v.account.taxUserId));
		row.put("operatorUserName", v.account.taxUserName);
		row.put("invoiceCount", recognised);
		row.put("totalAmount", total.doubleValue());
		row.put("collectOrigin", collectOrigin);
		return row;
	}

	/** Reads the invoice of the picture's QR code into it, and sets its recognition state. */
	private void recognise(Account a, Picture p, byte[] bytes) {
		String text = qrText(bytes);
		String[] f = text == null ? new String[0] : text.split(",");
		if (f.length < 7 || !"01".equals(f[0]) || JiZhangModule.parse("yyyyMMdd", f[5]) == null) {
			p.state = NOT_RECOGNISED;
			return;
		}
		try {
			new BigDecimal(f[4]);
		} catch (NumberFormatException e) {
			p.state = NOT_RECOGNISED;
			return;
		}
		Map<String, Object> invoice = new LinkedHashMap<String, Object>();
		invoice.put("invoiceType", f[1]);
		invoice.put("state", "0");
		invoice.put("invoiceCode", f[2]);
		invoice.put("invoiceNumber", f[3]);
		invoice.put("billingDate", String.valueOf(JiZhangModule.parse("yyyyMMdd", f[5]).getTime()));
		// The code gives the amount before tax.
		invoice.put("totalAmount", f[4]);
		invoice.put("checkCode", f[6]);
		p.invoice = invoice;
		p.state = RECOGNISED;
		for (Voucher v : vouchers) {
			for (Picture other : v.pictures) {
				if (v.account == a && other.invoice != null && f[2].equals(other.invoice.get("invoiceCode"))
						&& f[3].equals(other.invoice.get("invoiceNumber"))) {
					p.state = DUPLICATE;
					p.duplicateOf = v.vouchersNo;
				}
			}
		}
	}

	/** The text of the QR code in the picture; null if it is no picture or holds none. */
	private static String qrText(byte[] bytes) {
		try {
			BufferedImage img = ImageIO.read(new ByteArrayInputStream(bytes));
			if (img == null) {
				return null;
			}
			int w = img.getWidth();
			int h = img.getHeight();
			int[] pixels = img.getRGB(0, 0, w, h, null, 0, w);
			Map<DecodeHintType, Object> hints = new EnumMap<DecodeHintType, Object>(DecodeHintType.class);
			hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
			return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(w, h, pixels))),
					hints).getText();
		} catch (IOException | ReaderException e) {
			return null;
		}
	}

	/** The tax office's check of a recognised invoice (InvoiceValidatorResultBean: item and result). */
	private static List<Map<String, Object>> check(Picture p) {
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		String code = (String) p.invoice.get("invoiceCode");
		String number = (String) p.invoice.get("invoiceNumber");
		long date = Long.parseLong((String) p.invoice.get("billingDate"));
		list.add(finding("发票代码", code.matches("\\d{10}|\\d{12}") ? "通过" : "不通过：应为10或12位数字"));
		list.add(finding("发票号码", number.matches("\\d{8}") ? "通过" : "不通过：应为8位数字"));
		list.add(finding("开票日期", date <= System.currentTimeMillis() ? "通过" : "不通过：晚于今天"));
		list.add(finding("重复报销", p.duplicateOf == null ? "通过" : "不通过：已在凭证单" + p.duplicateOf + "中"));
		return list;
	}

	private static Map<String, Object> finding(String item, String result) {
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		m.put("checkItem", item);
		m.put("checkResult", result);
		return m;
	}

	private static String format(String pattern, long millis) {
		return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(millis));
	}
}
