// Part of the stand-in for the app's server (stubs/server): the older points (积分), signing in
// for the day, the ranking, sharing, the points shop, the adverts' pictures and the prize draw
// (夺宝, kept in Draws). A member's points are the Accounts' Member.score, so that the login reply
// and these calls agree. Marks: 14051 points home, 14011 sign in, 1404 top ten, 1402 and 3047
// share, 3012 the web shop's address, 1407 gifts, 1408 exchange a gift, 3016 head image, 3030
// the adverts (the start screen's and the home banner's), 3031 advert picture, 3015 prize picture, 3014 draws on offer, 3020 draws announced, 3017 a draw and
// its orders, 3042 a draw's orders, 3013 order shares, 3019 payment state, 3018 the member's draws,
// 3021 the member's lucky numbers, 3022 the winner's address, 3024 a won prize to claim; paths
// /app/integral/shop.html, /app/integral/gift (its pictures) and /alipay/notify (Alipay's notice
// of payment). Other modules credit their tasks (bookkeeping, scans, trips) with taskDone.
package server;

import server.Accounts.Member;
import server.Draws.Draw;
import server.Draws.Order;

import java.time.Clock;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class PointsModule implements Module {

	/** Points for signing in; doubled once the member signed in more than four days in a row. */
	public static final int SIGN_IN_POINTS = 10;
	/** Points for the first share of the day. */
	public static final int SHARE_POINTS = 20;
	/** Points for a task other screens report (bookkeeping doubled like signing in). */
	public static final int TASK_POINTS = 10;
	/** The code of a task already done today (signing in, sharing). */
	public static final String DONE_TODAY = "2222";
	/** Gift or prize that is not there, or out of stock; too few points. */
	public static final String REFUSED = "0008";
	private static final int PAGE_SIZE = 10;

	/** The server's clock: days for signing in, the draws' times. Tests may set another. */
	public Clock clock = Clock.systemDefaultZone();
	/** The prize draws and their orders. */
	public final Draws draws = new Draws(this);

	private Accounts accounts;
	private final Map<String, Tasks> tasks = new HashMap<String, Tasks>();
	private final Map<String, Gift> gifts = new LinkedHashMap<String, Gift>();
	private final List<Exchange> exchanges = new ArrayList<Exchange>();
	private final Map<String, Advert> adverts = new LinkedHashMap<String, Advert>();

	/** What a member did for points: the sign-in streak, today's shares and tasks, today's points. */
	private static class Tasks {
		LocalDate lastSignIn;
		int signInDays;
		LocalDate lastAccount;
		int accountDays;
		LocalDate today;
		int shares;
		int todayScore;
		final Map<String, Integer> done = new HashMap<String, Integer>();
	}

	/** A gift of the points shop. */
	private static class Gift {
		final String id;
		final String name;
		final String price;
		final String unit;
		final int useScore;
		final String remark;
		final int colour;
		int amount;

		Gift(String id, String name, String price, String unit, int useScore, int amount, String remark, int colour) {
			this.id = id;
			this.name = name;
			this.price = price;
			this.unit = unit;
			this.useScore = useScore;
			this.amount = amount;
			this.remark = remark;
			this.colour = colour;
		}
	}

	/** A gift exchanged, and where it goes. */
	private static class Exchange {
		final Member member;
		final Gift gift;
		final String name;
		final String tel;
		final String address;

		Exchange(Member member, Gift gift, String name, String tel, String address) {
			this.member = member;
			this.gift = gift;
			this.name = name;
			this.tel = tel;
			this.address = address;
		}
	}

	/** An advert of the start and home screens, with its picture. */
	private static class Advert {
		final String id;
		final String title;
		final String type;
		final String actUrl;
		final int colour;

		Advert(String id, String title, String type, String actUrl, int colour) {
			this.id = id;
			this.title = title;
			this.type = type;
			this.actUrl = actUrl;
			this.colour = colour;
		}
	}

	public PointsModule() {
		// The shop's gifts and the adverts the server starts with.
		gifts.put("1", new Gift("1", "定制笔记本", "30", "本", 200, 50, "积分兑换后48小时内联系您", 0xFFB74D));
		gifts.put("2", new Gift("2", "移动电源", "99", "个", 800, 10, "积分兑换后48小时内联系您", 0x4DB6AC));
		gifts.put("3", new Gift("3", "电影票", "40", "张", 300, 0, "已兑完，敬请期待", 0xBA68C8));
		adverts.put("1", new Advert("1", "积分兑换好礼", "1", "", 0xFF8A65));
		adverts.put("2", new Advert("2", "2元夺宝，体验电票", "2", "", 0x4FC3F7));
	}

	@Override
	public void register(StandInServer server) {
		accounts = server.module(SignInModule.class).accounts;

		// 积分首页: the member's rank, points and today's tasks (flat, IntegralResponse).
		on(server, "14051", new Handler() {
			@Override
			public Object handle(Request req) {
				Member m = accounts.session(req);
				if (m == null) {
					return Replies.flat(Replies.SESSION_EXPIRED, Replies.SESSION_EXPIRED_MSG);
				}
				return Replies.data("查询成功", pointsHome(m));
			}
		});
		// 签到: once a day; the streak doubles the points after four days.
		on(server, "14011", new Handler() {
			@Override
			public Object handle(Request req) {
				Member m = accounts.session(req);
				if (m == null) {
					return Replies.flat(Replies.SESSION_EXPIRED, Replies.SESSION_EXPIRED_MSG);
				}
				int points = signIn(m);
				if (points == 0) {
					return Replies.flat(DONE_TODAY, "今天已经签到过了，明天再来吧");
				}
				Tasks t = tasksOf(m);
				Map<String, String> data = new LinkedHashMap<String, String>();
				data.put("KEEP_SIGNON_DAY", String.valueOf(t.signInDays));
				data.put("GET_SCORE", String.valueOf(points));
				data.put("SCORE", m.score);
				return Replies.data("签到成功", data);
			}
		});
		// 积分排行: the top ten by points (the call sends only the token).
		on(server, "1404", new Handler() {
			@Override
			public Object handle(Request req) {
				if (accounts.byToken(req.get("token")) == null) {
					return Replies.sessionExpired();
				}
				List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
				List<Member> ranking = ranking();
				for (int i = 0; i < ranking.size() && i < 10; i++) {
					Member m = ranking.get(i);
					Map<String, String> row = new LinkedHashMap<String, String>();
					row.put("member_id", m.memberId);
					row.put("nick_name", publicName(m));
					row.put("head", m.head);
					row.put("score", m.score);
					row.put("ranking", String.valueOf(i + 1));
					rows.add(row);
				}
				return Replies.rows("查询成功", rows);
			}
		});
		// 分享得积分 (Root): the first share of the day earns points; later ones are told so.
		on(server, "1402", new Handler() {
			@Override
			public Object handle(Request req) {
				Member m = accounts.session(req);
				if (m == null) {
					return Replies.sessionExpired();
				}
				return share(m) ? Replies.root(Replies.OK, "分享成功，获得" + SHARE_POINTS + "积分")
						: Replies.root(DONE_TODAY, "今天已经分享过了，明天再来吧");
			}
		});
		// 夺宝分享得积分 (flat): the same daily share.
		on(server, "3047", new Handler() {
			@Override
			public Object handle(Request req) {
				Member m = accounts.session(req);
				if (m == null) {
					return Replies.flat(Replies.SESSION_EXPIRED, Replies.SESSION_EXPIRED_MSG);
				}
				return share(m) ? Replies.flat(Replies.OK, "分享成功，获得" + SHARE_POINTS + "积分")
						: Replies.flat(DONE_TODAY, "今天已经分享过了，明天再来吧");
			}
		});
		// 积分商城: the address of the web shop for the member.
		on(server, "3012", new Handler() {
			@Override
			public Object handle(Request req) {
				Member m = accounts.session(req);
				if (m == null) {
					return Replies.flat(Replies.SESSION_EXPIRED, Replies.SESSION_EXPIRED_MSG);
				}
				Map<String, String> data = new LinkedHashMap<String, String>();
				data.put("URL", base(req) + "/app/integral/shop.html?MEMBER_ID=" + m.memberId + "&token=" + m.token);
				return Replies.data("查询成功", data);
			}
		});
		server.path("/app/integral/shop.html", new Handler() {
			@Override
			public Object handle(Request req) {
				synchronized (accounts) {
					return shopPage(req);
				}
			}
		});
		server.path("/app/integral/gift", new Handler() {
			@Override
			public Object handle(Request req) {
				synchronized (accounts) {
					Gift g = gifts.get(req.get("g_id"));
					return g == null ? new byte[0] : Pictures.solid(g.colour, 160, 160);
				}
			}
		});
		// 礼品列表 (Root).
		on(server, "1407", new Handler() {
			@Override
			public Object handle(Request req) {
				if (accounts.session(req) == null) {
					return Replies.sessionExpired();
				}
				List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
				for (Gift g : gifts.values()) {
					Map<String, String> row = new LinkedHashMap<String, String>();
					row.put("g_id", g.id);
					row.put("g_img", base(req) + "/app/integral/gift?g_id=" + g.id);
					row.put("g_name", g.name);
					row.put("g_amount", String.valueOf(g.amount));
					row.put("g_price", g.price);
					row.put("g_unit", g.unit);
					row.put("g_use_score", String.valueOf(g.useScore));
					row.put("remark", g.remark);
					row.put("status", g.amount > 0 ? "0" : "1");
					rows.add(row);
				}
				return rows.isEmpty() ? Replies.root(Replies.NO_DATA, "暂无礼品") : Replies.rows("查询成功", rows);
			}
		});
		// 兑换礼品 (Root): the points are taken, the gift sent to the address given.
		on(server, "1408", new Handler() {
			@Override
			public Object handle(Request req) {
				Member m = accounts.session(req);
				if (m == null) {
					return Replies.sessionExpired();
				}
				if (!req.has("g_id") || !req.has("address") || !req.has("name") || !req.has("tel")) {
					return Replies.root(Replies.EMPTY_FIELD, "礼品、收货地址、收件人和联系方式不能为空");
				}
				Gift g = gifts.get(req.get("g_id"));
				if (g == null) {
					return Replies.root(REFUSED, "该礼品不存在");
				}
				if (g.amount < 1) {
					return Replies.root(REFUSED, "该礼品已兑完");
				}
				if (score(m) < g.useScore) {
					return Replies.root(REFUSED, "您的积分不足");
				}
				g.amount--;
				m.score = String.valueOf(score(m) - g.useScore);
				exchanges.add(new Exchange(m, g, req.get("name"), req.get("tel"), req.get("address")));
				return Replies.root(Replies.OK, "兑换成功");
			}
		});
		// 头像: a member's head image (kept as Base64), by MEMBER_ID or member_id.
		on(server, "3016", new Handler() {
			@Override
			public Object handle(Request req) {
				Member m = accounts.byId(req.has("MEMBER_ID") ? req.get("MEMBER_ID") : req.get("member_id"));
				if (m == null || m.head.isEmpty()) {
					return new byte[0];
				}
				try {
					return Base64.getMimeDecoder().decode(m.head);
				} catch (IllegalArgumentException e) {
					return new byte[0];
				}
			}
		});
		// 广告: the adverts the server holds (AD_TYPE 1 is the start screen's), "3001" when none.
		on(server, "3030", new Handler() {
			@Override
			public Object handle(Request req) {
				List<Map<String, String>> list = adverts();
				if (list.isEmpty()) {
					return Replies.flat(Replies.NO_DATA, "暂无广告");
				}
				return Replies.datas("查询成功", list);
			}
		});
		// 广告图片: an advert's picture, large (PIC_FLAG L, the advert screen) or small (S, banners).
		on(server, "3031", new Handler() {
			@Override
			public Object handle(Request req) {
				Advert a = adverts.get(req.get("AD_ID"));
				if (a == null) {
					return new byte[0];
				}
				return "S".equals(req.get("PIC_FLAG")) ? Pictures.solid(a.colour, 360, 160) : Pictures.solid(a.colour, 360, 540);
			}
		});
		// 夺宝商品图片, by p_id or P_ID.
		on(server, "3015", new Handler() {
			@Override
			public Object handle(Request req) {
				Draw d = draws.draw(req.has("P_ID") ? req.get("P_ID") : req.get("p_id"));
				return d == null ? new byte[0] : Pictures.solid(d.colour, 210, 210);
			}
		});
		// 进行中: the draws not drawn yet (b, c, d), a page of ten.
		on(server, "3014", new Handler() {
			@Override
			public Object handle(Request req) {
				Member m = accounts.session(req);
				if (m == null) {
					return Replies.flat(Replies.SESSION_EXPIRED, Replies.SESSION_EXPIRED_MSG);
				}
				return drawPage(draws.withStatus("bcd"), req.get("curr_page"), m);
			}
		});
		// 已揭晓: the draws whose shares are all paid (d) or drawn (e), the latest first.
		on(server, "3020", new Handler() {
			@Override
			public Object handle(Request req) {
				Member m = accounts.session(req);
				if (m == null) {
					return Replies.flat(Replies.SESSION_EXPIRED, Replies.SESSION_EXPIRED_MSG);
				}
				List<Draw> list = draws.withStatus("de");
				Collections.sort(list, new Comparator<Draw>() {
					@Override
					public int compare(Draw a, Draw b) {
						return Long.compare(b.fullDate, a.fullDate);
					}
				});
				return drawPage(list, req.get("curr_page"), m);
			}
		});
		// 夺宝记录: the draws the member ordered shares in.
		on(server, "3018", new Handler() {
			@Override
			public Object handle(Request req) {
				Member m = accounts.session(req);
				if (m == null) {
					return Replies.flat(Replies.SESSION_EXPIRED, Replies.SESSION_EXPIRED_MSG);
				}
				return drawPage(draws.recordsOf(m), req.get("curr_page"), m);
			}
		});
		// 宝物详情: a draw's state, the member's shares and a page of its paid orders.
		on(server, "3017", new Handler() {
			@Override
			public Object handle(Request req) {
				Member m = accounts.session(req);
				if (m == null) {
					return Replies.flat(Replies.SESSION_EXPIRED, Replies.SESSION_EXPIRED_MSG);
				}
				Draw d = draws.draw(req.get("P_ID"));
				if (d == null) {
					return Replies.flat(Replies.NO_DATA, "该商品不存在");
				}
				String status = draws.status(d);
				Map<String, Object> content = new LinkedHashMap<String, Object>();
				content.put("AMOUNT", d.amount);
				content.put("SUB_AMOUNT", d.amount - d.sold());
				content.put("WIN_DATE", d.winDate());
				content.put("CURR_DATE", draws.now());
				boolean drawn = "e".equals(status);
				content.put("NAME", drawn ? displayName(d.winner()) : "");
				content.put("MEMBER_ID", drawn ? d.winner().memberId : "");
				content.put("LUCKY_NO", drawn ? d.luckyNo() : "");
				content.put("TIMES", drawn ? draws.sharesOf(d.winner(), d) : 0);
				Map<String, Object> data = new LinkedHashMap<String, Object>();
				data.put("STATUS", status);
				data.put("TIMES", String.valueOf(draws.sharesOf(m, d)));
				data.put("CONTENT", content);
				data.put("items", orderRows(page(draws.paidOrders(d), req.get("CURR_PAGE"))));
				return Replies.data("查询成功", data);
			}
		});
		// 参与详情: a page of a draw's paid orders, with how many members took part.
		on(server, "3042", new Handler() {
			@Override
			public Object handle(Request req) {
				if (accounts.session(req) == null) {
					return Replies.flat(Replies.SESSION_EXPIRED, Replies.SESSION_EXPIRED_MSG);
				}
				Draw d = draws.draw(req.get("P_ID"));
				if (d == null) {
					return Replies.flat(Replies.NO_DATA, "该商品不存在");
				}
				List<Order> paid = draws.paidOrders(d);
				List<Order> page = page(paid, req.get("CURR_PAGE"));
				if (page.isEmpty()) {
					return Replies.flat(Replies.NO_DATA, "暂无参与记录");
				}
				List<Member> members = new ArrayList<Member>();
				for (Order o : paid) {
					if (!members.contains(o.member)) {
						members.add(o.member);
					}
				}
				return withCount(orderRows(page), members.size());
			}
		});
		// 我的幸运号: the member's paid orders in a draw, with their lucky numbers.
		on(server, "3021", new Handler() {
			@Override
			public Object handle(Request req) {
				Member m = accounts.session(req);
				if (m == null) {
					return Replies.flat(Replies.SESSION_EXPIRED, Replies.SESSION_EXPIRED_MSG);
				}
				Draw d = draws.draw(req.get("P_ID"));
				if (d == null) {
					return Replies.flat(Replies.NO_DATA, "该商品不存在");
				}
				List<Order> mine = new ArrayList<Order>();
				int shares = 0;
				for (Order o : draws.ordersOf(m, d)) {
					if (o.paid) {
						mine.add(o);
						shares += o.count;
					}
				}
				if (mine.isEmpty()) {
					return Replies.flat(Replies.NO_DATA, "订单支付后才有幸运号");
				}
				return withCount(orderRows(mine), shares);
			}
		});
		// 下单: shares of a draw on sale; the order waits for its payment through Alipay.
		on(server, "3013", new Handler() {
			@Override
			public Object handle(Request req) {
				Member m = accounts.session(req);
				if (m == null) {
					return Replies.flat(Replies.SESSION_EXPIRED, Replies.SESSION_EXPIRED_MSG);
				}
				Draw d = draws.draw(req.get("P_ID"));
				if (d == null) {
					return Replies.flat(Replies.NO_DATA, "该商品不存在");
				}
				int count;
				try {
					count = Integer.parseInt(req.get("count").trim());
				} catch (NumberFormatException e) {
					count = 0;
				}
				String title = req.has("KPTT") ? req.get("KPTT") : req.get("TAITOU");
				if (count < 1 || title.isEmpty()) {
					return Replies.flat(Replies.EMPTY_FIELD, "购买数量和开票抬头不能为空");
				}
				Map<String, String> data = new LinkedHashMap<String, String>();
				String status = draws.status(d);
				if ("c".equals(status) && count > d.amount - d.sold()) {
					status = "g";
				}
				data.put("STATUS", status);
				if ("c".equals(status)) {
					Order o = draws.placeOrder(m, d, count, title);
					data.put("OUT_TRADE_NO", o.odId);
					data.put("PARAMS", alipayOrder(req, o));
				}
				return Replies.data("查询成功", data);
			}
		});
		// 支付结果: whether Alipay told the server the order was paid.
		on(server, "3019", new Handler() {
			@Override
			public Object handle(Request req) {
				Member m = accounts.session(req);
				if (m == null) {
					return Replies.flat(Replies.SESSION_EXPIRED, Replies.SESSION_EXPIRED_MSG);
				}
				Order o = draws.order(req.get("OUT_TRADE_NO"));
				if (o == null || o.member != m) {
					return Replies.flat(Replies.NO_DATA, "订单不存在");
				}
				Map<String, String> data = new LinkedHashMap<String, String>();
				data.put("STATUS", o.state());
				return Replies.data("查询成功", data);
			}
		});
		server.path("/alipay/notify", new Handler() {
			@Override
			public Object handle(Request req) {
				return notifyPayment(req.get("out_trade_no"), req.get("trade_status"), req.get("total_fee"));
			}
		});
		// 填写收货地址: the winner's delivery address, given once.
		on(server, "3022", new Handler() {
			@Override
			public Object handle(Request req) {
				Member m = accounts.session(req);
				if (m == null) {
					return Replies.flat(Replies.SESSION_EXPIRED, Replies.SESSION_EXPIRED_MSG);
				}
				if (!req.has("RECEIVER_NAME") || !req.has("RECEIVER_TEL") || !req.has("RECEIVER_ADD")) {
					return Replies.flat(Replies.EMPTY_FIELD, "收货人、联系方式和地址不能为空");
				}
				Draw d = draws.draw(req.get("P_ID"));
				if (d == null || !draws.won(m, d)) {
					return Replies.flat(REFUSED, "您没有获得该商品");
				}
				if (draws.hasAddress(d)) {
					return Replies.flat(REFUSED, "您已经填写过该商品的收货地址了");
				}
				draws.setAddress(d, req.get("RECEIVER_NAME"), req.get("RECEIVER_TEL"), req.get("RECEIVER_ADD"));
				return Replies.flat(Replies.OK, "提交成功");
			}
		});
		// 中奖提示: with P_ID, whether the prize won has its address; without, a prize won that has none.
		on(server, "3024", new Handler() {
			@Override
			public Object handle(Request req) {
				Member m = accounts.session(req);
				if (m == null) {
					return Replies.flat(Replies.SESSION_EXPIRED, Replies.SESSION_EXPIRED_MSG);
				}
				Map<String, String> data = new LinkedHashMap<String, String>();
				if (req.has("P_ID")) {
					Draw d = draws.draw(req.get("P_ID"));
					if (d == null || !draws.won(m, d)) {
						return Replies.flat(Replies.NO_DATA, "暂无中奖信息");
					}
					data.put("IS_COMPLETE_ADDR", draws.hasAddress(d) ? "1" : "0");
					return Replies.data("查询成功", data);
				}
				for (Draw d : draws.withStatus("e")) {
					if (draws.won(m, d) && !draws.hasAddress(d)) {
						data.put("P_ID", d.pId);
						return Replies.data("查询成功", data);
					}
				}
				return Replies.flat(Replies.NO_DATA, "暂无中奖信息");
			}
		});
	}

	/** Registers a mark whose handler runs under the accounts' lock (members' points change). */
	private void on(StandInServer server, String mark, final Handler handler) {
		server.mark(mark, new Handler() {
			@Override
			public Object handle(Request req) throws Exception {
				synchronized (accounts) {
					return handler.handle(req);
				}
			}
		});
	}

	// ---- points ----

	private LocalDate today() {
		return LocalDate.now(clock);
	}

	private Tasks tasksOf(Member m) {
		Tasks t = tasks.get(m.memberId);
		if (t == null) {
			t = new Tasks();
			tasks.put(m.memberId, t);
		}
		LocalDate today = today();
		if (!today.equals(t.today)) {
			t.today = today;
			t.shares = 0;
			t.todayScore = 0;
			t.done.clear();
		}
		return t;
	}

	/** Days signed in in a row, up to today (0 once a day was missed). */
	private int signInDays(Tasks t) {
		return t.lastSignIn != null && !t.lastSignIn.isBefore(today().minusDays(1)) ? t.signInDays : 0;
	}

	private int accountDays(Tasks t) {
		return t.lastAccount != null && !t.lastAccount.isBefore(today().minusDays(1)) ? t.accountDays : 0;
	}

	private static int score(Member m) {
		try {
			return Integer.parseInt(m.score.trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	private void earn(Member m, int points) {
		m.score = String.valueOf(score(m) + points);
		tasksOf(m).todayScore += points;
	}

	/** The first share of the day earns points; false when the member shared today already. */
	private boolean share(Member m) {
		Tasks t = tasksOf(m);
		t.shares++;
		if (t.shares > 1) {
			return false;
		}
		earn(m, SHARE_POINTS);
		return true;
	}

	/**
	 * Signs the member in for today (the newer points screen too): the points it earned, 0 when
	 * they signed in today already.
	 */
	public int signIn(Member m) {
		synchronized (accounts) {
			Tasks t = tasksOf(m);
			LocalDate today = today();
			if (today.equals(t.lastSignIn)) {
				return 0;
			}
			int before = signInDays(t);
			int points = before > 4 ? 2 * SIGN_IN_POINTS : SIGN_IN_POINTS;
			t.signInDays = before + 1;
			t.lastSignIn = today;
			m.signinDate = today.toString();
			earn(m, points);
			return points;
		}
	}

	/** Days the member signed in in a row, up to today (0 once a day was missed). */
	public int signInDays(Member m) {
		synchronized (accounts) {
			return signInDays(tasksOf(m));
		}
	}

	/** How often the member did the task today. */
	public int doneToday(Member m, String task) {
		synchronized (accounts) {
			return done(tasksOf(m), task);
		}
	}

	/**
	 * For the modules of other areas: the member did a task that earns points ("invoicejz"
	 * bookkeeping, "scan", "trip"); bookkeeping more than four days in a row earns double.
	 */
	public void taskDone(Member m, String task) {
		synchronized (accounts) {
			Tasks t = tasksOf(m);
			Integer n = t.done.get(task);
			t.done.put(task, n == null ? 1 : n + 1);
			int points = TASK_POINTS;
			if ("invoicejz".equals(task)) {
				if (!today().equals(t.lastAccount)) {
					t.accountDays = accountDays(t) + 1;
					t.lastAccount = today();
				}
				if (t.accountDays > 5) {
					points *= 2;
				}
			}
			earn(m, points);
		}
	}

	private int done(Tasks t, String task) {
		Integer n = t.done.get(task);
		return n == null ? 0 : n;
	}

	/** Members by points, most first; equal points by who registered first. */
	private List<Member> ranking() {
		List<Member> list = accounts.all();
		Collections.sort(list, new Comparator<Member>() {
			@Override
			public int compare(Member a, Member b) {
				return Integer.compare(score(b), score(a));
			}
		});
		return list;
	}

	private Map<String, Object> pointsHome(Member m) {
		Tasks t = tasksOf(m);
		Map<String, Object> rank = new LinkedHashMap<String, Object>();
		rank.put("RANKING", String.valueOf(ranking().indexOf(m) + 1));
		rank.put("SCORE", m.score);
		rank.put("TODAY_SCORE", String.valueOf(t.todayScore));
		rank.put("NICK_NAME", displayName(m));
		rank.put("MEMBER_ID", m.memberId);
		rank.put("KEEP_ACCOUNT_DAYS", accountDays(t));
		rank.put("KEEP_SIGNON_DAYS", signInDays(t));
		Map<String, Object> scores = new LinkedHashMap<String, Object>();
		scores.put("signin", today().equals(t.lastSignIn) ? 1 : 0);
		scores.put("share", t.shares);
		boolean complete = !m.nickName.isEmpty() && !m.realName.isEmpty() && !m.email.isEmpty();
		scores.put("complete", complete ? "1" : "0");
		scores.put("invoicejz", String.valueOf(done(t, "invoicejz")));
		scores.put("scan", done(t, "scan") > 0 ? 1 : 0);
		scores.put("trip", done(t, "trip") > 0 ? 1 : 0);
		scores.put("today_score", String.valueOf(t.todayScore));
		Map<String, Object> data = new LinkedHashMap<String, Object>();
		data.put("rankingList", rank);
		data.put("scoreList", scores);
		return data;
	}

	/** The member's nickname, else the name they registered under (their mobile). */
	private static String displayName(Member m) {
		return m.nickName.isEmpty() ? m.name : m.nickName;
	}

	/** As others see the member: the nickname, else the mobile with its middle hidden. */
	private static String publicName(Member m) {
		String name = displayName(m);
		return name.matches("\\d{11}") ? name.substring(0, 3) + "****" + name.substring(7) : name;
	}

	/** The address the app reached the server at, for the links the server gives. */
	private static String base(Request req) {
		String host = req.headers.get("host");
		return "http://" + (host == null ? "127.0.0.1" : host);
	}

	/** The web shop: the gifts and the member's points, with the link back to the points screen. */
	private String shopPage(Request req) {
		Member m = accounts.session(req);
		StringBuilder html = new StringBuilder("<html><head><meta charset=\"utf-8\"><title>积分商城</title></head><body>");
		if (m != null) {
			html.append("<p>我的积分：").append(m.score).append("</p>");
		}
		html.append("<ul>");
		for (Gift g : gifts.values()) {
			html.append("<li>").append(g.name).append(" ").append(g.useScore).append("积分，剩余")
					.append(g.amount).append(g.unit).append("</li>");
		}
		html.append("</ul><a href=\"https://www.shop.example/app/goIntegral.html\">我的积分</a></body></html>");
		return html.toString();
	}

	/**
	 * Puts in an advert as the operator publishes it (AD_TYPE 1 for the start screen, others for
	 * the home banner), replacing one with the same id; its picture is a solid colour.
	 */
	public void putAdvert(String id, String title, String type, String actUrl) {
		synchronized (accounts) {
			adverts.put(id, new Advert(id, title, type, actUrl, 0xFF000000 | (id.hashCode() * 0x9E3779B1 >>> 8)));
		}
	}

	/** The adverts the server holds (AD_ID, TITLE, AD_TYPE, ACT_URL), for the advert list. */
	public List<Map<String, String>> adverts() {
		synchronized (accounts) {
			List<Map<String, String>> list = new ArrayList<Map<String, String>>();
			for (Advert a : adverts.values()) {
				Map<String, String> row = new LinkedHashMap<String, String>();
				row.put("AD_ID", a.id);
				row.put("TITLE", a.title);
				row.put("AD_TYPE", a.type);
				row.put("ACT_URL", a.actUrl);
				list.add(row);
			}
			return list;
		}
	}

	// ---- the prize draw ----

	/** One page (curr_page, from 1) of a list, ten a page. */
	private static <T> List<T> page(List<T> list, String currPage) {
		int page;
		try {
			page = Math.max(1, Integer.parseInt(currPage.trim()));
		} catch (NumberFormatException e) {
			page = 1;
		}
		int from = (page - 1) * PAGE_SIZE;
		if (from >= list.size()) {
			return new ArrayList<T>();
		}
		return new ArrayList<T>(list.subList(from, Math.min(list.size(), from + PAGE_SIZE)));
	}

	/** A page of draws as the prize lists read them (DuobaoingBean), seen by the member. */
	private Map<String, Object> drawPage(List<Draw> list, String currPage, Member m) {
		List<Map<String, Object>> items = new ArrayList<Map<String, Object>>();
		for (Draw d : page(list, currPage)) {
			items.add(drawItem(d, m));
		}
		return Replies.datas("查询成功", items);
	}

	private Map<String, Object> drawItem(Draw d, Member m) {
		String status = draws.status(d);
		boolean drawn = "e".equals(status);
		Member winner = drawn ? d.winner() : null;
		Map<String, Object> item = new LinkedHashMap<String, Object>();
		item.put("P_ID", d.pId);
		item.put("PRO_NAME", d.name);
		item.put("RULE_DESC", d.ruleDesc);
		item.put("STATUS", status);
		item.put("AMOUNT", d.amount);
		item.put("SUB_AMOUNT", d.amount - d.sold());
		item.put("UNIT_PRICE", d.unitPrice);
		item.put("TOTAL", d.total);
		item.put("PUB_DATE", d.pubDate);
		item.put("START_DATE", d.startDate);
		item.put("WIN_DATE", d.winDate());
		item.put("CURR_DATE", draws.now());
		item.put("MEMBER_ID", winner == null ? "" : winner.memberId);
		item.put("NAME", winner == null ? "" : displayName(winner));
		item.put("LUCKY_NO", drawn ? d.luckyNo() : "");
		item.put("SUM_COUNT", winner == null ? 0 : draws.sharesOf(winner, d));
		// The member's own part in it.
		item.put("TIMES", String.valueOf(draws.sharesOf(m, d)));
		item.put("IS_END", drawn ? "1" : "0");
		boolean won = drawn && winner == m;
		item.put("IS_GET", won ? "1" : "0");
		item.put("IS_COMPLETE_ADDR", won && draws.hasAddress(d) ? "1" : "0");
		item.put("ADD_STATUS", "0");
		item.put("RECEIVER_NAME", won ? d.receiverName : "");
		item.put("RECEIVER_TEL", won ? d.receiverTel : "");
		item.put("RECEIVER_ADD", won ? d.receiverAdd : "");
		return item;
	}

	/** Orders as the order lists read them (IvlolOrderBean). */
	private static List<Map<String, Object>> orderRows(List<Order> orders) {
		List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
		for (Order o : orders) {
			Map<String, Object> row = new LinkedHashMap<String, Object>();
			row.put("MEMBER_ID", o.member.memberId);
			row.put("OD_ID", o.odId);
			row.put("NAME", displayName(o.member));
			row.put("OD_DATE", o.date);
			row.put("INVOICE_FPDM", "");
			row.put("INVOICE_FPHM", "");
			row.put("LUCKY_NO", o.luckyNos.isEmpty() ? "" : o.luckyNos.get(0));
			row.put("LUCKY_NOS_COUNT", String.valueOf(o.luckyNos.size()));
			row.put("LUCKY_NOS", String.join(",", o.luckyNos));
			rows.add(row);
		}
		return rows;
	}

	/** A flat reply with data.items and data.COUNT (JsonDatasWithCount). */
	private static Map<String, Object> withCount(List<?> items, int count) {
		Map<String, Object> data = new LinkedHashMap<String, Object>();
		data.put("items", items);
		data.put("COUNT", count);
		return Replies.data("查询成功", data);
	}

	/** The order as Alipay's mobile payment reads it, signed with the server's key. */
	private static String alipayOrder(Request req, Order o) {
		String content = "partner=\"" + req.get("partner") + "\"&seller_id=\"" + req.get("seller_id")
				+ "\"&out_trade_no=\"" + o.odId + "\"&subject=\"" + req.get("subject") + "\"&body=\"" + req.get("body")
				+ "\"&total_fee=\"" + String.format("%.2f", o.totalFee()) + "\"&notify_url=\"" + base(req)
				+ "/alipay/notify\"&service=\"" + req.get("service") + "\"&payment_type=\"" + req.get("payment_type")
				+ "\"&_input_charset=\"" + req.get("_input_charset") + "\"&it_b_pay=\"" + req.get("it_b_pay") + "\"";
		return content + "&sign=\"" + Accounts.md5(content + "stand-in-server-key") + "\"&sign_type=\"MD5\"";
	}

	/**
	 * Alipay's notice of payment (its notify_url): TRADE_SUCCESS or TRADE_FINISHED for the order's
	 * full amount marks it paid. Answers "success" when the notice was taken, as Alipay expects.
	 */
	public String notifyPayment(String outTradeNo, String tradeStatus, String totalFee) {
		synchronized (accounts) {
			Order o = draws.order(outTradeNo);
			if (o == null || !("TRADE_SUCCESS".equals(tradeStatus) || "TRADE_FINISHED".equals(tradeStatus))) {
				return "fail";
			}
			try {
				if (Math.abs(Double.parseDouble(totalFee) - o.totalFee()) > 0.001) {
					return "fail";
				}
			} catch (NumberFormatException e) {
				return "fail";
			}
			draws.paid(o);
			return "success";
		}
	}
}
