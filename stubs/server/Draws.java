// Part of the stand-in for the app's server (stubs/server): the prize draws (夺宝) and their
// orders, in memory. A draw is cut into shares; a member orders shares and pays for them through
// Alipay, whose notice of payment reaches the server (notifyPayment); each paid share gets a lucky
// number from 10000001 on. When the last share is paid the winning number is reckoned from the
// orders held (the sum of the times of day of the last 50 paid orders, as HHmmssSSS, modulo the
// shares, plus 10000001) and revealed DRAW_DELAY later, by PointsModule's clock.
package server;

import server.Accounts.Member;

import java.time.Instant;
import java.time.LocalTime;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Draws {

	/** From the last share paid to the drawing shown to all. */
	public static final long DRAW_DELAY = 3 * 60 * 1000L;
	/** How many of the last paid orders reckon the winning number. */
	private static final int LAST_ORDERS = 50;
	private static final int FIRST_LUCKY_NO = 10000001;

	/** One prize cut into shares. */
	public static class Draw {
		public final String pId;
		public final String name;
		/** What the prize is and how it reaches the winner, as the detail screen shows it. */
		public final String ruleDesc;
		public final double unitPrice;
		/** What the prize is worth. */
		public final double total;
		public final int amount;
		public final long pubDate;
		public final long startDate;
		public final int colour;
		final List<Order> orders = new ArrayList<Order>();
		/** When the last share was paid; 0 while shares are left. */
		long fullDate;
		String luckyNo = "";
		Member winner;
		String receiverName = "";
		String receiverTel = "";
		String receiverAdd = "";

		Draw(String pId, String name, String ruleDesc, double unitPrice, double total, int amount, long pubDate,
				long startDate, int colour) {
			this.pId = pId;
			this.name = name;
			this.ruleDesc = ruleDesc;
			this.unitPrice = unitPrice;
			this.total = total;
			this.amount = amount;
			this.pubDate = pubDate;
			this.startDate = startDate;
			this.colour = colour;
		}

		/** Shares paid for. */
		public int sold() {
			int n = 0;
			for (Order o : orders) {
				if (o.paid) {
					n += o.count;
				}
			}
			return n;
		}

		public long winDate() {
			return fullDate == 0 ? 0 : fullDate + DRAW_DELAY;
		}

		public Member winner() {
			return winner;
		}

		public String luckyNo() {
			return luckyNo;
		}
	}

	/** A member's order of shares in a draw; its number is Alipay's out_trade_no. */
	public static class Order {
		public final String odId;
		public final Member member;
		public final Draw draw;
		public final int count;
		/** The invoice title (开票抬头) the order is made out to. */
		public final String title;
		public final long date;
		boolean paid;
		/** Paid too late: the shares were gone. */
		boolean refused;
		final List<String> luckyNos = new ArrayList<String>();

		Order(String odId, Member member, Draw draw, int count, String title, long date) {
			this.odId = odId;
			this.member = member;
			this.draw = draw;
			this.count = count;
			this.title = title;
			this.date = date;
		}

		public double totalFee() {
			return count * draw.unitPrice;
		}

		/** wait (not paid yet), ok (paid) or fail (paid after the shares were gone). */
		public String state() {
			return refused ? "fail" : paid ? "ok" : "wait";
		}
	}

	private final PointsModule module;
	private final Map<String, Draw> draws = new LinkedHashMap<String, Draw>();
	private final Map<String, Order> orders = new LinkedHashMap<String, Order>();
	private int nextOrder = 1;

	Draws(PointsModule module) {
		this.module = module;
		long now = now();
		// The prizes on offer when the server starts.
		add(new Draw("1001", "话费充值卡10元", "中奖后充值到您的手机号", 1, 10, 10, now, now, 0xE57373));
		add(new Draw("1002", "蓝牙耳机", "中奖后填写收货地址，十个工作日内寄出", 2, 199, 100, now, now, 0x64B5F6));
		add(new Draw("1003", "保温杯", "中奖后填写收货地址，十个工作日内寄出", 1, 59, 60, now, now + 3600 * 1000L, 0x81C784));
	}

	private void add(Draw d) {
		draws.put(d.pId, d);
	}

	long now() {
		return module.clock.millis();
	}

	public Draw draw(String pId) {
		return draws.get(pId);
	}

	public Order order(String odId) {
		return orders.get(odId);
	}

	/**
	 * b: not started yet; c: shares on sale; d: all shares paid, the drawing not shown yet; e: drawn.
	 */
	public String status(Draw d) {
		long now = now();
		if (now < d.startDate) {
			return "b";
		}
		if (d.fullDate == 0) {
			return "c";
		}
		return now < d.winDate() ? "d" : "e";
	}

	/** A new order, not paid yet. */
	public Order placeOrder(Member m, Draw d, int count, String title) {
		Order o = new Order(String.format("DB%08d", nextOrder++), m, d, count, title, now());
		orders.put(o.odId, o);
		d.orders.add(o);
		return o;
	}

	/**
	 * Alipay's notice that an order was paid: its shares are taken and get their lucky numbers,
	 * unless fewer are left (the payment is then refused); the last share paid reckons the winner.
	 */
	public void paid(Order o) {
		if (o.paid || o.refused) {
			return;
		}
		Draw d = o.draw;
		int sold = d.sold();
		if (d.fullDate != 0 || sold + o.count > d.amount) {
			o.refused = true;
			return;
		}
		o.paid = true;
		for (int i = 0; i < o.count; i++) {
			o.luckyNos.add(String.valueOf(FIRST_LUCKY_NO + sold + i));
		}
		if (sold + o.count == d.amount) {
			d.fullDate = now();
			draw(d);
		}
	}

	/** The winning number and its holder, from the last paid orders' times of day. */
	private void draw(Draw d) {
		List<Order> paid = paidOrders(d);
		long sum = 0;
		for (int i = 0; i < paid.size() && i < LAST_ORDERS; i++) {
			LocalTime t = Instant.ofEpochMilli(paid.get(i).date).atZone(module.clock.getZone()).toLocalTime();
			sum += t.getHour() * 10000000L + t.getMinute() * 100000L + t.getSecond() * 1000L + t.getNano() / 1000000;
		}
		d.luckyNo = String.valueOf(FIRST_LUCKY_NO + sum % d.amount);
		for (Order o : paid) {
			if (o.luckyNos.contains(d.luckyNo)) {
				d.winner = o.member;
			}
		}
	}

	/** The paid orders of a draw, the latest first. */
	public List<Order> paidOrders(Draw d) {
		List<Order> list = new ArrayList<Order>();
		for (Order o : d.orders) {
			if (o.paid) {
				list.add(o);
			}
		}
		Collections.reverse(list);
		return list;
	}

	/** The member's orders in a draw, paid or waiting for payment. */
	public List<Order> ordersOf(Member m, Draw d) {
		List<Order> list = new ArrayList<Order>();
		for (Order o : d.orders) {
			if (o.member == m && !o.refused) {
				list.add(o);
			}
		}
		return list;
	}

	/** The shares the member paid for in a draw. */
	public int sharesOf(Member m, Draw d) {
		int n = 0;
		for (Order o : ordersOf(m, d)) {
			if (o.paid) {
				n += o.count;
			}
		}
		return n;
	}

	/** Draws whose status is one of those given, in the order they were put on offer. */
	public List<Draw> withStatus(String statuses) {
		List<Draw> list = new ArrayList<Draw>();
		for (Draw d : draws.values()) {
			if (statuses.contains(status(d))) {
				list.add(d);
			}
		}
		return list;
	}

	/** The draws the member ordered shares in, the one ordered in last first. */
	public List<Draw> recordsOf(final Member m) {
		List<Draw> list = new ArrayList<Draw>();
		for (Draw d : draws.values()) {
			if (!ordersOf(m, d).isEmpty()) {
				list.add(d);
			}
		}
		Collections.sort(list, new Comparator<Draw>() {
			@Override
			public int compare(Draw a, Draw b) {
				return Long.compare(lastOrder(m, b), lastOrder(m, a));
			}
		});
		return list;
	}

	private long lastOrder(Member m, Draw d) {
		long last = 0;
		for (Order o : ordersOf(m, d)) {
			last = Math.max(last, o.date);
		}
		return last;
	}

	/** Whether the member won this draw and it was revealed. */
	public boolean won(Member m, Draw d) {
		return "e".equals(status(d)) && d.winner == m;
	}

	/** Keeps where the winner wants the prize sent. */
	public void setAddress(Draw d, String name, String tel, String add) {
		d.receiverName = name;
		d.receiverTel = tel;
		d.receiverAdd = add;
	}

	public boolean hasAddress(Draw d) {
		return !d.receiverAdd.isEmpty();
	}
}
