// Part of the stand-in for the app's server (stubs/server): the older bookkeeping (记账) of the bill
// tab. The bills are the bill entries the invoice folder keeps (InvoiceModule.accounts: mark 3048
// makes them, by hand with an optional photo or from invoices of the list); this module reads and
// changes them and keeps the members' monthly budgets and period (recurring) accounts:
//   3096  a month's bills (invoice_date yyyy-MM) grouped by day, each day with its spending and
//         income summed from them (spending negative)
//   3067  the totals by category of a month (invoice_date yyyy-MM) or, with DATA_TYPE YEAR, of a
//         year (yyyy): payItems (spending, negative) and inComeItems
//   3051  the bills of one category (TYPE_ID) in a month or a year, spending (PAY=Y) or income
//         (INCOME=Y) or of a source (ACCT_SRC), ten a page (CURR_PAGE)
//   3053  a bill (ACCOUNT_ID) with its photo (IMG, Base64) if it has one
//   3052  deletes a bill; an invoice it came from (RECORD_ID, INVOICE_FM) may be put in a bill again
//   3054  changes a bill: amount, category, maker, note, date, photo (content; IS_C 1 takes it away)
//   3064  a month's budget (CREATE_DATE yyyy-MM); with AMOUNT it is set first
//   3043  adds a period account: amount, category, maker, note, cycle (ACCT_CYCLE 00 once, 01 daily,
//         02 weekly, 03 monthly, 04 workdays) and its day (DATA_VALUE), photo (Content)
//   3045  changes a period account; with STATUS alone it opens ("0") or pauses ("1") it
//   3046  deletes a period account
//   3068  the member's period accounts, newest first, ten a page (curr_page)
//   0303  adds a type (归类) to the invoice folder (name, picture_url)
// Replies are flat ({replyCode, replyMsg, data}) as the screens' beans read them; 0303's is a Root.
package server;

import server.Accounts.Member;
import server.InvoiceModule.Account;
import server.InvoiceModule.Category;
import server.InvoiceModule.Invoice;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class BookkeepingModule implements Module {

	/** Rows a page of the bills of a category, or of the period accounts, holds. */
	static final int PAGE_SIZE = 10;

	/** A period (recurring) account of a member. */
	public static class Period {
		public final String accountId;
		public final String memberId;
		public final String createDate;
		/** "0" open, "1" paused. */
		public String status = "0";
		public String money;
		public String typeId;
		public String makerName = "";
		public String remark = "";
		/** 00 once, 01 daily, 02 weekly, 03 monthly, 04 workdays. */
		public String cycle;
		/** The cycle's day: yyyyMMdd once, 01..07 the weekday, dd the day of the month; else "". */
		public String accountDate = "";
		/** The photo, Base64, or "". */
		public String image = "";

		Period(String accountId, String memberId, String createDate) {
			this.accountId = accountId;
			this.memberId = memberId;
			this.createDate = createDate;
		}
	}

	private final List<Period> periods = new ArrayList<Period>();
	/** Budgets by member id and month (memberId + " " + yyyy-MM). */
	private final Map<String, BigDecimal> budgets = new HashMap<String, BigDecimal>();
	private Accounts members;
	private InvoiceModule folder;
	private int nextPeriod = 1;

	/** The member's period accounts, newest first. */
	public synchronized List<Period> periods(String memberId) {
		List<Period> list = new ArrayList<Period>();
		for (Period p : periods) {
			if (p.memberId.equals(memberId)) {
				list.add(p);
			}
		}
		Collections.reverse(list);
		return list;
	}

	/** The member's budget of a month (yyyy-MM), or null. */
	public synchronized BigDecimal budget(String memberId, String month) {
		return budgets.get(memberId + " " + month);
	}

	@Override
	public void register(StandInServer server) {
		members = server.module(SignInModule.class).accounts;
		folder = server.module(InvoiceModule.class);

		// 月账单: the month's bills by day, newest day first.
		on(server, "3096", new Handler() {
			@Override
			public Object handle(Request req) {
				Map<String, List<Account>> byDay = new LinkedHashMap<String, List<Account>>();
				for (Account a : newestFirst(bills(session(req), req.get("invoice_date")))) {
					String day = day(a);
					if (!byDay.containsKey(day)) {
						byDay.put(day, new ArrayList<Account>());
					}
					byDay.get(day).add(a);
				}
				if (byDay.isEmpty()) {
					return Replies.flat(Replies.NO_DATA, "本月暂无账单");
				}
				List<Map<String, Object>> days = new ArrayList<Map<String, Object>>();
				for (Map.Entry<String, List<Account>> e : byDay.entrySet()) {
					BigDecimal pay = BigDecimal.ZERO;
					BigDecimal income = BigDecimal.ZERO;
					List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
					for (Account a : e.getValue()) {
						if (isIncome(a)) {
							income = income.add(money(a));
						} else {
							pay = pay.add(money(a));
						}
						rows.add(row(a));
					}
					Map<String, Object> d = new LinkedHashMap<String, Object>();
					d.put("date", e.getKey());
					d.put("payMoney", pay);
					d.put("inComeMoney", income);
					d.put("accounts", rows);
					days.add(d);
				}
				return Replies.datas("查询成功", days);
			}
		});
		// 按类别统计: spending and income of the month (or year) summed by category, largest first.
		on(server, "3067", new Handler() {
			@Override
			public Object handle(Request req) {
				List<Account> list = bills(session(req), req.get("invoice_date"));
				if (list.isEmpty()) {
					return Replies.flat(Replies.NO_DATA, "暂无账单");
				}
				Map<String, BigDecimal> pay = new LinkedHashMap<String, BigDecimal>();
				Map<String, BigDecimal> income = new LinkedHashMap<String, BigDecimal>();
				for (Account a : list) {
					Map<String, BigDecimal> sums = isIncome(a) ? income : pay;
					String type = field(a, "TYPE_ID");
					BigDecimal sum = sums.get(type);
					sums.put(type, sum == null ? money(a) : sum.add(money(a)));
				}
				Map<String, Object> items = new LinkedHashMap<String, Object>();
				items.put("payItems", typeItems(pay));
				items.put("inComeItems", typeItems(income));
				Map<String, Object> data = new LinkedHashMap<String, Object>();
				data.put("items", items);
				return Replies.data("查询成功", data);
			}
		});
		// 分类账单列表: one category's bills, newest first, a page at a time.
		on(server, "3051", new Handler() {
			@Override
			public Object handle(Request req) {
				List<Account> found = new ArrayList<Account>();
				for (Account a : newestFirst(bills(session(req), req.get("INVOICE_DATE")))) {
					if ((req.has("TYPE_ID") && !req.get("TYPE_ID").equals(field(a, "TYPE_ID")))
							|| ("Y".equals(req.get("INCOME")) && !isIncome(a))
							|| ("Y".equals(req.get("PAY")) && isIncome(a))
							|| (req.has("ACCT_SRC") && !req.get("ACCT_SRC").equals(field(a, "ACCT_SRC")))) {
						continue;
					}
					found.add(a);
				}
				List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
				for (Account a : page(found, req.get("CURR_PAGE"))) {
					rows.add(row(a));
				}
				if (rows.isEmpty()) {
					return Replies.flat(Replies.NO_DATA, "暂无账单");
				}
				return Replies.datas("查询成功", rows);
			}
		});
		// 账单详情.
		on(server, "3053", new Handler() {
			@Override
			public Object handle(Request req) {
				Account a = folder.account(session(req).memberId, req.get("ACCOUNT_ID"));
				if (a == null) {
					return Replies.flat(Replies.NO_DATA, "该账单不存在");
				}
				Map<String, Object> detail = row(a);
				Invoice picture = picture(a);
				detail.put("IMG", picture == null ? "" : picture.image);
				return Replies.data("查询成功", detail);
			}
		});
		// 删除账单.
		on(server, "3052", new Handler() {
			@Override
			public Object handle(Request req) {
				Member m = session(req);
				Account a = folder.account(m.memberId, req.get("ACCOUNT_ID"));
				if (a == null) {
					return Replies.flat(Replies.NO_DATA, "该账单不存在");
				}
				folder.removeAccount(a);
				Invoice picture = picture(a);
				if (picture != null) {
					folder.removeInvoice(picture.recordId);
				}
				// The invoice the bill came from may go into a bill again.
				Invoice from = req.has("RECORD_ID") ? folder.invoice(req.get("RECORD_ID")) : null;
				if (from == null && req.has("INVOICE_FM")) {
					from = folder.held(m.memberId, req.get("INVOICE_FM"));
				}
				if (from != null && from.memberId.equals(m.memberId)) {
					from.refDate = "";
					from.refTypeName = "";
				}
				return Replies.flat(Replies.OK, "删除成功");
			}
		});
		// 修改账单.
		on(server, "3054", new Handler() {
			@Override
			public Object handle(Request req) {
				Member m = session(req);
				Account a = folder.account(m.memberId, req.get("ACCOUNT_ID"));
				if (a == null) {
					return Replies.flat(Replies.NO_DATA, "该账单不存在");
				}
				BigDecimal money = amount(req.get("MONEY"));
				if (money == null || money.signum() == 0) {
					return Replies.flat(Replies.EMPTY_FIELD, "请输入金额");
				}
				if (category(req.get("TYPE_ID")) == null) {
					return Replies.flat(Replies.EMPTY_FIELD, "请选择账单分类");
				}
				a.fields.put("MONEY", money.toPlainString());
				a.fields.put("TYPE_ID", req.get("TYPE_ID"));
				a.fields.put("MAKER_NAME", req.get("MAKER_NAME"));
				a.fields.put("REMARK", req.get("REMARK"));
				if (req.has("INVOICE_DATE")) {
					a.fields.put("INVOICE_DATE", req.get("INVOICE_DATE"));
				}
				Invoice picture = picture(a);
				if (req.has("content")) {
					if (picture == null) {
						a.fields.put("FILE_ID", folder.picture(m.memberId, a, req.get("content")).fileId);
						a.fields.put("FILE_TYPE", "1");
					} else {
						picture.image = req.get("content");
						picture.typeId = req.get("TYPE_ID");
					}
				} else if ("1".equals(req.get("IS_C")) && picture != null) {
					// The photo was taken away on the screen.
					folder.removeInvoice(picture.recordId);
					a.fields.put("FILE_ID", "");
				}
				return Replies.flat(Replies.OK, "修改成功");
			}
		});
		// 月预算: sets it when AMOUNT comes with the call, then gives it.
		on(server, "3064", new Handler() {
			@Override
			public Object handle(Request req) {
				Member m = session(req);
				String month = req.get("CREATE_DATE");
				if (month.length() < 7) {
					return Replies.flat(Replies.EMPTY_FIELD, "请选择月份");
				}
				month = month.substring(0, 7);
				if (req.has("AMOUNT")) {
					BigDecimal amount = amount(req.get("AMOUNT"));
					if (amount == null || amount.signum() < 0) {
						return Replies.flat(Replies.EMPTY_FIELD, "请输入正确的预算金额");
					}
					budgets.put(m.memberId + " " + month, amount.setScale(2, RoundingMode.HALF_UP));
				}
				BigDecimal budget = budgets.get(m.memberId + " " + month);
				if (budget == null) {
					return Replies.flat(Replies.NO_DATA, "本月暂未设置预算");
				}
				Map<String, Object> item = new LinkedHashMap<String, Object>();
				item.put("BUDGET_ID", m.memberId + "-" + month);
				item.put("AMOUNT", budget);
				item.put("MEMBER_ID", m.memberId);
				item.put("CREATE_DATE", monthStart(month));
				return Replies.datas("查询成功", Collections.singletonList(item));
			}
		});

		// ---- period accounts ----

		on(server, "3043", new Handler() {
			@Override
			public Object handle(Request req) {
				Member m = session(req);
				Period p = new Period(String.valueOf(nextPeriod), m.memberId, now("yyyy-MM-dd HH:mm:ss"));
				String refused = fill(p, req, req.get("DATA_VALUE"));
				if (refused != null) {
					return Replies.flat(Replies.EMPTY_FIELD, refused);
				}
				nextPeriod++;
				periods.add(p);
				return Replies.flat(Replies.OK, "保存成功");
			}
		});
		on(server, "3045", new Handler() {
			@Override
			public Object handle(Request req) {
				Period p = period(session(req), req.get("ACCOUNT_ID"));
				if (p == null) {
					return Replies.flat(Replies.NO_DATA, "该周期记账不存在");
				}
				if (req.has("MONEY")) {
					String refused = fill(p, req, req.get("ACCOUNT_DATE"));
					if (refused != null) {
						return Replies.flat(Replies.EMPTY_FIELD, refused);
					}
				}
				if ("0".equals(req.get("STATUS")) || "1".equals(req.get("STATUS"))) {
					p.status = req.get("STATUS");
				}
				return Replies.flat(Replies.OK, "修改成功");
			}
		});
		on(server, "3046", new Handler() {
			@Override
			public Object handle(Request req) {
				Period p = period(session(req), req.get("ACCOUNT_ID"));
				if (p == null) {
					return Replies.flat(Replies.NO_DATA, "该周期记账不存在");
				}
				periods.remove(p);
				return Replies.flat(Replies.OK, "删除成功");
			}
		});
		on(server, "3068", new Handler() {
			@Override
			public Object handle(Request req) {
				List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
				for (Period p : page(periods(session(req).memberId), req.get("curr_page"))) {
					Category c = category(p.typeId);
					Map<String, String> row = new LinkedHashMap<String, String>();
					row.put("ACCOUNT_ID", p.accountId);
					row.put("MEMBER_ID", p.memberId);
					row.put("ACCT_CYCLE", p.cycle);
					row.put("ACCOUNT_DATE", p.accountDate);
					row.put("CREATE_DATE", p.createDate);
					row.put("MONEY", p.money);
					row.put("TYPE_ID", p.typeId);
					row.put("TYPE_NAME", c == null ? "" : c.name);
					row.put("MAKER_NAME", p.makerName);
					row.put("REMARK", p.remark);
					row.put("STATUS", p.status);
					row.put("FILE_TYPE", p.image.isEmpty() ? "" : "1");
					row.put("FILE_ID", p.image.isEmpty() ? "" : "P" + p.accountId);
					row.put("IS_ACCT", "0");
					row.put("NUM", "1");
					rows.add(row);
				}
				if (rows.isEmpty()) {
					return Replies.flat(Replies.NO_DATA, "暂无周期记账");
				}
				return Replies.datas("查询成功", rows);
			}
		});

		// 添加归类: a type of the invoice folder (a Root reply, as the screen reads it).
		on(server, "0303", new Handler() {
			@Override
			public Object handle(Request req) {
				String name = req.get("name").trim();
				if (name.isEmpty() || !req.has("picture_url")) {
					return Replies.root(Replies.EMPTY_FIELD, "请填写分类名称并选择图片");
				}
				if (folder.addInvoiceType(name, req.get("picture_url")) == null) {
					return Replies.root(InvoiceModule.ALREADY_FILED, "此发票夹已添加过,请不要重复添加");
				}
				return Replies.root(Replies.OK, "添加成功!");
			}
		});
	}

	// ---- helpers ----

	/**
	 * Registers a mark whose handler runs under the module's lock once the call's session is
	 * found: member_id (or MEMBER_ID) and token, or the token alone for the calls that send no
	 * member id; without one the call is answered as expired.
	 */
	private void on(StandInServer server, String mark, final Handler handler) {
		server.mark(mark, new Handler() {
			@Override
			public Object handle(Request req) throws Exception {
				synchronized (BookkeepingModule.this) {
					if (session(req) == null) {
						return "0303".equals(req.get("mark")) ? Replies.sessionExpired()
								: Replies.flat(Replies.SESSION_EXPIRED, Replies.SESSION_EXPIRED_MSG);
					}
					return handler.handle(req);
				}
			}
		});
	}

	private Member session(Request req) {
		if (req.has("member_id") || req.has("MEMBER_ID")) {
			return members.session(req);
		}
		return req.has("token") ? members.byToken(req.get("token")) : null;
	}

	/** The member's bills whose date starts with the month (yyyy-MM) or year (yyyy) given. */
	private List<Account> bills(Member m, String period) {
		List<Account> list = new ArrayList<Account>();
		if (period.isEmpty()) {
			return list;
		}
		for (Account a : folder.accounts(m.memberId)) {
			if (field(a, "INVOICE_DATE").startsWith(period) && money(a) != null) {
				list.add(a);
			}
		}
		return list;
	}

	/** Newest first: by date, then by the order they were made in. */
	private static List<Account> newestFirst(List<Account> list) {
		List<Account> sorted = new ArrayList<Account>(list);
		Collections.sort(sorted, new Comparator<Account>() {
			@Override
			public int compare(Account a, Account b) {
				int byDate = field(b, "INVOICE_DATE").compareTo(field(a, "INVOICE_DATE"));
				return byDate != 0 ? byDate : Integer.valueOf(b.accountId).compareTo(Integer.valueOf(a.accountId));
			}
		});
		return sorted;
	}

	/** A bill as the lists and the detail give it. */
	private Map<String, Object> row(Account a) {
		Category c = category(field(a, "TYPE_ID"));
		Map<String, Object> row = new LinkedHashMap<String, Object>();
		row.put("ACCOUNT_ID", a.accountId);
		row.put("TYPE_ID", field(a, "TYPE_ID"));
		row.put("NAME", c == null ? "" : c.name);
		row.put("PICTURE_URL", c == null ? "" : c.pictureUrl);
		row.put("MONEY", money(a));
		row.put("MAKER_NAME", field(a, "MAKER_NAME"));
		row.put("REMARK", field(a, "REMARK"));
		row.put("INVOICE_DATE", day(a));
		row.put("ACCT_SRC", field(a, "ACCT_SRC").isEmpty() ? "0" : field(a, "ACCT_SRC"));
		row.put("RECORD_ID", field(a, "RECORD_ID"));
		row.put("INVOICE_FM", field(a, "INVOICE_FM"));
		row.put("FILE_ID", field(a, "FILE_ID"));
		row.put("FILE_TYPE", field(a, "FILE_TYPE"));
		row.put("NUM", 1);
		return row;
	}

	/** The category sums as the charts read them, largest amount first. */
	private List<Map<String, Object>> typeItems(Map<String, BigDecimal> sums) {
		List<Map.Entry<String, BigDecimal>> entries = new ArrayList<Map.Entry<String, BigDecimal>>(sums.entrySet());
		Collections.sort(entries, new Comparator<Map.Entry<String, BigDecimal>>() {
			@Override
			public int compare(Map.Entry<String, BigDecimal> a, Map.Entry<String, BigDecimal> b) {
				return b.getValue().abs().compareTo(a.getValue().abs());
			}
		});
		List<Map<String, Object>> items = new ArrayList<Map<String, Object>>();
		for (Map.Entry<String, BigDecimal> e : entries) {
			Category c = category(e.getKey());
			Map<String, Object> item = new LinkedHashMap<String, Object>();
			item.put("TYPE_ID", e.getKey());
			item.put("NAME", c == null ? "其他" : c.name);
			item.put("PICTURE_URL", c == null ? "" : c.pictureUrl);
			item.put("MONEY", e.getValue());
			items.add(item);
		}
		return items;
	}

	/** The bill's picture record in the folder, or null. */
	private Invoice picture(Account a) {
		String fileId = field(a, "FILE_ID");
		if (fileId.isEmpty()) {
			return null;
		}
		for (Invoice i : folder.invoices(a.memberId)) {
			if ("1".equals(i.fileType) && fileId.equals(i.fileId)) {
				return i;
			}
		}
		return null;
	}

	private Period period(Member m, String accountId) {
		for (Period p : periods) {
			if (p.memberId.equals(m.memberId) && p.accountId.equals(accountId)) {
				return p;
			}
		}
		return null;
	}

	/** Fills a period account from the call; gives the reason it is refused, or null. */
	private String fill(Period p, Request req, String day) {
		BigDecimal money = amount(req.get("MONEY"));
		if (money == null || money.signum() == 0) {
			return "金额不能为0";
		}
		if (category(req.get("TYPE_ID")) == null) {
			return "您还未选择分类";
		}
		String cycle = req.get("ACCT_CYCLE");
		if (!cycle.matches("0[0-4]")) {
			return "您还未选择重复周期";
		}
		// Daily and workday accounts have no day of their own (the screen sends "null").
		day = "01".equals(cycle) || "04".equals(cycle) || "null".equals(day) ? "" : day;
		if (day.isEmpty() && !"01".equals(cycle) && !"04".equals(cycle)) {
			return "请选择记账时间";
		}
		p.money = money.setScale(2, RoundingMode.HALF_UP).toPlainString();
		p.typeId = req.get("TYPE_ID");
		p.cycle = cycle;
		p.accountDate = day;
		p.makerName = req.get("MAKER_NAME");
		p.remark = req.get("remark");
		if (req.has("Content")) {
			p.image = req.get("Content");
		}
		return null;
	}

	/** A bill category (a folder type for bills made from filed invoices), or null. */
	private Category category(String typeId) {
		for (Category c : folder.accountCategories()) {
			if (c.typeId.equals(typeId)) {
				return c;
			}
		}
		for (Category c : folder.invoiceTypes()) {
			if (c.typeId.equals(typeId)) {
				return c;
			}
		}
		return null;
	}

	private static boolean isIncome(Account a) {
		return money(a).signum() > 0;
	}

	private static BigDecimal money(Account a) {
		return amount(a.fields.get("MONEY"));
	}

	private static BigDecimal amount(String text) {
		try {
			return text == null || text.trim().isEmpty() ? null : new BigDecimal(text.trim());
		} catch (NumberFormatException e) {
			return null;
		}
	}

	private static String field(Account a, String name) {
		String v = a.fields.get(name);
		return v == null ? "" : v;
	}

	/** The bill's day, yyyy-MM-dd. */
	private static String day(Account a) {
		String date = field(a, "INVOICE_DATE");
		return date.length() > 10 ? date.substring(0, 10) : date;
	}

	/** A page (from 1) of a list, PAGE_SIZE at a time. */
	private static <T> List<T> page(List<T> list, String pageText) {
		int page = 1;
		try {
			page = Math.max(1, Integer.parseInt(pageText));
		} catch (NumberFormatException e) {
			// No page asked for: the first.
		}
		int from = (page - 1) * PAGE_SIZE;
		if (from >= list.size()) {
			return new ArrayList<T>();
		}
		return new ArrayList<T>(list.subList(from, Math.min(list.size(), from + PAGE_SIZE)));
	}

	/** The first moment of a month (yyyy-MM), in milliseconds. */
	private static long monthStart(String month) {
		try {
			return new SimpleDateFormat("yyyy-MM", Locale.CHINA).parse(month).getTime();
		} catch (ParseException e) {
			return 0L;
		}
	}

	private static String now(String pattern) {
		return new SimpleDateFormat(pattern, Locale.CHINA).format(new java.util.Date());
	}
}
