// Part of the stand-in for the app's server (stubs/server): the members' business trips (差旅).
// Marks: 3003 create a trip plan (traveller, first and last day, purpose; gives the plan's id), 3002
// the trips (pages of 10, newest first), 3004 a trip's items, 3006 add an item (cost kind, amount,
// dates, places, kind of transport, a picture, invoices of the member's folder; the day's first
// item earns the "trip" task's points), 3009 delete a trip, 3010 delete items, 3011 send items to an
// e-mail address as a trip report (the mail gateway is a stand-in: reports()), 3008 a trip's
// forwards; 3055 the member's invoices of a period, to pick for an item (those already in an item
// carry its date as ref_trip_date), 3056 an item's invoices. The invoices are InvoiceModule's
// folder; an item's picture is served at /app/tripImage?ITEM_ID=…. Other modules and tests reach
// the trips through trips(memberId), addTrip(…), addItem(…) and reports().
package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import server.Accounts.Member;
import server.InvoiceModule.Invoice;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class BusinessModule implements Module {

	/** 3055: no invoices (more) in the period. */
	public static final String NO_MORE = "1111";
	/** 3010: an item sent on in a report cannot be deleted. */
	public static final String FORWARDED = "0008";
	private static final int PAGE_SIZE = 10;

	private static final Map<String, String> COST_NAMES = new HashMap<String, String>();
	private static final Map<String, String> TRIP_NAMES = new HashMap<String, String>();

	static {
		COST_NAMES.put("01", "交通费");
		COST_NAMES.put("02", "住宿费");
		COST_NAMES.put("03", "餐饮费");
		TRIP_NAMES.put("01", "航班");
		TRIP_NAMES.put("02", "火车");
		TRIP_NAMES.put("03", "地铁");
		TRIP_NAMES.put("04", "打车");
		TRIP_NAMES.put("05", "轮船");
	}

	/** A trip plan and what was spent on it. */
	public static class Trip {
		public final String btId;
		public final String memberId;
		public final String person;
		public final String reason;
		/** First and last day, yyyy-MM-dd. */
		public final String startDate;
		public final String endDate;
		public final String createDate = now();
		public final List<Item> items = new ArrayList<Item>();
		public final List<Forward> forwards = new ArrayList<Forward>();

		Trip(String btId, String memberId, String person, String reason, String startDate, String endDate) {
			this.btId = btId;
			this.memberId = memberId;
			this.person = person;
			this.reason = reason;
			this.startDate = startDate;
			this.endDate = endDate;
		}

		/** What all its items cost. */
		public BigDecimal total() {
			return sum(items);
		}
	}

	/** A cost of a trip: "01" transport (from, to, kind), "02" a stay (hotel, in, out), "03" a meal. */
	public static class Item {
		public final String itemId;
		public final String btId;
		public String costType = "";
		public BigDecimal money = BigDecimal.ZERO;
		public String startAddr = "";
		public String endAddr = "";
		public String tripType = "";
		public String tripDate = "";
		public String tripEndDate = "";
		public final String createDate = now();
		public byte[] picture;
		/** The record ids of the folder's invoices attached. */
		public final List<String> invoices = new ArrayList<String>();
		public boolean forwarded;

		Item(String itemId, String btId) {
			this.itemId = itemId;
			this.btId = btId;
		}
	}

	/** Items of a trip sent on in one report. */
	public static class Forward {
		public final String group;
		public final String email;
		public final List<String> itemIds;
		public final BigDecimal subMoney;
		public final BigDecimal allMoney;

		Forward(String group, String email, List<String> itemIds, BigDecimal subMoney, BigDecimal allMoney) {
			this.group = group;
			this.email = email;
			this.itemIds = itemIds;
			this.subMoney = subMoney;
			this.allMoney = allMoney;
		}
	}

	/** A trip report the mail gateway was given. */
	public static class Report {
		public final String to;
		public final String subject;
		public final String body;

		Report(String to, String subject, String body) {
			this.to = to;
			this.subject = subject;
			this.body = body;
		}
	}

	private final Map<String, Trip> trips = new LinkedHashMap<String, Trip>();
	private final List<Report> reports = new ArrayList<Report>();
	/** The day each member last earned the trip task's points. */
	private final Map<String, LocalDate> credited = new HashMap<String, LocalDate>();
	private StandInServer server;
	private Accounts members;
	private int nextTrip = 1;
	private int nextItem = 1;
	private int nextForward = 1;

	/** The member's trips, newest first. */
	public synchronized List<Trip> trips(String memberId) {
		List<Trip> list = new ArrayList<Trip>();
		for (Trip t : trips.values()) {
			if (t.memberId.equals(memberId)) {
				list.add(t);
			}
		}
		Collections.reverse(list);
		return list;
	}

	/** Keeps a new trip plan of the member's. */
	public synchronized Trip addTrip(String memberId, String person, String reason, String startDate, String endDate) {
		Trip t = new Trip("BT" + nextTrip++, memberId, person, reason, startDate, endDate);
		trips.put(t.btId, t);
		return t;
	}

	/** Adds an item of the cost kind and amount, with the folder's invoices of these record ids, to the trip. */
	public synchronized Item addItem(Trip trip, String costType, BigDecimal money, List<String> recordIds) {
		Item item = new Item("IT" + nextItem++, trip.btId);
		item.costType = costType;
		item.money = money;
		item.invoices.addAll(recordIds);
		trip.items.add(item);
		return item;
	}

	/** The trip reports sent so far. */
	public synchronized List<Report> reports() {
		return new ArrayList<Report>(reports);
	}

	@Override
	public void register(final StandInServer server) {
		this.server = server;
		members = server.module(SignInModule.class).accounts;

		// 创建出差计划.
		on(server, "3003", new Handler() {
			@Override
			public Object handle(Request req) {
				Member m = members.session(req);
				if (m == null) {
					return expired();
				}
				String start = req.get("START_DATE");
				String end = req.get("END_DATE");
				if (req.get("REASON").trim().isEmpty() || req.get("BIZ_PERSON").trim().isEmpty()) {
					return Replies.flat(Replies.EMPTY_FIELD, "请填写出差人和出差事由");
				}
				if (!isDate(start) || !isDate(end) || end.compareTo(start) < 0) {
					return Replies.flat(Replies.EMPTY_FIELD, "请选择正确的出差日期");
				}
				Trip t = addTrip(m.memberId, req.get("BIZ_PERSON").trim(), req.get("REASON").trim(), start, end);
				Map<String, String> data = new LinkedHashMap<String, String>();
				data.put("BT_ID", t.btId);
				return Replies.data("创建成功", data);
			}
		});
		// 出差单列表.
		on(server, "3002", new Handler() {
			@Override
			public Object handle(Request req) {
				Member m = members.session(req);
				if (m == null) {
					return expired();
				}
				List<Trip> page = page(trips(m.memberId), req.get("CURR_PAGE"));
				if (page.isEmpty()) {
					return Replies.flat(Replies.NO_DATA, "暂无出差记录");
				}
				List<Map<String, String>> items = new ArrayList<Map<String, String>>();
				LocalDate today = today();
				for (Trip t : page) {
					Map<String, String> row = new LinkedHashMap<String, String>();
					row.put("BT_ID", t.btId);
					row.put("MEMBER_ID", t.memberId);
					row.put("BIZ_PERSON", t.person);
					row.put("REASON", t.reason);
					row.put("START_DATE", t.startDate);
					row.put("END_DATE", t.endDate);
					row.put("CREATE_DATE", t.createDate);
					row.put("ITEMCOUNT", String.valueOf(t.items.size()));
					row.put("SUMMONEY", money(t.total()));
					// 0 在途 until the last day has passed, then 1 待报销.
					row.put("STATUS", today.isAfter(LocalDate.parse(t.endDate)) ? "1" : "0");
					items.add(row);
				}
				return Replies.datas("查询成功", items);
			}
		});
		// 出差单明细.
		on(server, "3004", new Handler() {
			@Override
			public Object handle(Request req) {
				Member m = members.session(req);
				if (m == null) {
					return expired();
				}
				Trip t = owned(m, req.get("BT_ID"));
				if (t == null || t.items.isEmpty()) {
					return Replies.flat(Replies.NO_DATA, "暂无明细信息");
				}
				List<Map<String, Object>> items = new ArrayList<Map<String, Object>>();
				for (Item i : t.items) {
					Map<String, Object> row = new LinkedHashMap<String, Object>();
					row.put("ITEM_ID", i.itemId);
					row.put("BT_ID", i.btId);
					row.put("COST_TYPE", i.costType);
					row.put("COST_NAME", COST_NAMES.get(i.costType));
					row.put("MONEY", money(i.money));
					row.put("START_ADDR", i.startAddr);
					row.put("END_ADDR", i.endAddr);
					row.put("TRIP_TYPE", i.tripType);
					row.put("TRIP_NAME", TRIP_NAMES.containsKey(i.tripType) ? TRIP_NAMES.get(i.tripType) : "");
					row.put("TRIP_DATE", i.tripDate);
					row.put("TRIP_END_DATE", i.tripEndDate);
					row.put("CREATE_DATE", i.createDate);
					row.put("IS_FORWARD", i.forwarded ? 1 : 0);
					row.put("FP_COUNT", i.invoices.size());
					row.put("url", i.picture == null ? "" : base(req) + "/app/tripImage?ITEM_ID=" + i.itemId);
					items.add(row);
				}
				return Replies.datas("查询成功", items);
			}
		});
		// 添加出差明细.
		on(server, "3006", new Handler() {
			@Override
			public Object handle(Request req) {
				Member m = members.session(req);
				if (m == null) {
					return expired();
				}
				Trip t = owned(m, req.get("bt_id"));
				if (t == null) {
					return Replies.flat(Replies.NO_DATA, "出差计划不存在");
				}
				String type = req.get("cost_type");
				if (!COST_NAMES.containsKey(type)) {
					return Replies.flat(Replies.EMPTY_FIELD, "请选择费用类型");
				}
				BigDecimal money;
				try {
					money = new BigDecimal(req.get("money").trim());
				} catch (NumberFormatException e) {
					money = BigDecimal.ZERO;
				}
				if (money.signum() == 0) {
					return Replies.flat(Replies.EMPTY_FIELD, "请填写金额");
				}
				if ("01".equals(type) && (req.get("start_addr").trim().isEmpty() || req.get("end_addr").trim().isEmpty())) {
					return Replies.flat(Replies.EMPTY_FIELD, "请填写出发地和目的地");
				}
				List<String> invoiceIds = new ArrayList<String>();
				if (req.has("INVOICES_JSON")) {
					InvoiceModule folder = server.module(InvoiceModule.class);
					for (JsonElement e : new JsonParser().parse(req.get("INVOICES_JSON")).getAsJsonArray()) {
						JsonObject o = e.getAsJsonObject();
						Invoice i = o.has("RECORD_ID") ? folder.invoice(o.get("RECORD_ID").getAsString())
								: o.has("INVOICE_FM") ? folder.held(m.memberId, o.get("INVOICE_FM").getAsString()) : null;
						if (i == null || !i.memberId.equals(m.memberId)) {
							return Replies.flat(Replies.NO_DATA, "发票不存在");
						}
						invoiceIds.add(i.recordId);
					}
				}
				Item item = addItem(t, type, money, invoiceIds);
				item.startAddr = req.get("start_addr").trim();
				item.endAddr = req.get("end_addr").trim();
				item.tripType = "01".equals(type) ? req.get("trip_type") : "";
				item.tripDate = req.get("trip_date");
				item.tripEndDate = req.get("end_trip_date");
				if (req.has("bill_info")) {
					try {
						item.picture = Base64.getMimeDecoder().decode(req.get("bill_info"));
					} catch (IllegalArgumentException e) {
						item.picture = null;
					}
				}
				Map<String, String> data = new LinkedHashMap<String, String>();
				data.put("ITEM_ID", item.itemId);
				// The first item of the day does the points task "trip".
				if (!today().equals(credited.get(m.memberId))) {
					credited.put(m.memberId, today());
					server.module(PointsModule.class).taskDone(m, "trip");
					data.put("SCORE", String.valueOf(PointsModule.TASK_POINTS));
				}
				return Replies.data("添加成功", data);
			}
		});
		// 删除出差单.
		on(server, "3009", new Handler() {
			@Override
			public Object handle(Request req) {
				Member m = members.session(req);
				if (m == null) {
					return expired();
				}
				Trip t = owned(m, req.get("BT_ID"));
				if (t == null) {
					return Replies.flat(Replies.NO_DATA, "出差单不存在");
				}
				trips.remove(t.btId);
				return Replies.flat(Replies.OK, "删除成功");
			}
		});
		// 删除明细.
		on(server, "3010", new Handler() {
			@Override
			public Object handle(Request req) {
				Member m = members.session(req);
				if (m == null) {
					return expired();
				}
				List<Item> chosen = new ArrayList<Item>();
				for (String id : ids(req.get("ITEM_IDS"))) {
					Item i = item(m, id);
					if (i == null) {
						return Replies.flat(Replies.NO_DATA, "明细不存在");
					}
					if (i.forwarded) {
						return Replies.flat(FORWARDED, "已转发过的项不能删除");
					}
					chosen.add(i);
				}
				for (Item i : chosen) {
					trips.get(i.btId).items.remove(i);
				}
				return Replies.flat(Replies.OK, "删除成功");
			}
		});
		// 转发明细到邮箱.
		on(server, "3011", new Handler() {
			@Override
			public Object handle(Request req) {
				Member m = members.session(req);
				if (m == null) {
					return expired();
				}
				Trip t = owned(m, req.get("BT_ID"));
				String email = req.get("EMAIL").trim();
				if (t == null) {
					return Replies.flat(Replies.NO_DATA, "出差单不存在");
				}
				if (!email.contains("@")) {
					return Replies.flat(Replies.EMPTY_FIELD, "请输入正确的邮箱");
				}
				List<Item> chosen = new ArrayList<Item>();
				for (String id : ids(req.get("ITEM_IDS"))) {
					Item i = item(m, id);
					if (i == null || !i.btId.equals(t.btId)) {
						return Replies.flat(Replies.NO_DATA, "明细不存在");
					}
					chosen.add(i);
				}
				if (chosen.isEmpty()) {
					return Replies.flat(Replies.EMPTY_FIELD, "请选中要转发的项");
				}
				reports.add(new Report(email, "差旅报告：" + t.reason, report(t, chosen)));
				List<String> itemIds = new ArrayList<String>();
				for (Item i : chosen) {
					i.forwarded = true;
					itemIds.add(i.itemId);
				}
				t.forwards.add(new Forward("G" + nextForward++, email, itemIds, sum(chosen), t.total()));
				return Replies.flat(Replies.OK, "转发成功");
			}
		});
		// 转发记录.
		on(server, "3008", new Handler() {
			@Override
			public Object handle(Request req) {
				Member m = members.session(req);
				if (m == null) {
					return expired();
				}
				Trip t = owned(m, req.get("BT_ID"));
				if (t == null || t.forwards.isEmpty()) {
					return Replies.flat(Replies.NO_DATA, "暂无转发信息");
				}
				List<Map<String, String>> items = new ArrayList<Map<String, String>>();
				for (Forward f : t.forwards) {
					Map<String, String> row = new LinkedHashMap<String, String>();
					row.put("FORWAR_GROUP", f.group);
					row.put("SUB_ITEM_MONEY", money(f.subMoney));
					row.put("ALL_ITEM_MONEY", money(f.allMoney));
					items.add(row);
				}
				return Replies.datas("查询成功", items);
			}
		});
		// 选择发票: the folder's invoices of the period, 10 a page.
		on(server, "3055", new Handler() {
			@Override
			public Object handle(Request req) {
				Member m = members.session(req);
				if (m == null) {
					return Replies.sessionExpired();
				}
				String from = req.get("invoice_start_date");
				String to = req.get("invoice_end_date");
				List<Invoice> inPeriod = new ArrayList<Invoice>();
				for (Invoice i : server.module(InvoiceModule.class).invoices(m.memberId)) {
					String day = i.invoiceDate.length() >= 10 ? i.invoiceDate.substring(0, 10) : "";
					if (!day.isEmpty() && day.compareTo(from) >= 0 && day.compareTo(to) <= 0) {
						inPeriod.add(i);
					}
				}
				List<Invoice> page = page(inPeriod, req.get("page_index"));
				if (page.isEmpty()) {
					return Replies.root(NO_MORE, "没有更多发票了");
				}
				List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
				for (Invoice i : page) {
					Map<String, String> row = i.toRow();
					Item in = itemHolding(i.recordId);
					row.put("ref_trip_date", in == null ? "" : in.tripDate);
					rows.add(row);
				}
				return Replies.rows("查询成功", rows);
			}
		});
		// 明细发票.
		on(server, "3056", new Handler() {
			@Override
			public Object handle(Request req) {
				Member m = members.session(req);
				if (m == null) {
					return Replies.sessionExpired();
				}
				Item item = item(m, req.get("ITEM_ID"));
				if (item == null || item.invoices.isEmpty()) {
					return Replies.root(Replies.NO_DATA, "暂无发票");
				}
				List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
				for (String recordId : item.invoices) {
					Invoice i = server.module(InvoiceModule.class).invoice(recordId);
					if (i != null) {
						rows.add(i.toRow());
					}
				}
				return Replies.rows("查询成功", rows);
			}
		});
		// A trip item's picture.
		server.path("/app/tripImage", new Handler() {
			@Override
			public Object handle(Request req) {
				synchronized (BusinessModule.this) {
					for (Trip t : trips.values()) {
						for (Item i : t.items) {
							if (i.itemId.equals(req.get("ITEM_ID")) && i.picture != null) {
								return i.picture;
							}
						}
					}
					return Replies.flat(Replies.NO_DATA, "图片不存在");
				}
			}
		});
	}

	// ---- helpers ----

	/** The report's text: each item sent with its invoices, and their total. */
	private String report(Trip t, List<Item> chosen) {
		StringBuilder sb = new StringBuilder();
		sb.append("出差人：").append(t.person).append('\n');
		sb.append("出差日期：").append(t.startDate).append(" 至 ").append(t.endDate).append('\n');
		sb.append("出差事由：").append(t.reason).append('\n');
		for (Item i : chosen) {
			sb.append(COST_NAMES.get(i.costType)).append(' ').append(i.tripDate);
			if (!i.startAddr.isEmpty()) {
				sb.append(' ').append(i.startAddr);
			}
			if (!i.endAddr.isEmpty()) {
				sb.append(" - ").append(i.endAddr);
			}
			sb.append(' ').append(money(i.money)).append("元\n");
			for (String recordId : i.invoices) {
				Invoice inv = server.module(InvoiceModule.class).invoice(recordId);
				if (inv != null) {
					sb.append("  发票 ").append(inv.fpdm).append(' ').append(inv.fphm).append(' ')
							.append(inv.payee).append(' ').append(inv.money).append("元\n");
				}
			}
		}
		sb.append("合计：").append(money(sum(chosen))).append("元\n");
		return sb.toString();
	}

	private Trip owned(Member m, String btId) {
		Trip t = trips.get(btId);
		return t != null && t.memberId.equals(m.memberId) ? t : null;
	}

	private Item item(Member m, String itemId) {
		for (Trip t : trips(m.memberId)) {
			for (Item i : t.items) {
				if (i.itemId.equals(itemId)) {
					return i;
				}
			}
		}
		return null;
	}

	/** The item of any trip an invoice is attached to, or null. */
	private Item itemHolding(String recordId) {
		for (Trip t : trips.values()) {
			for (Item i : t.items) {
				if (i.invoices.contains(recordId)) {
					return i;
				}
			}
		}
		return null;
	}

	private LocalDate today() {
		return LocalDate.now(server.module(PointsModule.class).clock);
	}

	private static Map<String, Object> expired() {
		return Replies.flat(Replies.SESSION_EXPIRED, Replies.SESSION_EXPIRED_MSG);
	}

	/** The page (from 1) of a list, PAGE_SIZE a page. */
	private static <T> List<T> page(List<T> all, String pageText) {
		int page;
		try {
			page = Math.max(1, Integer.parseInt(pageText.trim()));
		} catch (NumberFormatException e) {
			page = 1;
		}
		int from = Math.min(all.size(), (page - 1) * PAGE_SIZE);
		return all.subList(from, Math.min(all.size(), from + PAGE_SIZE));
	}

	private static List<String> ids(String text) {
		List<String> ids = new ArrayList<String>();
		for (String id : Arrays.asList(text.split(","))) {
			if (!id.trim().isEmpty()) {
				ids.add(id.trim());
			}
		}
		return ids;
	}

	private static BigDecimal sum(List<Item> items) {
		BigDecimal sum = BigDecimal.ZERO;
		for (Item i : items) {
			sum = sum.add(i.money);
		}
		return sum;
	}

	private static String money(BigDecimal amount) {
		return amount.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString();
	}

	private static boolean isDate(String text) {
		try {
			LocalDate.parse(text);
			return true;
		} catch (RuntimeException e) {
			return false;
		}
	}

	private static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	/** The address the app reached the server at, for the links the server gives. */
	private static String base(Request req) {
		String host = req.headers.get("host");
		return "http://" + (host == null ? "127.0.0.1" : host);
	}

	/** Registers a mark whose handler runs under this module's lock, one call at a time. */
	private void on(StandInServer server, String mark, final Handler handler) {
		server.mark(mark, new Handler() {
			@Override
			public Object handle(Request req) throws Exception {
				synchronized (BusinessModule.this) {
					return handler.handle(req);
				}
			}
		});
	}
}
