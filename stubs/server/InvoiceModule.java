// Part of the stand-in for the app's server (stubs/server): the user's invoice folder and what the
// older invoice screens ask of it, with the tax office's checks (TaxOffice) and the feedback.
// Marks: folder 0301 (collected, by seller), 0302 (filed, by type), 0305 and 3091 (the folder's
// types), 0314 (file a checked invoice), 4001 (import a PDF), 0402 (list), 0418 (search), 0408
// (detail), 0309/0306 (delete), 0901 (forward), 10006 (PDF), 3090 (QR picture), 3028/3029
// (seller's advert and its picture), 2301 (scratch card); bookkeeping from the list 3048 (accounts
// from invoices), 30621 (bill categories), 3063 (a category's icon); the tax office 0701 (the
// region of a code), 0702 (check), 0703 (image code), 0704 (save a checked invoice), 0706
// (regions checked), 1004 (tax offices' pages); feedback 1101 (send), 1102 (list), 1103 (delete).
//
// Other modules reach the folder through server.module(InvoiceModule.class): invoices(memberId),
// invoice(recordId), addInvoice(memberId, invoice), issue(issued) (registers an invoice and
// collects an electronic one for its buyer), file(memberId, issued, typeId), accounts(memberId),
// invoiceTypes(), accountCategories(); the bookkeeping (BookkeepingModule) reaches the bill entries
// through account(memberId, accountId) and removeAccount(account), adds folder types with
// addInvoiceType(name, pictureUrl) and takes a bill's picture record away with removeInvoice(recordId).
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import server.Accounts.Member;
import server.TaxOffice.Issued;
import server.TaxOffice.Region;

import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

public class InvoiceModule implements Module {

	/** The folder already holds the invoice. */
	public static final String ALREADY_FILED = "2222";
	/** An invoice could not be added: not genuine, unknown type, unreadable file. */
	public static final String NOT_ADDED = "0167";
	/** The invoice's region is not checked on the platform. */
	public static final String REGION_CLOSED = "3002";
	/** Rows a page of a list holds. */
	static final int PAGE_SIZE = 10;

	/** An invoice in a member's folder. */
	public static class Invoice {
		public String recordId;
		public String memberId;
		public String fpdm = "";
		public String fphm = "";
		/** Date issued, yyyy-MM-dd. */
		public String invoiceDate = "";
		/** What the buyer paid (the total), as decimal text. */
		public String money = "0.00";
		public String payer = "";
		public String payee = "";
		public String makerName = "";
		public String makerTaxno = "";
		/** Goods as the list shows them, and all goods lines. */
		public String goods = "";
		public String pdetails = "";
		public String tradeCode = "";
		/** "1" an electronic invoice, "0" a paper one. */
		public String invoiceType = "0";
		/** "1" a picture (a bill with its photo), "2" a PDF, "" none. */
		public String fileType = "";
		public String fileId = "";
		/** The folder type it is filed under (filed invoices), or the bill category (pictures). */
		public String typeId = "";
		public String remark = "";
		/** When it came into the folder, yyyy-MM-dd HH:mm:ss. */
		public String createDate = "";
		/** "auto": collected for the member; "manual": filed by the member. */
		public String source = "manual";
		public String isRead = "0";
		public String isBx = "0";
		/** When it was put in a bill, and the bill category's name. */
		public String refDate = "";
		public String refTypeName = "";
		/** The picture of a picture record, as Base64. */
		public String image = "";
		/** The PDF imported for it, or null when it is made from the invoice. */
		public byte[] pdf;
		/** The tax office's record of it, when it checked out. */
		public Issued issued;

		/** Code then number, the key the app names an invoice by. */
		public String key() {
			return fpdm + fphm;
		}

		/** The invoice as the lists give it (0402, 0418). */
		Map<String, String> toRow() {
			Map<String, String> m = new LinkedHashMap<String, String>();
			m.put("record_id", recordId);
			m.put("fpdm", fpdm);
			m.put("fphm", fphm);
			m.put("payer", payer);
			m.put("file_id", fileId);
			m.put("invoice_date", invoiceDate);
			m.put("money", money);
			m.put("trade_code", tradeCode);
			m.put("pdetails", pdetails);
			m.put("invoice_type", invoiceType);
			m.put("invoice_mx", goods);
			m.put("maker_name", makerName);
			m.put("payee", payee);
			m.put("file_type", fileType);
			m.put("create_date", createDate);
			m.put("remark", remark);
			m.put("is_bx", isBx);
			m.put("is_read", isRead);
			m.put("ref_date", refDate);
			m.put("ref_type_name", refTypeName);
			return m;
		}
	}

	/** A folder type or a bill category. */
	public static class Category {
		public final String typeId;
		public final String name;
		public final String pictureUrl;
		/** Bill categories: "01" spending, "02" income; "" for folder types. */
		public final String kind;
		public final String description;

		Category(String typeId, String name, String pictureUrl, String kind, String description) {
			this.typeId = typeId;
			this.name = name;
			this.pictureUrl = pictureUrl;
			this.kind = kind;
			this.description = description;
		}
	}

	/**
	 * A bill entry (mark 3048), made from an invoice of the list or by hand: the fields the app
	 * sent, with the ACCOUNT_ID it was given (and, for a bill with a photo, the FILE_ID of its
	 * picture record).
	 */
	public static class Account {
		public final String accountId;
		public final String memberId;
		public final Map<String, String> fields;

		Account(String accountId, String memberId, Map<String, String> fields) {
			this.accountId = accountId;
			this.memberId = memberId;
			this.fields = fields;
			fields.put("ACCOUNT_ID", accountId);
		}
	}

	/** Feedback a member sent, and the reply once one is given (reply()). */
	public static class Feedback {
		public final String feedbackId;
		public final String memberId;
		public final String content;
		public final String date;
		public String reply = "";
		public String replyDate = "";

		Feedback(String feedbackId, String memberId, String content, String date) {
			this.feedbackId = feedbackId;
			this.memberId = memberId;
			this.content = content;
			this.date = date;
		}
	}

	/** A mail the mail gateway (a stand-in) was given to send. */
	public static class Mail {
		public final String to;
		public final String subject;
		public final String attachmentName;
		public final byte[] attachment;

		Mail(String to, String subject, String attachmentName, byte[] attachment) {
			this.to = to;
			this.subject = subject;
			this.attachmentName = attachmentName;
			this.attachment = attachment;
		}
	}

	/** A seller's advert shown under its invoices (3028, 3029). */
	public static class Advert {
		public final String adId;
		public final String name;
		public final String url;
		public final byte[] image;

		Advert(String adId, String name, String url, byte[] image) {
			this.adId = adId;
			this.name = name;
			this.url = url;
			this.image = image;
		}
	}

	public final TaxOffice taxOffice = new TaxOffice();

	private final Map<String, Invoice> invoices = new LinkedHashMap<String, Invoice>();
	private final List<Category> invoiceTypes = new ArrayList<Category>();
	private final List<Category> accountCategories = new ArrayList<Category>();
	private final List<Account> accounts = new ArrayList<Account>();
	private final Map<String, Feedback> feedbacks = new LinkedHashMap<String, Feedback>();
	private final List<Mail> outbox = new ArrayList<Mail>();
	private final Map<String, Advert> adverts = new HashMap<String, Advert>();
	/** The image code last shown to a device by 0703. */
	private final Map<String, String> imageCodes = new HashMap<String, String>();
	private final Random random = new Random();
	private Accounts members;
	private String serverUrl;
	private int nextRecord = 1;
	private int nextFeedback = 1;
	private int nextAccount = 1;

	public InvoiceModule() {
		String[][] types = {{"1", "餐饮发票", "canyin.png"}, {"2", "交通发票", "jiaotong.png"}, {"3", "住宿发票", "zhusu.png"},
				{"4", "办公用品", "bangong.png"}, {"5", "通讯费用", "tongxin.png"}, {"6", "医疗发票", "yiliao.png"},
				{"7", "其他发票", "qita.png"}};
		for (String[] t : types) {
			invoiceTypes.add(new Category(t[0], t[1], t[2], "", t[1]));
		}
		// The ids the bill screen (AddInvoiceAccountActivity) starts on: 202 餐饮 for spending, 2018
		// 其他收入 for income; a spending category's description is its detail presets, "&" apart.
		String[][] categories = {{"201", "购物", "01", "服饰&日用&数码&家电"}, {"202", "餐饮", "01", "早餐&午餐&晚餐&夜宵"},
				{"203", "交通", "01", "公交&地铁&打车&加油"}, {"204", "住房", "01", "房租&水电&物业"},
				{"205", "通讯", "01", "话费&宽带"}, {"206", "医疗", "01", "药品&门诊"}, {"207", "教育", "01", "学费&书籍&培训"},
				{"208", "旅行", "01", "机票&酒店&门票"}, {"209", "其他", "01", ""}, {"2015", "工资", "02", ""},
				{"2016", "奖金", "02", ""}, {"2017", "理财", "02", ""}, {"2018", "其他收入", "02", ""}};
		for (String[] c : categories) {
			accountCategories.add(new Category(c[0], c[1], c[0] + ".png", c[2], c[3]));
		}
	}

	// ---- the folder, for the handlers and for other modules ----

	/** The member's invoices, newest first. */
	public synchronized List<Invoice> invoices(String memberId) {
		List<Invoice> list = new ArrayList<Invoice>();
		for (Invoice i : invoices.values()) {
			if (i.memberId.equals(memberId)) {
				list.add(i);
			}
		}
		Collections.reverse(list);
		return list;
	}

	public synchronized Invoice invoice(String recordId) {
		return invoices.get(recordId);
	}

	/** Puts an invoice in the member's folder, giving it a record id and, if it has none, today's time. */
	public synchronized Invoice addInvoice(String memberId, Invoice invoice) {
		invoice.recordId = String.valueOf(nextRecord++);
		invoice.memberId = memberId;
		invoice.fileId = invoice.fileId.isEmpty() ? "F" + invoice.recordId : invoice.fileId;
		if (invoice.createDate.isEmpty()) {
			invoice.createDate = now("yyyy-MM-dd HH:mm:ss");
		}
		invoices.put(invoice.recordId, invoice);
		return invoice;
	}

	/** The member's invoice with this code and number, or null. */
	public synchronized Invoice held(String memberId, String fpfm) {
		for (Invoice i : invoices.values()) {
			if (i.memberId.equals(memberId) && i.key().equals(fpfm)) {
				return i;
			}
		}
		return null;
	}

	/**
	 * Registers an issued invoice with the tax office; an electronic one is also collected into the
	 * folder of the member whose mobile or e-mail it was issued to. Gives the collected invoice, or
	 * null.
	 */
	public synchronized Invoice issue(Issued issued) {
		taxOffice.issue(issued);
		if (!issued.electronic() || members == null) {
			return null;
		}
		Member buyer = members.byMobile(issued.buyerMobile);
		if (buyer == null && !issued.buyerEmail.isEmpty()) {
			buyer = members.byAccount(issued.buyerEmail);
		}
		if (buyer == null || held(buyer.memberId, issued.fpdm + issued.fphm) != null) {
			return null;
		}
		Invoice i = fromIssued(issued);
		i.source = "auto";
		return addInvoice(buyer.memberId, i);
	}

	/** Files a checked invoice under a folder type of the member's. */
	public synchronized Invoice file(String memberId, Issued issued, String typeId) {
		Invoice i = fromIssued(issued);
		i.source = "manual";
		i.typeId = typeId;
		return addInvoice(memberId, i);
	}

	/** The bill entries the member made from invoices (3048). */
	public synchronized List<Account> accounts(String memberId) {
		List<Account> list = new ArrayList<Account>();
		for (Account a : accounts) {
			if (a.memberId.equals(memberId)) {
				list.add(a);
			}
		}
		return list;
	}

	/** The member's bill entry with this id, or null. */
	public synchronized Account account(String memberId, String accountId) {
		for (Account a : accounts) {
			if (a.memberId.equals(memberId) && a.accountId.equals(accountId)) {
				return a;
			}
		}
		return null;
	}

	public synchronized void removeAccount(Account account) {
		accounts.remove(account);
	}

	/** Takes a record out of the folder (a bill's picture); gives it, or null. */
	public synchronized Invoice removeInvoice(String recordId) {
		return invoices.remove(recordId);
	}

	/** A new folder type (添加归类), or null when one of this name is there already. */
	public synchronized Category addInvoiceType(String name, String pictureUrl) {
		for (Category c : invoiceTypes) {
			if (c.name.equals(name)) {
				return null;
			}
		}
		Category c = new Category(String.valueOf(invoiceTypes.size() + 1), name, pictureUrl, "", name);
		invoiceTypes.add(c);
		return c;
	}

	public List<Category> invoiceTypes() {
		return Collections.unmodifiableList(invoiceTypes);
	}

	public List<Category> accountCategories() {
		return Collections.unmodifiableList(accountCategories);
	}

	/** The support staff's reply to a piece of feedback. */
	public synchronized Feedback reply(String feedbackId, String text) {
		Feedback f = feedbacks.get(feedbackId);
		f.reply = text;
		f.replyDate = now("yyyy-MM-dd HH:mm:ss");
		return f;
	}

	public synchronized List<Feedback> feedbacks(String memberId) {
		List<Feedback> list = new ArrayList<Feedback>();
		for (Feedback f : feedbacks.values()) {
			if (f.memberId.equals(memberId)) {
				list.add(f);
			}
		}
		return list;
	}

	/** Hands a mail to the mail gateway (other modules' mails: a reimbursement sheet, 1307). */
	public synchronized Mail mail(String to, String subject, String attachmentName, byte[] attachment) {
		// The mail is only added to the outbox, where outbox() gives back a copy of the list; it
		// is never delivered to the address, unlike a mail gateway, which sends it.
		Mail mail = new Mail(to, subject, attachmentName, attachment);
		outbox.add(mail);
		return mail;
	}

	/** The mails sent so far. */
	public synchronized List<Mail> outbox() {
		return new ArrayList<Mail>(outbox);
	}

	/** A seller's advert, shown under the seller's invoices. */
	public synchronized Advert advert(String sellerTaxNo, String name, String url, byte[] image) {
		Advert a = new Advert("AD" + (adverts.size() + 1), name, url, image);
		adverts.put(sellerTaxNo, a);
		return a;
	}

	private static Invoice fromIssued(Issued issued) {
		Invoice i = new Invoice();
		i.issued = issued;
		i.fpdm = issued.fpdm;
		i.fphm = issued.fphm;
		i.invoiceDate = issued.kprq;
		i.money = issued.total();
		i.payer = issued.buyer;
		i.payee = issued.seller;
		i.makerName = issued.seller;
		i.makerTaxno = issued.sellerTaxNo;
		i.goods = issued.goods();
		StringBuilder all = new StringBuilder();
		for (String[] line : issued.lines) {
			all.append(all.length() > 0 ? "," : "").append(line[0]);
		}
		i.pdetails = all.toString();
		i.remark = issued.remark;
		i.invoiceType = issued.electronic() ? "1" : "0";
		i.fileType = issued.electronic() ? "2" : "";
		return i;
	}

	// ---- the marks ----

	@Override
	public void register(final StandInServer server) {
		serverUrl = server.url();
		members = server.module(SignInModule.class).accounts;

		// 自动归集: the collected invoices grouped by seller.
		on(server, "0301", true, new Handler() {
			@Override
			public Object handle(Request req) {
				Map<String, List<Invoice>> bySeller = new LinkedHashMap<String, List<Invoice>>();
				for (Invoice i : invoices(session(req).memberId)) {
					if ("auto".equals(i.source)) {
						group(bySeller, i.makerTaxno).add(i);
					}
				}
				if (bySeller.isEmpty()) {
					return Replies.root(Replies.NO_DATA, "暂无自动归集的发票");
				}
				List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
				for (List<Invoice> list : bySeller.values()) {
					Map<String, String> row = new LinkedHashMap<String, String>();
					row.put("name", list.get(0).makerName);
					row.put("maker_taxno", list.get(0).makerTaxno);
					row.put("invoice_amt", sum(list));
					row.put("count", String.valueOf(list.size()));
					rows.add(row);
				}
				return Replies.rows("查询成功", rows);
			}
		});
		// 手动归集: the filed invoices grouped by folder type.
		on(server, "0302", true, new Handler() {
			@Override
			public Object handle(Request req) {
				Map<String, List<Invoice>> byType = new LinkedHashMap<String, List<Invoice>>();
				for (Invoice i : invoices(session(req).memberId)) {
					if ("manual".equals(i.source) && !"1".equals(i.fileType)) {
						group(byType, i.typeId).add(i);
					}
				}
				List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
				for (Category type : invoiceTypes) {
					List<Invoice> list = byType.get(type.typeId);
					if (list != null) {
						Map<String, String> row = typeRow(type);
						row.put("invoice_amt", sum(list));
						row.put("count", String.valueOf(list.size()));
						rows.add(row);
					}
				}
				if (rows.isEmpty()) {
					return Replies.root(Replies.NO_DATA, "暂无归集的发票");
				}
				return Replies.rows("查询成功", rows);
			}
		});
		// 发票用途: the folder's types.
		on(server, "0305", true, new Handler() {
			@Override
			public Object handle(Request req) {
				List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
				for (Category type : invoiceTypes) {
					rows.add(typeRow(type));
				}
				return Replies.rows("查询成功", rows);
			}
		});
		// The folder's types with the member's count and sum in each (flat reply).
		on(server, "3091", false, new Handler() {
			@Override
			public Object handle(Request req) {
				Member m = session(req);
				if (m == null) {
					return Replies.flat(Replies.SESSION_EXPIRED, Replies.SESSION_EXPIRED_MSG);
				}
				List<Map<String, String>> items = new ArrayList<Map<String, String>>();
				for (Category type : invoiceTypes) {
					List<Invoice> list = new ArrayList<Invoice>();
					for (Invoice i : invoices(m.memberId)) {
						if ("manual".equals(i.source) && type.typeId.equals(i.typeId)) {
							list.add(i);
						}
					}
					Map<String, String> item = new LinkedHashMap<String, String>();
					item.put("TYPE_ID", type.typeId);
					item.put("NAME", type.name);
					item.put("PICTURE_URL", type.pictureUrl);
					item.put("INVOICE_AMT", sum(list));
					item.put("COUNT", String.valueOf(list.size()));
					item.put("TYPE", type.kind);
					items.add(item);
				}
				return Replies.datas("查询成功", items);
			}
		});
		// 归集: files a checked invoice (by its code and number) under a folder type. Both the Root
		// readers and the flat reader (top-level replyCode) read this reply.
		on(server, "0314", true, new Handler() {
			@Override
			public Object handle(Request req) {
				Member m = session(req);
				if (!req.has("fpfm") || !req.has("type_id")) {
					return both(Replies.EMPTY_FIELD, "发票和发票类型不能为空");
				}
				if (held(m.memberId, req.get("fpfm")) != null) {
					return both(ALREADY_FILED, "此发票已经归集过了，请不要重复归集！");
				}
				Issued issued = taxOffice.findByKey(req.get("fpfm"));
				if (issued == null || type(req.get("type_id")) == null) {
					return both(NOT_ADDED, "添加失败");
				}
				file(m.memberId, issued, req.get("type_id"));
				return both(Replies.OK, "归集成功");
			}
		});
		// 导入PDF: an electronic invoice's PDF, filed under a type; the PDF must carry a registered
		// invoice (flat reply).
		on(server, "4001", false, new Handler() {
			@Override
			public Object handle(Request req) {
				Member m = session(req);
				if (m == null) {
					return Replies.flat(Replies.SESSION_EXPIRED, Replies.SESSION_EXPIRED_MSG);
				}
				byte[] file = req.files.get("file");
				if (file == null || !req.has("typeId")) {
					return Replies.flat(Replies.EMPTY_FIELD, "请选择PDF文件和发票类型");
				}
				String[] key = InvoiceDocuments.readKey(file);
				if (key == null) {
					return Replies.flat(NOT_ADDED, "无法识别该发票文件");
				}
				Issued issued = taxOffice.find(key[0], key[1]);
				if (issued == null || type(req.get("typeId")) == null) {
					return Replies.flat(NOT_ADDED, "未查询到该发票，导入失败");
				}
				if (held(m.memberId, issued.fpdm + issued.fphm) != null) {
					return Replies.flat(ALREADY_FILED, "此发票已在发票夹中");
				}
				Invoice i = file(m.memberId, issued, req.get("typeId"));
				i.fileType = "2";
				i.pdf = file;
				return Replies.flat(Replies.OK, "导入成功");
			}
		});
		// 发票列表: the member's invoices by type, seller, words and filing dates, a page at a time.
		on(server, "0402", true, new Handler() {
			@Override
			public Object handle(Request req) {
				List<Invoice> found = find(session(req).memberId, req);
				Map<String, String> attributes = new LinkedHashMap<String, String>();
				attributes.put("count", String.valueOf(found.size()));
				return Replies.root(Replies.OK, "查询成功").group(attributes, rows(page(found, req)));
			}
		});
		// 发票搜索: as 0402, also by invoice dates, with the count and sum of all found.
		on(server, "0418", true, new Handler() {
			@Override
			public Object handle(Request req) {
				List<Invoice> found = find(session(req).memberId, req);
				Map<String, String> attributes = new LinkedHashMap<String, String>();
				attributes.put("count", String.valueOf(found.size()));
				attributes.put("count_money", sum(found));
				return Replies.root(Replies.OK, "查询成功").group(attributes, rows(page(found, req)));
			}
		});
		// 发票详情: by record id, or code and number, or their key (invoice_fm); "IMG" gives a
		// picture record with its picture.
		on(server, "0408", true, new Handler() {
			@Override
			public Object handle(Request req) {
				Member m = session(req);
				Invoice i = owned(m, req.get("record_id"));
				if (i == null) {
					i = held(m.memberId, req.has("invoice_fm") ? req.get("invoice_fm") : req.get("fpdm") + req.get("fphm"));
				}
				if (i == null) {
					return Replies.root(Replies.NO_DATA, "未找到该发票");
				}
				i.isRead = "1";
				Map<String, String> row = new LinkedHashMap<String, String>();
				row.put("record_id", i.recordId);
				row.put("invoice_amt", i.money);
				row.put("invoice_date", i.invoiceDate);
				row.put("payee", i.payee);
				row.put("file_id", i.fileId);
				row.put("file_type", i.fileType);
				if ("IMG".equals(req.get("type"))) {
					Category category = category(i.typeId);
					row.put("head", i.image);
					row.put("create_date", i.createDate);
					row.put("file_name", category == null ? "" : category.name);
					row.put("type_id", i.typeId);
					row.put("picture_url", category == null ? "" : category.pictureUrl);
					row.put("remark", i.remark);
				} else {
					Region region = taxOffice.regionOf(i.fpdm);
					row.put("invoice_mx", i.goods);
					row.put("payer", i.payer);
					row.put("maker_taxno", i.makerTaxno);
					row.put("fpdm", i.fpdm);
					row.put("fphm", i.fphm);
					row.put("attribution", region == null ? "" : region.name + "|" + region.code);
					row.put("invoice_type", i.invoiceType);
				}
				return Replies.rows("查询成功", Collections.singletonList(row));
			}
		});
		Handler delete = new Handler() {
			@Override
			public Object handle(Request req) {
				Invoice i = owned(session(req), req.get("record_id"));
				if (i == null) {
					return Replies.root(Replies.NO_DATA, "未找到该发票");
				}
				invoices.remove(i.recordId);
				return Replies.root(Replies.OK, "删除成功");
			}
		};
		// 删除发票, and 删除记账 (a picture record).
		on(server, "0309", true, delete);
		on(server, "0306", true, delete);
		// 发票转发: to a member's mobile (the invoice goes into their folder) or to an e-mail
		// address (the mail gateway sends it with its PDF).
		on(server, "0901", true, new Handler() {
			@Override
			public Object handle(Request req) throws Exception {
				Member m = session(req);
				Invoice i = owned(m, req.get("record_id"));
				if (i == null) {
					i = held(m.memberId, req.get("fpfm"));
				}
				String to = req.get("membername").trim();
				if (i == null || to.isEmpty()) {
					return Replies.root(Replies.EMPTY_FIELD, "请选择发票并输入手机号或邮箱");
				}
				if (to.contains("@")) {
					outbox.add(new Mail(to, "发票：" + i.payee + " " + i.money + "元", i.key() + ".pdf", pdf(i)));
					return Replies.root(Replies.OK, "发票已转发至邮箱");
				}
				Member receiver = members.byMobile(to);
				if (receiver == null) {
					return Replies.root(Replies.UNKNOWN_ACCOUNT, "该手机号未注册");
				}
				if (held(receiver.memberId, i.key()) != null) {
					return Replies.root(ALREADY_FILED, "对方已有此发票");
				}
				Invoice copy = copy(i);
				copy.source = "auto";
				addInvoice(receiver.memberId, copy);
				return Replies.root(Replies.OK, "发票已转发");
			}
		});
		// The invoice's PDF, by code and number (member_id and token in the query).
		on(server, "10006", false, new Handler() {
			@Override
			public Object handle(Request req) throws Exception {
				Member m = session(req);
				Invoice i = m == null ? null : held(m.memberId, req.get("fpdm") + req.get("fphm"));
				if (i == null || !"2".equals(i.fileType)) {
					return Replies.root(Replies.NO_DATA, "未找到相关文件");
				}
				return pdf(i);
			}
		});
		// The invoice's QR code as a picture, to share (member_id in the query).
		on(server, "3090", false, new Handler() {
			@Override
			public Object handle(Request req) throws Exception {
				Invoice i = held(req.get("member_id"), req.get("fpdm") + req.get("fphm"));
				if (i == null) {
					return Replies.root(Replies.NO_DATA, "未找到该发票");
				}
				return InvoiceDocuments.qrPng(qrText(i));
			}
		});
		// The seller's advert (flat reply), and its picture.
		on(server, "3028", false, new Handler() {
			@Override
			public Object handle(Request req) {
				if (session(req) == null) {
					return Replies.root(Replies.SESSION_EXPIRED, Replies.SESSION_EXPIRED_MSG);
				}
				Advert a = adverts.get(req.get("nsrsbh"));
				if (a == null) {
					return Replies.flat(Replies.NO_DATA, "暂无广告");
				}
				Map<String, String> data = new LinkedHashMap<String, String>();
				data.put("ADID", a.adId);
				data.put("ADURL", a.url);
				data.put("ADNAME", a.name);
				data.put("HBASETABLE", "invoice_advert");
				return Replies.data("查询成功", data);
			}
		});
		on(server, "3029", false, new Handler() {
			@Override
			public Object handle(Request req) {
				for (Advert a : adverts.values()) {
					if (a.adId.equals(req.get("ADID"))) {
						return a.image;
					}
				}
				return Replies.root(Replies.NO_DATA, "暂无广告");
			}
		});
		// 刮奖: a prize of points (0, 5, 10 or 50), added to the member's points; the score is
		// in head.service.
		on(server, "2301", true, new Handler() {
			@Override
			public Object handle(Request req) {
				Member m = session(req);
				int[] prizes = {0, 5, 10, 50};
				int prize = prizes[random.nextInt(prizes.length)];
				m.score = String.valueOf(Integer.parseInt(m.score) + prize);
				return Replies.root(Replies.OK, "刮奖成功").service("score", String.valueOf(prize)).group(
						new ArrayList<Map<String, String>>());
			}
		});
		// 计入账单: bill entries from invoices of the list, or one made by hand (记一笔) with its photo
		// in content (Base64), which goes into the folder as a picture record; the invoices they came
		// from are marked as put in a bill today under the category (flat reply).
		on(server, "3048", false, new Handler() {
			@Override
			public Object handle(Request req) {
				Member m = session(req);
				if (m == null) {
					return Replies.flat(Replies.SESSION_EXPIRED, Replies.SESSION_EXPIRED_MSG);
				}
				JsonElement data;
				try {
					data = new JsonParser().parse(req.get("data"));
				} catch (RuntimeException e) {
					return Replies.flat(Replies.EMPTY_FIELD, "记账数据有误");
				}
				JsonArray list = data.isJsonObject() && data.getAsJsonObject().has("accounts")
						? data.getAsJsonObject().getAsJsonArray("accounts") : null;
				if (list == null || list.size() == 0) {
					return Replies.flat(Replies.EMPTY_FIELD, "请选择发票");
				}
				String today = now("yyyy-MM-dd");
				for (JsonElement e : list) {
					Map<String, String> fields = new LinkedHashMap<String, String>();
					for (Map.Entry<String, JsonElement> f : e.getAsJsonObject().entrySet()) {
						fields.put(f.getKey(), f.getValue().isJsonNull() ? "" : f.getValue().getAsString());
					}
					Category category = category(fields.get("TYPE_ID"));
					if (category == null) {
						return Replies.flat(Replies.EMPTY_FIELD, "请选择账单分类");
					}
					Account account = new Account(String.valueOf(nextAccount++), m.memberId, fields);
					accounts.add(account);
					if (req.has("content")) {
						fields.put("FILE_ID", picture(m.memberId, account, req.get("content")).fileId);
						fields.put("FILE_TYPE", "1");
					}
					Invoice i = owned(m, fields.get("RECORD_ID"));
					if (i == null && fields.get("INVOICE_FM") != null) {
						i = held(m.memberId, fields.get("INVOICE_FM"));
					}
					if (i != null) {
						i.refDate = today;
						i.refTypeName = category.name;
					}
				}
				return Replies.flat(Replies.OK, "记账成功");
			}
		});
		// 账单分类: the bill categories (flat reply).
		on(server, "30621", false, new Handler() {
			@Override
			public Object handle(Request req) {
				if (session(req) == null) {
					return Replies.flat(Replies.SESSION_EXPIRED, Replies.SESSION_EXPIRED_MSG);
				}
				List<Map<String, String>> items = new ArrayList<Map<String, String>>();
				for (Category c : accountCategories) {
					Map<String, String> item = new LinkedHashMap<String, String>();
					item.put("type_id", c.typeId);
					item.put("name", c.name);
					item.put("description", c.description);
					item.put("picture_url", c.pictureUrl);
					item.put("type", c.kind);
					items.add(item);
				}
				return Replies.datas("查询成功", items);
			}
		});
		// A bill category's or folder type's icon (TYPE_ID in the query).
		on(server, "3063", false, new Handler() {
			@Override
			public Object handle(Request req) throws Exception {
				return InvoiceDocuments.iconPng(req.get("TYPE_ID"));
			}
		});

		// ---- the tax office ----

		// 发票归属地: the code's region, whether the platform checks it, and what a check asks for.
		on(server, "0701", false, new Handler() {
			@Override
			public Object handle(Request req) {
				Region region = taxOffice.regionOf(req.get("fpdm"));
				if (region == null) {
					return Replies.flat(Replies.NO_DATA, "未找到发票归属地");
				}
				String fpdm = req.get("fpdm");
				boolean special = TaxOffice.asksAmount(fpdm);
				Map<String, String> condition = new LinkedHashMap<String, String>();
				condition.put("INVOICETYPEID", special ? "01" : fpdm.endsWith("11") ? "10" : "04");
				condition.put("INVOICETYPENAME", special ? "增值税专用发票" : fpdm.endsWith("11") ? "增值税电子普通发票" : "增值税普通发票");
				condition.put("FPDM", "1");
				condition.put("FPHM", "1");
				condition.put("KPRQ", "1");
				condition.put("KPJE", special ? "1" : "0");
				condition.put("JYM", special ? "0" : "1");
				condition.put("YZM", "0");
				Map<String, Object> conditions = new LinkedHashMap<String, Object>();
				conditions.put("CONDITION", condition);
				Map<String, Object> data = new LinkedHashMap<String, Object>();
				Region province = taxOffice.region(region.code.substring(0, 2) + "00");
				data.put("PROVINCENAME", province == null ? region.name : province.name);
				data.put("CITYNAME", region.name);
				data.put("ISOPEN", region.open ? "1" : "0");
				data.put("QUERYTYPE", "0");
				data.put("CONDITIONLIST", conditions);
				return Replies.data("查询成功", data);
			}
		});
		// 发票查验: genuine when the register holds the code and number and every other field sent
		// matches; else the tax office's reasons, in the partner format (QUERYTYPE 1) the screens
		// show as a failed check.
		on(server, "0702", false, new Handler() {
			@Override
			public Object handle(Request req) {
				String fpdm = req.get("fpdm").trim();
				String fphm = req.get("fphm").trim();
				if (fpdm.isEmpty() || fphm.isEmpty()) {
					return Replies.flat(Replies.EMPTY_FIELD, "发票代码和发票号码不能为空");
				}
				Region region = taxOffice.regionOf(fpdm);
				if (region == null || !region.open) {
					return Replies.flat(REGION_CLOSED, "当前发票不在平台查询区域");
				}
				String shown = imageCodes.get(req.get("deviceId"));
				if (req.has("yzm") && (shown == null || !shown.equals(req.get("yzm").trim()))) {
					return Replies.flat(Replies.WRONG_CODE, "验证码填写错误");
				}
				Issued found = taxOffice.find(fpdm, fphm);
				List<String> reasons = new ArrayList<String>();
				if (found == null) {
					reasons.add("发票代码或发票号码有误，税务机关无此发票的登记");
				} else {
					reasons = TaxOffice.mismatches(found, req.get("kprq"), req.get("kpje"), req.get("jym"), req.get("xhfswdjh"));
				}
				Map<String, String> data = new LinkedHashMap<String, String>();
				if (!reasons.isEmpty()) {
					JsonObject partner = new JsonObject();
					partner.addProperty("error", 0);
					partner.addProperty("info", "您所查询的发票不存在，可能原因如下：");
					StringBuilder memo = new StringBuilder();
					for (String r : reasons) {
						memo.append("<li>").append(r).append("</li>");
					}
					partner.addProperty("memo", memo.toString());
					data.put("QUERYTYPE", "1");
					data.put("YOUSHANGJSON", partner.toString());
					return Replies.data("查询成功", data);
				}
				Member m = session(req);
				data.put("QUERYTYPE", "0");
				data.put("FPDM", found.fpdm);
				data.put("FPHM", found.fphm);
				data.put("KPRQ", found.kprq);
				data.put("KPJE", found.total());
				data.put("HJJE", found.amount);
				data.put("HJSE", found.tax);
				data.put("JSHJ", found.total());
				data.put("JYM", found.jym);
				data.put("XHFMC", found.seller);
				data.put("XHFNSRSBH", found.sellerTaxNo);
				data.put("FKFMC", found.buyer);
				data.put("FKFNSRSBH", found.buyerTaxNo);
				data.put("KPR", found.issuer);
				data.put("BZ", found.remark);
				data.put("KPLX", "0");
				data.put("EWM", found.qrText());
				data.put("IS_EXIST", m != null && held(m.memberId, found.fpdm + found.fphm) != null ? "1" : "0");
				return Replies.data("查验成功", data);
			}
		});
		// 图形验证码 for a check, shown to the device (deviceId in the query).
		on(server, "0703", false, new Handler() {
			@Override
			public Object handle(Request req) throws Exception {
				StringBuilder code = new StringBuilder();
				for (int i = 0; i < 4; i++) {
					code.append(random.nextInt(10));
				}
				imageCodes.put(req.get("deviceId"), code.toString());
				return CaptchaImage.png(code.toString());
			}
		});
		// 保存查验结果 (the older check's protocol): files a checked invoice, given by its code and
		// number, with the user's note from the XML of its fields (savexml, URL-encoded with @ for
		// %); the reply is XML, "0" for saved.
		on(server, "0704", false, new Handler() {
			@Override
			public Object handle(Request req) throws Exception {
				Member m = session(req);
				if (m == null) {
					return xmlReply(Replies.SESSION_EXPIRED, Replies.SESSION_EXPIRED_MSG);
				}
				Issued issued = taxOffice.find(req.get("fpdm"), req.get("fphm"));
				if (issued == null) {
					return xmlReply(NOT_ADDED, "保存失败");
				}
				if (held(m.memberId, issued.fpdm + issued.fphm) != null) {
					return xmlReply(ALREADY_FILED, "此发票已经保存过了");
				}
				String xml = URLDecoder.decode(req.get("savexml").replace("@", "%"), "UTF-8");
				Invoice i = file(m.memberId, issued, invoiceTypes.get(invoiceTypes.size() - 1).typeId);
				int note = xml.indexOf("<xm>备注</xm>");
				if (note >= 0) {
					i.remark = element(xml.substring(note), "nr");
				}
				return xmlReply("0", "保存成功");
			}
		});
		// 支持查询的地区 (XML): the regions the platform checks, grouped by their pinyin's initial.
		on(server, "0706", false, new Handler() {
			@Override
			public Object handle(Request req) {
				String[][] groups = {{"A-G", "a", "g"}, {"H-K", "h", "k"}, {"L-S", "l", "s"}, {"T-Z", "t", "z"}};
				StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?><root><head><service>"
						+ "<replyCode>0</replyCode><replyMsg>查询成功</replyMsg></service></head><body><items>");
				for (String[] g : groups) {
					xml.append("<item><id>").append(g[0]).append("</id>");
					for (Region r : sortedRegions()) {
						char c = r.pinyin.charAt(0);
						if (r.open && c >= g[1].charAt(0) && c <= g[2].charAt(0)) {
							xml.append("<gsd>").append(r.name).append("</gsd>");
						}
					}
					xml.append("</item>");
				}
				return xml.append("</items></body></root>").toString();
			}
		});
		// 税务局查询: every region's tax office and the address of its check page (flat list).
		on(server, "1004", false, new Handler() {
			@Override
			public Object handle(Request req) throws UnsupportedEncodingException {
				List<Map<String, String>> items = new ArrayList<Map<String, String>>();
				for (Region r : taxOffice.regions()) {
					Map<String, String> item = new LinkedHashMap<String, String>();
					item.put("region", r.name);
					item.put("url", serverUrl + "/tax-office?region=" + URLEncoder.encode(r.code, "UTF-8"));
					items.add(item);
				}
				return Replies.datas("查询成功", items);
			}
		});
		// A tax office's check page.
		server.path("/tax-office", new Handler() {
			@Override
			public Object handle(Request req) {
				Region r = taxOffice.region(req.get("region"));
				String name = r == null ? "" : r.name;
				return "<html><head><meta charset=\"utf-8\"><title>" + name + "税务局发票查验</title></head><body><h1>"
						+ name + "税务局发票查验</h1><p>请输入发票代码、发票号码、开票日期和金额或校验码进行查验。</p></body></html>";
			}
		});

		// ---- feedback ----

		// 添加建议反馈.
		on(server, "1101", true, new Handler() {
			@Override
			public Object handle(Request req) {
				Member m = session(req);
				if (req.get("content").trim().isEmpty()) {
					return Replies.root(Replies.EMPTY_FIELD, "反馈内容不能为空");
				}
				String id = String.valueOf(nextFeedback++);
				feedbacks.put(id, new Feedback(id, m.memberId, req.get("content"), now("yyyy-MM-dd HH:mm:ss")));
				return Replies.root(Replies.OK, "提交成功，感谢您的反馈");
			}
		});
		// 建议反馈列表: newest first, a page at a time.
		on(server, "1102", true, new Handler() {
			@Override
			public Object handle(Request req) {
				List<Feedback> list = feedbacks(session(req).memberId);
				Collections.reverse(list);
				List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
				for (Feedback f : page(list, req)) {
					Map<String, String> row = new LinkedHashMap<String, String>();
					row.put("feedback_id", f.feedbackId);
					row.put("content", f.content);
					row.put("feedback_date", f.date);
					row.put("status", f.reply.isEmpty() ? "0" : "1");
					row.put("reply_content", f.reply);
					row.put("reply_date", f.replyDate);
					rows.add(row);
				}
				return Replies.rows("查询成功", rows);
			}
		});
		// 删除建议反馈.
		on(server, "1103", true, new Handler() {
			@Override
			public Object handle(Request req) {
				Feedback f = feedbacks.get(req.get("feedback_id"));
				if (f == null || !f.memberId.equals(session(req).memberId)) {
					return Replies.root(Replies.NO_DATA, "未找到该反馈");
				}
				feedbacks.remove(f.feedbackId);
				return Replies.root(Replies.OK, "删除成功");
			}
		});
	}

	// ---- helpers ----

	/** Puts a bill's photo (Base64) into the member's folder as a picture record under its category. */
	synchronized Invoice picture(String memberId, Account account, String image) {
		Invoice i = new Invoice();
		i.fileType = "1";
		i.image = image;
		i.typeId = account.fields.get("TYPE_ID");
		String date = account.fields.get("INVOICE_DATE");
		i.invoiceDate = date == null || date.length() < 10 ? now("yyyy-MM-dd") : date.substring(0, 10);
		String money = account.fields.get("MONEY");
		i.money = money == null || money.isEmpty() ? "0.00" : new BigDecimal(money).abs().toPlainString();
		i.remark = account.fields.get("REMARK") == null ? "" : account.fields.get("REMARK");
		return addInvoice(memberId, i);
	}

	/**
	 * Registers a mark whose handler runs under the module's lock; with checked, a call without a
	 * live session is answered as expired before the handler runs.
	 */
	private void on(StandInServer server, String mark, final boolean checked, final Handler handler) {
		server.mark(mark, new Handler() {
			@Override
			public Object handle(Request req) throws Exception {
				synchronized (InvoiceModule.this) {
					if (checked && session(req) == null) {
						return Replies.sessionExpired();
					}
					return handler.handle(req);
				}
			}
		});
	}

	private Member session(Request req) {
		return members.session(req);
	}

	/** The member's invoice with this record id, or null. */
	private Invoice owned(Member m, String recordId) {
		Invoice i = recordId == null ? null : invoices.get(recordId);
		return i != null && m != null && i.memberId.equals(m.memberId) ? i : null;
	}

	private Category type(String typeId) {
		for (Category c : invoiceTypes) {
			if (c.typeId.equals(typeId)) {
				return c;
			}
		}
		return null;
	}

	/** A bill category, or (for filed invoices) a folder type. */
	private Category category(String typeId) {
		for (Category c : accountCategories) {
			if (c.typeId.equals(typeId)) {
				return c;
			}
		}
		return type(typeId);
	}

	private static Map<String, String> typeRow(Category type) {
		Map<String, String> row = new LinkedHashMap<String, String>();
		row.put("name", type.name);
		row.put("type_id", type.typeId);
		row.put("picture_url", type.pictureUrl);
		return row;
	}

	private static List<Invoice> group(Map<String, List<Invoice>> groups, String key) {
		List<Invoice> list = groups.get(key);
		if (list == null) {
			list = new ArrayList<Invoice>();
			groups.put(key, list);
		}
		return list;
	}

	private static String sum(List<Invoice> list) {
		BigDecimal total = BigDecimal.ZERO;
		for (Invoice i : list) {
			total = total.add(new BigDecimal(i.money));
		}
		return total.setScale(2, RoundingMode.HALF_UP).toPlainString();
	}

	/**
	 * The member's invoices matching the request's filters: folder type (type_id), seller
	 * (maker_taxno), words (key, in seller, buyer, goods, remark, code, number or amount), filing
	 * dates (start_date, end_date) and invoice dates (invoice_start_date, invoice_end_date), each
	 * date inclusive.
	 */
	private List<Invoice> find(String memberId, Request req) {
		List<Invoice> found = new ArrayList<Invoice>();
		String key = req.get("key").trim();
		for (Invoice i : invoices(memberId)) {
			String filed = i.createDate.length() >= 10 ? i.createDate.substring(0, 10) : i.createDate;
			if ((req.has("type_id") && !req.get("type_id").equals(i.typeId))
					|| (req.has("maker_taxno") && !req.get("maker_taxno").equals(i.makerTaxno))
					|| (!key.isEmpty() && !(i.payee + "\n" + i.payer + "\n" + i.makerName + "\n" + i.goods + "\n" + i.pdetails
							+ "\n" + i.remark + "\n" + i.fpdm + "\n" + i.fphm + "\n" + i.money).contains(key))
					|| !within(filed, req.get("start_date"), req.get("end_date"))
					|| !within(i.invoiceDate, req.get("invoice_start_date"), req.get("invoice_end_date"))) {
				continue;
			}
			found.add(i);
		}
		return found;
	}

	/** Whether a yyyy-MM-dd date lies in the range; an empty bound does not bound. */
	private static boolean within(String date, String from, String to) {
		return (from.isEmpty() || date.compareTo(from) >= 0) && (to.isEmpty() || date.compareTo(to) <= 0);
	}

	/** The page (page_index, from 1) of a list, PAGE_SIZE at a time. */
	private static <T> List<T> page(List<T> list, Request req) {
		int index = 1;
		try {
			index = Math.max(1, Integer.parseInt(req.get("page_index")));
		} catch (NumberFormatException e) {
			// No page asked for: the first.
		}
		int from = (index - 1) * PAGE_SIZE;
		if (from >= list.size()) {
			return new ArrayList<T>();
		}
		return new ArrayList<T>(list.subList(from, Math.min(list.size(), from + PAGE_SIZE)));
	}

	private static List<Map<String, String>> rows(List<Invoice> list) {
		List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
		for (Invoice i : list) {
			rows.add(i.toRow());
		}
		return rows;
	}

	/** A reply both the Root readers and the flat readers (top-level replyCode) understand. */
	private static Replies.RootReply both(String code, String msg) {
		Replies.RootReply reply = Replies.root(code, msg);
		reply.put("replyCode", code);
		reply.put("replyMsg", msg);
		return reply;
	}

	private static Invoice copy(Invoice from) {
		Invoice i = new Invoice();
		i.issued = from.issued;
		i.fpdm = from.fpdm;
		i.fphm = from.fphm;
		i.invoiceDate = from.invoiceDate;
		i.money = from.money;
		i.payer = from.payer;
		i.payee = from.payee;
		i.makerName = from.makerName;
		i.makerTaxno = from.makerTaxno;
		i.goods = from.goods;
		i.pdetails = from.pdetails;
		i.invoiceType = from.invoiceType;
		i.fileType = from.fileType;
		i.remark = from.remark;
		i.pdf = from.pdf;
		return i;
	}

	/** The invoice's QR text: the tax office's, else one made from the folder's fields. */
	private static String qrText(Invoice i) {
		return i.issued != null ? i.issued.qrText() : "01,04," + i.fpdm + "," + i.fphm + "," + i.money + ","
				+ i.invoiceDate.replace("-", "") + ",,";
	}

	/** The invoice's PDF: the one imported, else made from the invoice. */
	private static byte[] pdf(Invoice i) {
		if (i.pdf != null) {
			return i.pdf;
		}
		Map<String, String> fields = new LinkedHashMap<String, String>();
		fields.put("发票代码", i.fpdm);
		fields.put("发票号码", i.fphm);
		fields.put("开票日期", i.invoiceDate);
		fields.put("校验码", i.issued == null ? "" : i.issued.jym);
		fields.put("购买方", i.payer);
		fields.put("销售方", i.payee);
		fields.put("销售方纳税人识别号", i.makerTaxno);
		fields.put("货物或应税劳务名称", i.pdetails);
		if (i.issued != null) {
			fields.put("金额", i.issued.amount);
			fields.put("税额", i.issued.tax);
		}
		fields.put("价税合计", i.money);
		fields.put("备注", i.remark);
		String title = "1".equals(i.invoiceType) ? "电子普通发票" : "普通发票";
		return InvoiceDocuments.pdf(title, fields, i.fpdm, i.fphm, qrText(i));
	}

	private List<Region> sortedRegions() {
		List<Region> list = taxOffice.regions();
		Collections.sort(list, new java.util.Comparator<Region>() {
			@Override
			public int compare(Region a, Region b) {
				return a.pinyin.compareTo(b.pinyin);
			}
		});
		return list;
	}

	/** The text of the first element of this name in an XML text, or "". */
	private static String element(String xml, String name) {
		if (xml == null) {
			return "";
		}
		int start = xml.indexOf("<" + name + ">");
		int end = xml.indexOf("</" + name + ">");
		return start < 0 || end < start ? "" : xml.substring(start + name.length() + 2, end).trim();
	}

	private static String xmlReply(String code, String msg) {
		return "<?xml version=\"1.0\" encoding=\"UTF-8\"?><root><head><service><replyCode>" + code + "</replyCode><replyMsg>"
				+ msg + "</replyMsg></service></head><body></body></root>";
	}

	private static String now(String pattern) {
		return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date());
	}
}
