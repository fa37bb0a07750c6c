// Part of the stand-in for the app's server (stubs/server): the newer bookkeeping (记账, OCRService's
// tally/* under /ticket/) and the input vouchers of the smart-finance service (智能财务, OCRService's
// intellectTaxInfo/* and tax/*, kept by JinXiangFinance). Every call carries the newer session
// (userId, token; NewSignInModule). Bills are kept per member in memory:
//   tally/tallyClazz   the categories of expenses (type "0") or of income ("1")
//   tally/addTally     a new bill: date yyyyMMdd, amount, type, category id, note
//   tally/changeTally  changes a bill of the member (the category by id, or by its name)
//   tally/deleteTally  deletes a bill of the member
//   tally/tallyIndex   a month's bills (date yyyyMM), newest first, with the month's expenses and
//                      income summed from them
//   tally/statistics   the month's largest expense category
// A bill keeps the invoice code and number the screens send with it (changeTally). The member's
// checked invoices ("my invoices", NewInvoiceModule) are booked as expenses (其他) of their date
// when a month is asked for, once each, with their seller, purchaser and PDF's address.
package server;

import server.Accounts.Member;

import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public class JiZhangModule implements Module {

	static final String EXPENSE = "0";
	static final String INCOME = "1";
	/** No bill of the member has the id given. */
	static final int NO_BILL = 7;

	/** A category of bills; ids are unique over both types. */
	static final class Clazz {
		final int id;
		final String type;
		final String name;

		Clazz(int id, String type, String name) {
			this.id = id;
			this.type = type;
			this.name = name;
		}
	}

	/** One bill of a member. */
	static final class Bill {
		final String id;
		final String memberId;
		String type;
		String clazz;
		BigDecimal amount;
		/** yyyyMMdd. */
		String date;
		String message;
		String invoiceCode;
		String invoiceNum;
		/** The booked invoice's purchaser, seller and PDF's address; "" for a bill of no invoice. */
		String purchaser = "";
		String seller = "";
		String fileUrl = "";
		/** Order of entry, newest last: breaks ties between bills of one day. */
		final long seq;

		Bill(String id, String memberId, long seq) {
			this.id = id;
			this.memberId = memberId;
			this.seq = seq;
		}
	}

	/** The categories the app has a colour and an icon for (MineJiZhangActivity, ZhiChuListAdapter). */
	private static final List<Clazz> CLAZZES = new ArrayList<Clazz>();

	static {
		String[] expense = {"餐饮", "购物", "日用", "交通", "住房", "水电费", "通信", "服饰", "美容", "医疗", "教育",
				"娱乐", "运动", "旅行", "社交", "宠物", "亲子", "汽车", "金融保险", "其他"};
		String[] income = {"工资", "奖金", "兼职", "理财", "礼金", "其他"};
		int id = 1;
		for (String name : expense) {
			CLAZZES.add(new Clazz(id++, EXPENSE, name));
		}
		for (String name : income) {
			CLAZZES.add(new Clazz(id++, INCOME, name));
		}
	}

	private NewSignInModule signIn;
	private NewInvoiceModule invoices;
	private final List<Bill> bills = new ArrayList<Bill>();
	/** The invoices booked already, by member, code and number: a booked bill deleted stays deleted. */
	private final Set<String> booked = new HashSet<String>();
	private long nextId = 1;

	/** The smart-finance service's accounts and vouchers. */
	final JinXiangFinance finance = new JinXiangFinance();

	@Override
	public void register(StandInServer server) {
		signIn = server.module(NewSignInModule.class);
		invoices = server.module(NewInvoiceModule.class);

		// 支出/收入分类
		on(server, "tally/tallyClazz", new Call() {
			@Override
			public Object handle(Member m, Request req) {
				if (!EXPENSE.equals(req.get("type")) && !INCOME.equals(req.get("type"))) {
					return HttpResults.result(HttpResults.EMPTY_FIELD, "请选择收支类型");
				}
				List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
				for (Clazz c : CLAZZES) {
					if (c.type.equals(req.get("type"))) {
						Map<String, Object> item = new LinkedHashMap<String, Object>();
						item.put("id", c.id);
						item.put("name", c.name);
						list.add(item);
					}
				}
				Map<String, Object> data = new LinkedHashMap<String, Object>();
				data.put("tallyClazz", list);
				return HttpResults.ok("获取成功", data);
			}
		});
		// 新增账单
		on(server, "tally/addTally", new Call() {
			@Override
			public Object handle(Member m, Request req) {
				Bill b = new Bill(String.valueOf(nextId), m.memberId, nextId);
				Map<String, Object> refused = fill(b, req);
				if (refused != null) {
					return refused;
				}
				nextId++;
				bills.add(b);
				return HttpResults.ok("添加成功", idOf(b));
			}
		});
		// 修改账单: the fields as newly given; the invoice code and number as the screen sends them.
		on(server, "tally/changeTally", new Call() {
			@Override
			public Object handle(Member m, Request req) {
				Bill b = bill(m, req.get("id"));
				if (b == null) {
					return HttpResults.result(NO_BILL, "账单不存在");
				}
				Map<String, Object> refused = fill(b, req);
				if (refused != null) {
					return refused;
				}
				return HttpResults.ok("修改成功", idOf(b));
			}
		});
		// 删除账单
		on(server, "tally/deleteTally", new Call() {
			@Override
			public Object handle(Member m, Request req) {
				Bill b = bill(m, req.get("id"));
				if (b == null) {
					return HttpResults.result(NO_BILL, "账单不存在");
				}
				bills.remove(b);
				return HttpResults.ok("删除成功", idOf(b));
			}
		});
		// 记账首页: the month's bills and totals.
		on(server, "tally/tallyIndex", new Call() {
			@Override
			public Object handle(Member m, Request req) {
				List<Bill> month = month(m, req);
				if (month == null) {
					return HttpResults.result(HttpResults.EMPTY_FIELD, "请选择月份");
				}
				BigDecimal expend = BigDecimal.ZERO;
				BigDecimal income = BigDecimal.ZERO;
				List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
				for (Bill b : month) {
					if (EXPENSE.equals(b.type)) {
						expend = expend.add(b.amount);
					} else {
						income = income.add(b.amount);
					}
					list.add(item(b));
				}
				Map<String, Object> data = new LinkedHashMap<String, Object>();
				data.put("expend", expend.doubleValue());
				data.put("income", income.doubleValue());
				data.put("tallyList", list);
				return HttpResults.ok("获取成功", data);
			}
		});
		// 记账统计: the expense category the month spent most on, and the month's expenses.
		on(server, "tally/statistics", new Call() {
			@Override
			public Object handle(Member m, Request req) {
				List<Bill> month = month(m, req);
				if (month == null) {
					return HttpResults.result(HttpResults.EMPTY_FIELD, "请选择月份");
				}
				Map<String, BigDecimal> byClazz = new LinkedHashMap<String, BigDecimal>();
				BigDecimal expend = BigDecimal.ZERO;
				for (Bill b : month) {
					if (EXPENSE.equals(b.type)) {
						BigDecimal sum = byClazz.get(b.clazz);
						byClazz.put(b.clazz, sum == null ? b.amount : sum.add(b.amount));
						expend = expend.add(b.amount);
					}
				}
				String top = null;
				for (Map.Entry<String, BigDecimal> e : byClazz.entrySet()) {
					if (top == null || e.getValue().compareTo(byClazz.get(top)) > 0) {
						top = e.getKey();
					}
				}
				Map<String, Object> data = new LinkedHashMap<String, Object>();
				data.put("userId", m.memberId);
				data.put("tallyType", 0);
				data.put("tallyClazz", top);
				data.put("taxRate", top == null ? 0d : byClazz.get(top).doubleValue());
				data.put("expend", expend.doubleValue());
				return HttpResults.ok("获取成功", data);
			}
		});
		finance.register(this, server);
	}

	/**
	 * Sets the bill's fields from an add or change request; the refusal to send back when a field
	 * is wrong (the bill is then left as it was).
	 */
	private Map<String, Object> fill(Bill b, Request req) {
		String type = req.get("tallyType");
		if (!EXPENSE.equals(type) && !INCOME.equals(type)) {
			return HttpResults.result(HttpResults.EMPTY_FIELD, "请选择收支类型");
		}
		Clazz clazz = clazz(type, req.get("tallyClazz"));
		if (clazz == null) {
			return HttpResults.result(HttpResults.EMPTY_FIELD, "请选择类型");
		}
		BigDecimal amount;
		try {
			amount = new BigDecimal(req.get("tallyMoney").trim());
		} catch (NumberFormatException e) {
			return HttpResults.result(HttpResults.EMPTY_FIELD, "请输入金额");
		}
		if (amount.signum() <= 0) {
			return HttpResults.result(HttpResults.EMPTY_FIELD, "请输入金额");
		}
		if (parse("yyyyMMdd", req.get("tallyDate")) == null) {
			return HttpResults.result(HttpResults.EMPTY_FIELD, "请选择日期");
		}
		b.type = type;
		b.clazz = clazz.name;
		b.amount = amount.setScale(2, BigDecimal.ROUND_HALF_UP);
		b.date = req.get("tallyDate");
		b.message = req.get("message");
		b.invoiceCode = req.has("invoiceCode") ? req.get("invoiceCode") : null;
		b.invoiceNum = req.has("invoiceNum") ? req.get("invoiceNum") : null;
		return null;
	}

	/** The category of the type by its id, or by its name (as a bill shows it); null if none. */
	private static Clazz clazz(String type, String idOrName) {
		for (Clazz c : CLAZZES) {
			if (c.type.equals(type) && (String.valueOf(c.id).equals(idOrName) || c.name.equals(idOrName))) {
				return c;
			}
		}
		return null;
	}

	private Bill bill(Member m, String id) {
		for (Bill b : bills) {
			if (b.memberId.equals(m.memberId) && b.id.equals(id)) {
				return b;
			}
		}
		return null;
	}

	/**
	 * The member's bills of the month asked for (date, yyyyMM), newest first, their invoices
	 * booked first; null if the month is not one.
	 */
	private List<Bill> month(Member m, Request req) {
		String yyyyMM = req.get("date");
		if (parse("yyyyMM", yyyyMM) == null) {
			return null;
		}
		book(m, req);
		List<Bill> month = new ArrayList<Bill>();
		for (Bill b : bills) {
			if (b.memberId.equals(m.memberId) && b.date.startsWith(yyyyMM)) {
				month.add(b);
			}
		}
		Collections.sort(month, new Comparator<Bill>() {
			@Override
			public int compare(Bill a, Bill b) {
				int byDate = b.date.compareTo(a.date);
				return byDate != 0 ? byDate : Long.compare(b.seq, a.seq);
			}
		});
		return month;
	}

	/** Books the member's invoices not booked yet as expenses (其他) of their date, in the order checked. */
	private void book(Member m, Request req) {
		List<Map<String, Object>> rows = invoices.rows(m, req);
		for (int i = rows.size() - 1; i >= 0; i--) {
			Map<String, Object> r = rows.get(i);
			if (booked.add(m.memberId + "/" + r.get("invoiceCode") + "/" + r.get("invoiceNum"))) {
				Bill b = new Bill(String.valueOf(nextId), m.memberId, nextId++);
				b.type = EXPENSE;
				b.clazz = "其他";
				b.amount = ((BigDecimal) r.get("taxRate")).setScale(2, BigDecimal.ROUND_HALF_UP);
				b.date = ((String) r.get("billingDate")).replace("-", "");
				b.invoiceCode = (String) r.get("invoiceCode");
				b.invoiceNum = (String) r.get("invoiceNum");
				b.purchaser = (String) r.get("purchaser");
				b.seller = (String) r.get("salesPart");
				b.fileUrl = (String) r.get("invoiceFileUrl");
				bills.add(b);
			}
		}
	}

	/** A bill as JiZhangHomeData.TallyListBean reads it. */
	private static Map<String, Object> item(Bill b) {
		Map<String, Object> item = new LinkedHashMap<String, Object>();
		item.put("id", b.id);
		item.put("userId", b.memberId);
		item.put("tallyType", Integer.parseInt(b.type));
		item.put("tallyClazz", b.clazz);
		item.put("taxRate", b.amount.doubleValue());
		item.put("billingDate", b.date.substring(0, 4) + "-" + b.date.substring(4, 6) + "-" + b.date.substring(6));
		item.put("message", b.message);
		item.put("invoiceCode", b.invoiceCode);
		item.put("invoiceNum", b.invoiceNum);
		item.put("purchaser", b.purchaser);
		item.put("salesPart", b.seller);
		item.put("invoiceFileUrl", b.fileUrl);
		return item;
	}

	private static Map<String, Object> idOf(Bill b) {
		Map<String, Object> data = new LinkedHashMap<String, Object>();
		data.put("id", b.id);
		return data;
	}

	/** The date the text holds in the pattern, strictly; null if it holds none. */
	static Date parse(String pattern, String text) {
		SimpleDateFormat f = new SimpleDateFormat(pattern, Locale.CHINA);
		f.setLenient(false);
		try {
			return text.length() == pattern.length() ? f.parse(text) : null;
		} catch (ParseException e) {
			return null;
		}
	}

	/** A call of a signed-in member; the handler runs under this module's lock. */
	interface Call {
		Object handle(Member m, Request req) throws Exception;
	}

	/** Registers a path under /ticket/: no newer session, the expired-token reply. */
	void on(StandInServer server, String path, final Call call) {
		server.path(NewSignInModule.BASE + path, new Handler() {
			@Override
			public Object handle(Request req) throws Exception {
				Member m = signIn.session(req);
				if (m == null) {
					return HttpResults.tokenExpired();
				}
				synchronized (JiZhangModule.this) {
					return call.handle(m, req);
				}
			}
		});
	}
}
