// Part of the stand-in for the app's server (stubs/server): the newer invoices (PostService's and
// OCRService's invoice/, ocr/, authorization/ paths and those of the phones and mailboxes invoices
// are collected from, under /ticket/, checked against the newer sessions). Three outside services
// are plain stand-ins inside it:
//  - the tax office's check: a register of issued invoices (filled through issue(...), by a test or
//    by another module that issues invoices); a check passes when the invoice sent is in it with
//    the same date, amount and check code;
//  - the OCR service: it reads the invoice's QR code ("01,<type>,<code>,<number>,<amount>,
//    <yyyyMMdd>,<check code>,…", the code printed on Chinese invoices) out of the picture it is
//    sent, with ZXing core;
//  - WeChat's access-token API (cgi-bin/token), for the card package request.
// Each member has the checks they made (newest first), the invoices saved to their folder ("my
// invoices"), the platforms they let the server collect invoices from, the phones and mailboxes
// bound for collection, and the invoices mailed out (the mail gateway's outbox).
//   invoice/scanCode          checks the invoice a QR code's text names; saved to my invoices
//   invoice/handCheck         checks code, number, date, amount and the check code's last six digits
//   ocr/recognition           checks the invoice of the QR code in a picture (base64)
//   invoice/getCheckList      the checks, a page at a time; invoice/getMyInvoiceList my invoices
//   invoice/getInvoiceDetail  one invoice of the member's; invoice/file its PDF
//   invoice/addShareIntegral  an invoice was shared (the first share gives points)
//   authorization/getSignList, getStatus, authorize   collection from a platform
//   mobile/getBoundMobile, boundPhone   collection phones (with the SMS code sent to the phone)
//   mobile/changeMobile       a bound collection phone confirmed again with the SMS code sent to it
//   mobile/getMail, sendEmail, boundEmail   collection mailboxes (with a code mailed to the box)
//   eamil/getEmailUpToDate    the address invoices are mailed to by default; push/sendNoteEmail mails one
//   /cgi-bin/token            WeChat's access token
package server;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.common.HybridBinarizer;

import server.Accounts.Member;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.imageio.ImageIO;

public class NewInvoiceModule implements Module {

	/** Rows of a list page. */
	public static final int PAGE_SIZE = 10;
	/** The tax office has no invoice of that code and number. */
	public static final int NOT_ISSUED = 20;
	/** The invoice was issued, but with another date, amount or check code. */
	public static final int MISMATCH = 21;
	/** The invoice is in the member's folder already. */
	public static final int ALREADY_SAVED = 22;
	/** No invoice code could be read (from the text or the picture sent). */
	public static final int UNREADABLE = 23;
	/** The phone or mailbox is bound already. */
	public static final int ALREADY_BOUND = 24;
	/** The phone is not one the member bound. */
	public static final int NOT_BOUND = 26;
	/** The platform (bill type) is not one the server collects from. */
	public static final int UNKNOWN_PLATFORM = 25;
	/** The points of the first invoice saved to a member's folder and of their first share. */
	public static final int FIRST_INVOICE_POINTS = 10;
	public static final int FIRST_SHARE_POINTS = 5;
	/** The platforms invoices are collected from, by bill type; "quanbu" stands for all of them. */
	static final String[] PLATFORMS = { "jingdong", "liantong", "dianwang" };
	static final String ALL_PLATFORMS = "quanbu";

	/** An invoice the tax office has on record as issued. */
	public static class Issued {
		public final String code;
		public final String number;
		/** yyyyMMdd */
		public final String date;
		public final BigDecimal amount;
		/** Twenty digits; the hand check gives its last six. */
		public final String checkCode;
		public final String seller;
		public final String purchaser;

		public Issued(String code, String number, String date, String amount, String checkCode, String seller,
				String purchaser) {
			this.code = code;
			this.number = number;
			this.date = date;
			this.amount = new BigDecimal(amount);
			this.checkCode = checkCode;
			this.seller = seller;
			this.purchaser = purchaser;
		}
	}

	/** An invoice of a member's list: a check made (passed or not) or one saved to the folder. */
	public static class Held {
		public final String id;
		public final String code;
		public final String number;
		public final String date;
		public final BigDecimal amount;
		/** The tax office's record; null when the check found none. */
		public final Issued issued;
		/** "success" when the check passed, "fail" when not. */
		public final String checkStatus;

		Held(String id, String code, String number, String date, BigDecimal amount, Issued issued, String checkStatus) {
			this.id = id;
			this.code = code;
			this.number = number;
			this.date = date;
			this.amount = amount;
			this.issued = issued;
			this.checkStatus = checkStatus;
		}
	}

	/** An invoice mailed out. */
	public static class Mail {
		public final String to;
		public final String invoiceCode;
		public final String invoiceNum;
		public final String fileUrl;

		Mail(String to, String invoiceCode, String invoiceNum, String fileUrl) {
			this.to = to;
			this.invoiceCode = invoiceCode;
			this.invoiceNum = invoiceNum;
			this.fileUrl = fileUrl;
		}
	}

	/** What one member has here. */
	private static class Folder {
		final List<Held> checks = new ArrayList<Held>();
		final List<Held> mine = new ArrayList<Held>();
		final List<String> granted = new ArrayList<String>();
		/** id to phone, id to mailbox, in binding order. */
		final Map<String, String> phones = new LinkedHashMap<String, String>();
		final Map<String, String> mailboxes = new LinkedHashMap<String, String>();
		String lastMailedTo = "";
		boolean firstInvoiceDone;
		boolean firstShareDone;
	}

	private Accounts accounts;
	private NewSignInModule signIn;
	/** The tax office's register, by code and number. */
	private final Map<String, Issued> register = new HashMap<String, Issued>();
	private final Map<String, Folder> folders = new HashMap<String, Folder>();
	private final List<Mail> outbox = new ArrayList<Mail>();
	private int nextId = 1;

	@Override
	public void register(StandInServer server) {
		accounts = server.module(SignInModule.class).accounts;
		signIn = server.module(NewSignInModule.class);

		// 扫码添加发票: the QR code's text; an invoice in the folder already is not added again.
		on(server, "invoice/scanCode", new Handler() {
			@Override
			public Object handle(Request req) {
				Member m = signIn.session(req);
				if (m == null) {
					return HttpResults.tokenExpired();
				}
				String[] f = qrFields(req.get("code"));
				if (f == null) {
					return HttpResults.result(UNREADABLE, "无法识别的发票二维码");
				}
				if (find(folder(m).mine, f[0], f[1]) != null) {
					return HttpResults.result(ALREADY_SAVED, "当前发票已存在");
				}
				Object refused = check(m, f[0], f[1], f[2], f[3], f[4]);
				if (refused != null) {
					return refused;
				}
				Map<String, Object> data = new LinkedHashMap<String, Object>();
				data.put("integral", save(m, find(folder(m).checks, f[0], f[1])));
				return HttpResults.ok("查验成功", data);
			}
		});
		// 手工查验发票: the check code's last six digits stand for the whole code.
		on(server, "invoice/handCheck", new Handler() {
			@Override
			public Object handle(Request req) {
				Member m = signIn.session(req);
				if (m == null) {
					return HttpResults.tokenExpired();
				}
				if (!req.has("invoiceCode") || !req.has("invoiceNum") || !req.has("billingDate")
						|| !req.has("totalAmount") || !req.has("checkCode")) {
					return HttpResults.result(HttpResults.EMPTY_FIELD, "发票信息不能为空");
				}
				return checkAndSave(m, req.get("invoiceCode").trim(), req.get("invoiceNum").trim(), req.get("billingDate"),
						req.get("totalAmount").trim(), req.get("checkCode").trim());
			}
		});
		// OCR识别: the picture comes base64 in "code"; the OCR service reads its QR code.
		on(server, "ocr/recognition", new Handler() {
			@Override
			public Object handle(Request req) {
				Member m = signIn.session(req);
				if (m == null) {
					return HttpResults.tokenExpired();
				}
				String[] f = qrFields(readPicture(req.get("code")));
				if (f == null) {
					return HttpResults.result(UNREADABLE, "未识别到发票");
				}
				return checkAndSave(m, f[0], f[1], f[2], f[3], f[4]);
			}
		});
		// 查验过的发票 and 我的电子发票: newest first, PAGE_SIZE a page.
		on(server, "invoice/getCheckList", new Handler() {
			@Override
			public Object handle(Request req) {
				Member m = signIn.session(req);
				if (m == null) {
					return HttpResults.tokenExpired();
				}
				Map<String, Object> page = page(folder(m).checks, req.get("pageNum"), req);
				// The check screen's banners: none are kept here.
				page.put("banners", new ArrayList<Object>());
				return HttpResults.ok("获取成功", page);
			}
		});
		on(server, "invoice/getMyInvoiceList", new Handler() {
			@Override
			public Object handle(Request req) {
				Member m = signIn.session(req);
				if (m == null) {
					return HttpResults.tokenExpired();
				}
				return HttpResults.ok("获取成功", page(folder(m).mine, req.get("pageNum"), req));
			}
		});
		// 发票详情: by id, or by code and number; the call carries the token alone.
		on(server, "invoice/getInvoiceDetail", new Handler() {
			@Override
			public Object handle(Request req) {
				Member m = signIn.sessionByToken(req);
				if (m == null) {
					return HttpResults.tokenExpired();
				}
				Held h = byId(folder(m).mine, req.get("id"));
				if (h == null) {
					h = find(folder(m).mine, req.get("invoiceCode"), req.get("invoiceNum"));
				}
				if (h == null) {
					return HttpResults.result(NOT_ISSUED, "发票不存在");
				}
				return HttpResults.ok("获取成功", row(h, req));
			}
		});
		// The invoice's PDF (each row's invoiceFileUrl), made from the tax office's record.
		on(server, "invoice/file", new Handler() {
			@Override
			public Object handle(Request req) {
				for (Folder f : folders.values()) {
					Held h = byId(f.checks, req.get("id"));
					if (h != null && h.issued != null) {
						return pdf(h);
					}
				}
				return HttpResults.result(NOT_ISSUED, "发票不存在");
			}
		});
		// 发票分享统计积分: the member's first share gives points.
		on(server, "invoice/addShareIntegral", new Handler() {
			@Override
			public Object handle(Request req) {
				Member m = signIn.session(req);
				if (m == null) {
					return HttpResults.tokenExpired();
				}
				Folder f = folder(m);
				String points = "";
				if (!f.firstShareDone) {
					f.firstShareDone = true;
					points = addPoints(m, FIRST_SHARE_POINTS);
				}
				Map<String, Object> data = new LinkedHashMap<String, Object>();
				data.put("integral", points);
				return HttpResults.ok("分享成功", data);
			}
		});
		// 授权归集: the platforms, one's status (granted "1", not "0") and granting it.
		// The platforms are the same for everyone: the home tab asks for them signed out too.
		on(server, "authorization/getSignList", new Handler() {
			@Override
			public Object handle(Request req) {
				if (req.has("token") && signIn.session(req) == null) {
					return HttpResults.tokenExpired();
				}
				List<String> signs = new ArrayList<String>();
				for (String p : PLATFORMS) {
					signs.add(p);
				}
				signs.add(ALL_PLATFORMS);
				Map<String, Object> data = new LinkedHashMap<String, Object>();
				data.put("authorizationSign", signs);
				return HttpResults.ok("获取成功", data);
			}
		});
		on(server, "authorization/getStatus", new Handler() {
			@Override
			public Object handle(Request req) {
				Member m = signIn.session(req);
				if (m == null) {
					return HttpResults.tokenExpired();
				}
				List<String> platforms = platforms(req.get("billType"));
				if (platforms == null) {
					return HttpResults.result(UNKNOWN_PLATFORM, "暂不支持该平台");
				}
				Map<String, Object> data = new LinkedHashMap<String, Object>();
				data.put("authorizationStatus", folder(m).granted.containsAll(platforms) ? "1" : "0");
				data.put("account", m.mobile);
				return HttpResults.ok("获取成功", data);
			}
		});
		on(server, "authorization/authorize", new Handler() {
			@Override
			public Object handle(Request req) {
				Member m = signIn.session(req);
				if (m == null) {
					return HttpResults.tokenExpired();
				}
				List<String> platforms = platforms(req.get("billType"));
				if (platforms == null) {
					return HttpResults.result(UNKNOWN_PLATFORM, "暂不支持该平台");
				}
				for (String p : platforms) {
					if (!folder(m).granted.contains(p)) {
						folder(m).granted.add(p);
					}
				}
				return HttpResults.ok("授权成功", new LinkedHashMap<String, Object>());
			}
		});
		// 归集手机号: the phones bound, and binding one with the SMS code sent to it.
		on(server, "mobile/getBoundMobile", new Handler() {
			@Override
			public Object handle(Request req) {
				Member m = signIn.session(req);
				if (m == null) {
					return HttpResults.tokenExpired();
				}
				return HttpResults.ok("获取成功", bindings(folder(m).phones, "mobileId", "phone"));
			}
		});
		on(server, "mobile/boundPhone", new Handler() {
			@Override
			public Object handle(Request req) {
				Member m = signIn.session(req);
				if (m == null) {
					return HttpResults.tokenExpired();
				}
				if (!req.has("phone") || !req.has("phoneCode")) {
					return HttpResults.result(HttpResults.EMPTY_FIELD, "手机号和验证码不能为空");
				}
				String phone = req.get("phone").trim();
				if (folder(m).phones.containsValue(phone)) {
					return HttpResults.result(ALREADY_BOUND, "该手机号已关联");
				}
				if (!accounts.takeCode(phone, req.get("phoneCode"))) {
					return HttpResults.result(HttpResults.WRONG_CODE, "验证码错误");
				}
				bindPhone(m, phone);
				return HttpResults.result(HttpResults.OK, "关联成功");
			}
		});
		// 更换绑定手机号: the screen sends the bound phone (it cannot be edited there) with its code.
		on(server, "mobile/changeMobile", new Handler() {
			@Override
			public Object handle(Request req) {
				Member m = signIn.session(req);
				if (m == null) {
					return HttpResults.tokenExpired();
				}
				if (!req.has("phone") || !req.has("phoneCode")) {
					return HttpResults.result(HttpResults.EMPTY_FIELD, "手机号和验证码不能为空");
				}
				String phone = req.get("phone").trim();
				if (!folder(m).phones.containsValue(phone)) {
					return HttpResults.result(NOT_BOUND, "该手机号未关联");
				}
				if (!accounts.takeCode(phone, req.get("phoneCode"))) {
					return HttpResults.result(HttpResults.WRONG_CODE, "验证码错误");
				}
				return HttpResults.result(HttpResults.OK, "更换成功");
			}
		});
		// 归集邮箱: the mailboxes bound, a code mailed to a box, and binding it with that code.
		on(server, "mobile/getMail", new Handler() {
			@Override
			public Object handle(Request req) {
				Member m = signIn.session(req);
				if (m == null) {
					return HttpResults.tokenExpired();
				}
				return HttpResults.ok("获取成功", bindings(folder(m).mailboxes, "mailId", "email"));
			}
		});
		on(server, "mobile/sendEmail", new Handler() {
			@Override
			public Object handle(Request req) {
				Member m = signIn.session(req);
				if (m == null) {
					return HttpResults.tokenExpired();
				}
				String email = req.get("email").trim();
				if (!isEmail(email)) {
					return HttpResults.result(HttpResults.EMPTY_FIELD, "请输入正确的邮箱地址");
				}
				if (folder(m).mailboxes.containsValue(email)) {
					return HttpResults.result(ALREADY_BOUND, "该邮箱已关联");
				}
				accounts.sendCode(email);
				return HttpResults.result(HttpResults.OK, "验证码已发送");
			}
		});
		on(server, "mobile/boundEmail", new Handler() {
			@Override
			public Object handle(Request req) {
				Member m = signIn.session(req);
				if (m == null) {
					return HttpResults.tokenExpired();
				}
				String email = req.get("email").trim();
				if (folder(m).mailboxes.containsValue(email)) {
					return HttpResults.result(ALREADY_BOUND, "该邮箱已关联");
				}
				if (!accounts.takeCode(email, req.get("code"))) {
					return HttpResults.result(HttpResults.WRONG_CODE, "验证码错误");
				}
				bindMailbox(m, email);
				Map<String, Object> data = new LinkedHashMap<String, Object>();
				data.put("integral", "");
				return HttpResults.ok("绑定成功", data);
			}
		});
		// 邮箱发送的置顶邮箱: the address last mailed to, else the mailbox bound last.
		on(server, "eamil/getEmailUpToDate", new Handler() {
			@Override
			public Object handle(Request req) {
				Member m = signIn.session(req);
				if (m == null) {
					return HttpResults.tokenExpired();
				}
				Folder f = folder(m);
				String email = f.lastMailedTo;
				if (email.isEmpty()) {
					for (String box : f.mailboxes.values()) {
						email = box;
					}
				}
				Map<String, Object> data = new LinkedHashMap<String, Object>();
				data.put("email", email);
				return HttpResults.ok("获取成功", data);
			}
		});
		// 发送发票到邮箱: one of the member's invoices, with its PDF's address, into the outbox.
		on(server, "push/sendNoteEmail", new Handler() {
			@Override
			public Object handle(Request req) {
				Member m = signIn.session(req);
				if (m == null) {
					return HttpResults.tokenExpired();
				}
				String email = req.get("email").trim();
				if (!isEmail(email)) {
					return HttpResults.result(HttpResults.EMPTY_FIELD, "请输入正确的邮箱地址");
				}
				if (find(folder(m).mine, req.get("invoiceCode"), req.get("invoiceNum")) == null) {
					return HttpResults.result(NOT_ISSUED, "发票不存在");
				}
				outbox.add(new Mail(email, req.get("invoiceCode"), req.get("invoiceNum"), req.get("invoiceFileUrl")));
				folder(m).lastMailedTo = email;
				return HttpResults.result(HttpResults.OK, "发送成功");
			}
		});
		// WeChat's access token (an outside service): the app's own credentials, client_credential.
		server.path("/cgi-bin/token", new Handler() {
			@Override
			public Object handle(Request req) {
				Map<String, Object> reply = new LinkedHashMap<String, Object>();
				// Any appid and secret are accepted in this stub, unlike WeChat's token API, which
				// rejects an unknown appid or a wrong secret and reports a missing appid or secret
				// with its own error codes rather than 40002.
				if (!"client_credential".equals(req.get("grant_type")) || !req.has("appid") || !req.has("secret")) {
					reply.put("errcode", 40002);
					reply.put("errmsg", "invalid grant_type");
					return reply;
				}
				reply.put("access_token", UUID.randomUUID().toString().replace("-", ""));
				reply.put("expires_in", 7200);
				return reply;
			}
		});
	}

	/** Puts an invoice on the tax office's record as issued (a test, or a module issuing invoices). */
	public void issue(Issued invoice) {
		synchronized (accounts) {
			register.put(invoice.code + "/" + invoice.number, invoice);
		}
	}

	/** The invoices in the member's folder (my invoices), newest first. */
	public List<Held> invoicesOf(Member m) {
		synchronized (accounts) {
			return new ArrayList<Held>(folder(m).mine);
		}
	}

	/** The invoices in the member's folder, newest first, as the lists give them (the home tab's latest). */
	public List<Map<String, Object>> rows(Member m, Request req) {
		synchronized (accounts) {
			List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
			for (Held h : folder(m).mine) {
				rows.add(row(h, req));
			}
			return rows;
		}
	}

	/** The checks the member made, newest first. */
	public List<Held> checksOf(Member m) {
		synchronized (accounts) {
			return new ArrayList<Held>(folder(m).checks);
		}
	}

	/** Binds a phone invoices are collected from to the member; gives its id. */
	public String bindPhone(Member m, String phone) {
		synchronized (accounts) {
			String id = String.valueOf(nextId++);
			folder(m).phones.put(id, phone);
			return id;
		}
	}

	/** Binds a mailbox invoices are collected from to the member; gives its id. */
	public String bindMailbox(Member m, String email) {
		synchronized (accounts) {
			String id = String.valueOf(nextId++);
			folder(m).mailboxes.put(id, email);
			return id;
		}
	}

	/** Whether the member let the server collect invoices from the platform (bill type). */
	public boolean granted(Member m, String platform) {
		synchronized (accounts) {
			return folder(m).granted.contains(platform);
		}
	}

	/** The invoices mailed to an address, in sending order. */
	public List<Mail> mailsTo(String email) {
		synchronized (accounts) {
			List<Mail> mails = new ArrayList<Mail>();
			for (Mail mail : outbox) {
				if (mail.to.equals(email)) {
					mails.add(mail);
				}
			}
			return mails;
		}
	}

	/** A check whose reply has no data: the check's outcome; a passed check is saved to the folder. */
	private Object checkAndSave(Member m, String code, String number, String date, String amount, String checkCode) {
		Object refused = check(m, code, number, date, amount, checkCode);
		if (refused != null) {
			return refused;
		}
		Held h = find(folder(m).checks, code, number);
		if (find(folder(m).mine, code, number) == null) {
			save(m, h);
		}
		return HttpResults.result(HttpResults.OK, "查验成功");
	}

	/**
	 * The tax office's check of the fields sent, kept among the member's checks; null when it
	 * passed, else the refusal. A check code of six digits is compared with the recorded code's
	 * last six.
	 */
	private Object check(Member m, String code, String number, String date, String amount, String checkCode) {
		Issued issued = register.get(code + "/" + number);
		BigDecimal sum;
		try {
			sum = new BigDecimal(amount);
		} catch (NumberFormatException e) {
			return HttpResults.result(HttpResults.EMPTY_FIELD, "开票金额不正确");
		}
		boolean passed = issued != null && issued.date.equals(date) && issued.amount.compareTo(sum) == 0
				&& (checkCode.length() == 6 ? issued.checkCode.endsWith(checkCode) : issued.checkCode.equals(checkCode));
		Folder f = folder(m);
		f.checks.add(0, new Held(String.valueOf(nextId++), code, number, date, sum, passed ? issued : null,
				passed ? "success" : "fail"));
		if (issued == null) {
			return HttpResults.result(NOT_ISSUED, "查无此票");
		}
		if (!passed) {
			return HttpResults.result(MISMATCH, "查验失败");
		}
		return null;
	}

	/** Saves a passed check to the member's folder; gives the points it earned ("" for none). */
	private String save(Member m, Held check) {
		Folder f = folder(m);
		f.mine.add(0, check);
		if (f.firstInvoiceDone) {
			return "";
		}
		f.firstInvoiceDone = true;
		return addPoints(m, FIRST_INVOICE_POINTS);
	}

	private String addPoints(Member m, int points) {
		m.score = String.valueOf(Integer.parseInt(m.score) + points);
		return String.valueOf(points);
	}

	/** The invoice fields of a QR code's text: code, number, yyyyMMdd, amount, check code; null if none. */
	static String[] qrFields(String text) {
		if (text == null) {
			return null;
		}
		String[] f = text.trim().split(",");
		if (f.length < 7 || f[2].isEmpty() || f[3].isEmpty() || !f[5].matches("\\d{8}")) {
			return null;
		}
		return new String[] { f[2], f[3], f[5], f[4], f[6] };
	}

	/** The OCR service: the text of the code in the picture (base64), or null. */
	static String readPicture(String base64) {
		try {
			BufferedImage image = ImageIO.read(new ByteArrayInputStream(Base64.getMimeDecoder().decode(base64)));
			if (image == null) {
				return null;
			}
			int w = image.getWidth();
			int h = image.getHeight();
			int[] pixels = image.getRGB(0, 0, w, h, null, 0, w);
			Map<DecodeHintType, Object> hints = new EnumMap<DecodeHintType, Object>(DecodeHintType.class);
			hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
			hints.put(DecodeHintType.CHARACTER_SET, "UTF-8");
			return new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(w, h, pixels))),
					hints).getText();
		} catch (IOException | IllegalArgumentException | ReaderException e) {
			return null;
		}
	}

	private Map<String, Object> page(List<Held> all, String pageNum, Request req) {
		int page = 1;
		try {
			page = Math.max(1, Integer.parseInt(pageNum));
		} catch (NumberFormatException e) {
			// No page asked for: the first.
		}
		List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
		for (int i = (page - 1) * PAGE_SIZE; i < Math.min(all.size(), page * PAGE_SIZE); i++) {
			rows.add(row(all.get(i), req));
		}
		Map<String, Object> data = new LinkedHashMap<String, Object>();
		data.put("invoiceInfo", rows);
		data.put("totalPage", (all.size() + PAGE_SIZE - 1) / PAGE_SIZE);
		data.put("totalNum", all.size());
		return data;
	}

	/** An invoice as model.InvoiceDetailData reads it (taxRate is the amount). */
	private Map<String, Object> row(Held h, Request req) {
		Map<String, Object> r = new LinkedHashMap<String, Object>();
		r.put("id", h.id);
		r.put("invoiceCode", h.code);
		r.put("invoiceNum", h.number);
		r.put("taxRate", h.amount);
		r.put("billingDate", h.date.length() == 8
				? h.date.substring(0, 4) + "-" + h.date.substring(4, 6) + "-" + h.date.substring(6) : h.date);
		r.put("purchaser", h.issued == null ? "" : h.issued.purchaser);
		r.put("salesPart", h.issued == null ? "" : h.issued.seller);
		// A passed check has the invoice's PDF; a failed one has none.
		r.put("invoiceFileUrl", h.issued == null ? "" : "http://" + req.headers.get("host") + NewSignInModule.BASE
				+ "invoice/file?id=" + h.id);
		r.put("fileType", "pdf");
		r.put("shareUrl", "invoice/share?id=" + h.id);
		r.put("checkStatus", h.checkStatus);
		return r;
	}

	private static List<Map<String, Object>> bindings(Map<String, String> bound, String idKey, String valueKey) {
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		for (Map.Entry<String, String> e : bound.entrySet()) {
			Map<String, Object> item = new LinkedHashMap<String, Object>();
			item.put(idKey, e.getKey());
			item.put(valueKey, e.getValue());
			list.add(item);
		}
		return list;
	}

	/** The platforms a bill type stands for, or null for one the server does not collect from. */
	private static List<String> platforms(String billType) {
		List<String> list = new ArrayList<String>();
		for (String p : PLATFORMS) {
			if (p.equals(billType) || ALL_PLATFORMS.equals(billType)) {
				list.add(p);
			}
		}
		return list.isEmpty() ? null : list;
	}

	private static boolean isEmail(String s) {
		return s.matches("[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+");
	}

	private Folder folder(Member m) {
		Folder f = folders.get(m.memberId);
		if (f == null) {
			f = new Folder();
			folders.put(m.memberId, f);
		}
		return f;
	}

	private static Held find(List<Held> list, String code, String number) {
		for (Held h : list) {
			if (h.code.equals(code) && h.number.equals(number)) {
				return h;
			}
		}
		return null;
	}

	private static Held byId(List<Held> list, String id) {
		for (Held h : list) {
			if (h.id.equals(id)) {
				return h;
			}
		}
		return null;
	}

	/** A one-page PDF of the invoice's fields (Helvetica, so the printable ASCII ones). */
	private static byte[] pdf(Held h) {
		String[] lines = { "Invoice code: " + h.code, "Invoice number: " + h.number, "Billing date: " + h.date,
				"Amount: " + h.amount.toPlainString(), "Check code: " + h.issued.checkCode };
		StringBuilder text = new StringBuilder("BT /F1 14 Tf 72 760 Td 20 TL\n");
		for (String line : lines) {
			text.append('(').append(line.replace("\\", "\\\\").replace("(", "\\(").replace(")", "\\)")).append(") '\n");
		}
		text.append("ET");
		String[] objects = { "<< /Type /Catalog /Pages 2 0 R >>", "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
				"<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] /Contents 4 0 R /Resources << /Font << /F1 5 0 R >> >> >>",
				"<< /Length " + text.length() + " >>\nstream\n" + text + "\nendstream",
				"<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>" };
		StringBuilder pdf = new StringBuilder("%PDF-1.4\n");
		int[] offsets = new int[objects.length];
		for (int i = 0; i < objects.length; i++) {
			offsets[i] = pdf.length();
			pdf.append(i + 1).append(" 0 obj\n").append(objects[i]).append("\nendobj\n");
		}
		int xref = pdf.length();
		pdf.append("xref\n0 ").append(objects.length + 1).append("\n0000000000 65535 f \n");
		for (int offset : offsets) {
			pdf.append(String.format("%010d 00000 n \n", offset));
		}
		pdf.append("trailer\n<< /Size ").append(objects.length + 1).append(" /Root 1 0 R >>\nstartxref\n").append(xref)
				.append("\n%%EOF\n");
		return pdf.toString().getBytes(StandardCharsets.US_ASCII);
	}

	/** Registers a path under NewSignInModule.BASE whose handler runs under the accounts' lock. */
	private void on(StandInServer server, String path, final Handler handler) {
		server.path(NewSignInModule.BASE + path, new Handler() {
			@Override
			public Object handle(Request req) throws Exception {
				synchronized (accounts) {
					return handler.handle(req);
				}
			}
		});
	}
}
