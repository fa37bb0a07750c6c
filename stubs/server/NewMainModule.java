// Part of the stand-in for the app's server (stubs/server): the newer main screen and its tabs
// (OCRService's and PostService's paths under /ticket/, checked against the newer sessions). The
// home page (its banners, the member's latest invoices of NewInvoiceModule, the common title of
// TitleCloudKeyModule, the tax tips) and the welfare page are what the server offers; signed out
// (no token sent) they come without the member's parts. Points are the member's Accounts score
// (PointsModule signs in for the day and credits tasks); this module keeps the newer points
// history, the points shop's products and exchanges, the message centre, feedback, and the
// profile the newer screens edit (its nickname and sex are the member's own). The news SDK's feed
// service (an outside service) is a plain stand-in inside it: NewsFeed.
//   fpt/getVersion            the latest release: status 2 when the app's version is older
//   index/getHomePage         the home tab
//   discovery/getDiscoveryPage, discovery/getGeShui   the welfare tab, a month's tax brief
//   ad/<id>.json              an advert's descriptor (a banner or grid entry leading outside)
//   integral/read             reading the news: points once a day
//   integral/myIntegral       the points screen; opening it signs the member in for the day
//   integral/myIntegralList   the points history, a page at a time
//   integral/getIntegralShop, getProductDetail, insertIntegralOrder, getExchangeRecord   the shop
//   message/getMessageList, message/deleteMsg   the message centre
//   feedBack/getFeedBack      feedback (a message thanks the member)
//   mobile/personalCenter, persion/getPer, persioninfo/updatePer   the mine tab and the profile
//   mobile/getReimburseTitle  the reimbursement details
//   mobile/logout             signing out (the newer session ends)
package server;

import server.Accounts.Member;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class NewMainModule implements Module {

	/** Rows of a page of the points history. */
	public static final int PAGE_SIZE = 10;
	/** Points of the daily tasks and of completing the profile (PointsModule's task points). */
	public static final int TASK_POINTS = PointsModule.TASK_POINTS;
	/** The product, or the message, is not there. */
	public static final int NOT_FOUND = 30;
	/** Too few points, or the product is gone. */
	public static final int REFUSED = 31;
	/** The task codes of the points screen (NewHandAdapter opens each one's screen). */
	static final String TASK_PROFILE = "1009";
	static final String TASK_READ = "1015";

	/** The release the server offers (fpt/getVersion). */
	private String latestVersion = "1.0";
	private String latestDescribe = "";

	private StandInServer server;
	private NewSignInModule signIn;
	private PointsModule points;
	private final NewsFeed feed = new NewsFeed();
	private final Map<String, Product> products = new LinkedHashMap<String, Product>();
	private final Map<String, Profile> profiles = new HashMap<String, Profile>();
	private int nextId = 1;

	/** A product of the points shop; virtual ones (codes, cards) are handed out at once. */
	private static class Product {
		final String uuid;
		final String name;
		final int integralValue;
		final String marketPrice;
		final boolean virtual;
		final boolean banner;
		final String[][] details;
		int stock;

		Product(String uuid, String name, int integralValue, String marketPrice, int stock, boolean virtual,
				boolean banner, String[][] details) {
			this.uuid = uuid;
			this.name = name;
			this.integralValue = integralValue;
			this.marketPrice = marketPrice;
			this.stock = stock;
			this.virtual = virtual;
			this.banner = banner;
			this.details = details;
		}
	}

	/** What the newer screens keep of a member: the profile, the points history, exchanges, messages. */
	private static class Profile {
		String userName = "";
		String userSex = "";
		String signature = "";
		String birthday = "";
		String district = "";
		String userImage = "";
		boolean completeRewarded;
		final List<Map<String, Object>> history = new ArrayList<Map<String, Object>>();
		final List<Map<String, Object>> exchanges = new ArrayList<Map<String, Object>>();
		final List<Message> messages = new ArrayList<Message>();
		final List<String> feedback = new ArrayList<String>();
	}

	/** A message of the message centre. */
	public static class Message {
		public final String id;
		public final String title;
		public final String content;
		final String createTime;
		boolean read;

		Message(String id, String title, String content, String createTime) {
			this.id = id;
			this.title = title;
			this.content = content;
			this.createTime = createTime;
		}
	}

	public NewMainModule() {
		// The shop's products the server starts with.
		products.put("p1", new Product("p1", "定制笔记本", 200, "30", 50, false, true,
				new String[][] { { "商品说明", "A5 皮面笔记本，印有发票通标志" }, { "兑换须知", "兑换后7个工作日内寄出" } }));
		products.put("p2", new Product("p2", "10元话费充值卡", 100, "10", 100, true, true,
				new String[][] { { "商品说明", "全国通用话费充值卡" }, { "兑换须知", "卡密兑换后发到消息中心" } }));
		products.put("p3", new Product("p3", "移动电源", 800, "99", 0, false, false,
				new String[][] { { "商品说明", "10000毫安移动电源" }, { "兑换须知", "已兑完，敬请期待" } }));
	}

	@Override
	public void register(StandInServer server) {
		this.server = server;
		signIn = server.module(NewSignInModule.class);
		points = server.module(PointsModule.class);
		feed.register(server);

		// 检查新版本: the release the server offers against the app's version.
		on(server, "fpt/getVersion", new Handler() {
			@Override
			public Object handle(Request req) {
				Map<String, Object> data = new LinkedHashMap<String, Object>();
				data.put("status", older(req.get("version"), latestVersion) ? 2 : 1);
				data.put("describe", latestDescribe);
				return HttpResults.ok("获取成功", data);
			}
		});
		// 首页: the public parts, and the member's when signed in.
		on(server, "index/getHomePage", new Handler() {
			@Override
			public Object handle(Request req) {
				Member m = signIn.session(req);
				if (m == null && req.has("token")) {
					return HttpResults.tokenExpired();
				}
				String host = host(req);
				Map<String, Object> data = new LinkedHashMap<String, Object>();
				List<Map<String, Object>> banners = new ArrayList<Map<String, Object>>();
				banners.add(banner(host + "pictures/home-1.png", host + "pages/invoice-guide.html", "INNER"));
				banners.add(banner(host + "pictures/home-2.png", host + "ad/home-2.json", "OUTER"));
				data.put("banners", banners);
				List<Map<String, Object>> tips = new ArrayList<Map<String, Object>>();
				tips.add(tip("增值税普通发票的开具要点", host + "pages/tax-1.html"));
				tips.add(tip("个人所得税专项附加扣除指南", host + "pages/tax-2.html"));
				tips.add(tip("电子发票报销常见问题", host + "pages/tax-3.html"));
				data.put("taxKnowledgeInfo", tips);
				if (m == null) {
					data.put("invoices", new ArrayList<Object>());
					data.put("messageStatus", "no");
					data.put("title", new LinkedHashMap<String, Object>());
					return HttpResults.ok("获取成功", data);
				}
				List<Map<String, Object>> invoices = server.module(NewInvoiceModule.class).rows(m, req);
				data.put("invoices", invoices.subList(0, Math.min(3, invoices.size())));
				boolean unread = false;
				for (Message msg : profile(m).messages) {
					unread |= !msg.read;
				}
				data.put("messageStatus", unread ? "yes" : "no");
				Map<String, Object> title = server.module(TitleCloudKeyModule.class).commonTitle(m);
				data.put("title", title == null ? new LinkedHashMap<String, Object>() : title);
				return HttpResults.ok("获取成功", data);
			}
		});
		// 发现页 (福利): the same for everyone.
		on(server, "discovery/getDiscoveryPage", new Handler() {
			@Override
			public Object handle(Request req) {
				String host = host(req);
				Map<String, Object> data = new LinkedHashMap<String, Object>();
				List<Map<String, Object>> banner = new ArrayList<Map<String, Object>>();
				banner.add(planting(host + "pictures/welfare-1.png", "本周福利", host + "pages/welfare-week.html", "INNER"));
				banner.add(planting(host + "pictures/welfare-2.png", "积分兑好礼", host + "ad/welfare-2.json", "OUTER"));
				data.put("banner", banner);
				List<Map<String, Object>> top = new ArrayList<Map<String, Object>>();
				top.add(entry("个税简报", host + "pages/ge-shui.html", "geshui", "全国", host));
				top.add(entry("社保查询", host + "pages/she-bao.html", "shebao", "全国", host));
				top.add(entry("公积金", host + "pages/gong-ji-jin.html", "gongjijin", "全国", host));
				top.add(entry("发票知识", host + "pages/fa-piao.html", "fapiao", "全国", host));
				data.put("jingang", top);
				List<Map<String, Object>> middle = new ArrayList<Map<String, Object>>();
				middle.add(entry("财税早报", host + "pages/morning-report.html", "zaobao", "全国", host));
				middle.add(entry("政策解读", host + "pages/policy.html", "zhengce", "全国", host));
				data.put("cipian", middle);
				List<Map<String, Object>> planting = new ArrayList<Map<String, Object>>();
				planting.add(planting(host + "pictures/planting-1.png", "新用户礼包", host + "pages/new-user.html", "INNER"));
				data.put("plantingImage", planting);
				List<Map<String, Object>> welfare = new ArrayList<Map<String, Object>>();
				Map<String, Object> w = new LinkedHashMap<String, Object>();
				w.put("title", "开票送积分");
				w.put("imageUrl", host + "pictures/welfare-hot-1.png");
				Map<String, Object> info = new LinkedHashMap<String, Object>();
				info.put("landingURL", host + "pages/welfare-invoice.html");
				w.put("welfareImageInfo", info);
				welfare.add(w);
				data.put("welfareImage", welfare);
				return HttpResults.ok("获取成功", data);
			}
		});
		// 个税简报: the brief of the month (uuid of the grid entry) and area.
		on(server, "discovery/getGeShui", new Handler() {
			@Override
			public Object handle(Request req) {
				if (!req.has("month") || !req.has("sign")) {
					return HttpResults.result(HttpResults.EMPTY_FIELD, "简报不存在");
				}
				Map<String, Object> data = new LinkedHashMap<String, Object>();
				data.put("mongoId", req.get("month") + "-" + req.get("sign"));
				return HttpResults.ok("获取成功", data);
			}
		});
		// 广告: where an advert of a banner leads.
		for (final String ad : new String[] { "home-2", "welfare-2" }) {
			server.path(NewSignInModule.BASE + "ad/" + ad + ".json", new Handler() {
				@Override
				public Object handle(Request req) {
					Map<String, Object> data = new LinkedHashMap<String, Object>();
					data.put("landingURL", host(req) + "pages/" + ad + ".html");
					return data;
				}
			});
		}
		// 咨询兑奖: the first visit of the news a day earns points.
		on(server, "integral/read", new Handler() {
			@Override
			public Object handle(Request req) {
				Member m = signIn.session(req);
				if (m == null) {
					return HttpResults.tokenExpired();
				}
				Map<String, Object> data = new LinkedHashMap<String, Object>();
				data.put("integral", "");
				if (points.doneToday(m, "read") == 0) {
					points.taskDone(m, "read");
					record(m, "阅读资讯", TASK_POINTS);
					data.put("integral", String.valueOf(TASK_POINTS));
				}
				return HttpResults.ok("阅读成功", data);
			}
		});
		// 我的积分: signs the member in for the day, then the week, the points and the tasks.
		on(server, "integral/myIntegral", new Handler() {
			@Override
			public Object handle(Request req) {
				Member m = signIn.session(req);
				if (m == null) {
					return HttpResults.tokenExpired();
				}
				int earned = points.signIn(m);
				if (earned > 0) {
					record(m, "每日签到", earned);
				}
				int streak = points.signInDays(m);
				int cycleDay = streak == 0 ? 0 : (streak - 1) % 7 + 1;
				Map<String, Object> sign = new LinkedHashMap<String, Object>();
				sign.put("hasSignedDays", String.valueOf(cycleDay));
				sign.put("isFirstSign", earned > 0);
				sign.put("currentSignIntegral", String.valueOf(earned));
				// A day of the streak after the fifth earns double (PointsModule's rule).
				Map<String, Object> week = new LinkedHashMap<String, Object>();
				String[] days = { "one", "two", "three", "four", "five", "six", "seven" };
				for (int d = 1; d <= 7; d++) {
					week.put(days[d - 1], streak - cycleDay + d > 5 ? 2 * PointsModule.SIGN_IN_POINTS
							: PointsModule.SIGN_IN_POINTS);
				}
				sign.put("signTaskConfList", week);
				Map<String, Object> data = new LinkedHashMap<String, Object>();
				data.put("totalIntegral", m.score);
				data.put("signTask", sign);
				List<Map<String, Object>> novice = new ArrayList<Map<String, Object>>();
				novice.add(task(TASK_PROFILE, "完善个人信息", "填写昵称并保存个人信息", profile(m).completeRewarded, "icon_06"));
				data.put("noviceTask", novice);
				List<Map<String, Object>> everyday = new ArrayList<Map<String, Object>>();
				everyday.add(task(TASK_READ, "阅读资讯", "每天进入资讯页", points.doneToday(m, "read") > 0, "icon_07"));
				data.put("everydayTask", everyday);
				return HttpResults.ok("获取成功", data);
			}
		});
		// 积分明细: the newest first, a page at a time.
		on(server, "integral/myIntegralList", new Handler() {
			@Override
			public Object handle(Request req) {
				Member m = signIn.session(req);
				if (m == null) {
					return HttpResults.tokenExpired();
				}
				List<Map<String, Object>> all = profile(m).history;
				int page = Math.max(1, number(req.get("pageNumber")));
				int from = Math.min(all.size(), (page - 1) * PAGE_SIZE);
				Map<String, Object> data = new LinkedHashMap<String, Object>();
				data.put("invoiceInfo", new ArrayList<Map<String, Object>>(
						all.subList(from, Math.min(all.size(), from + PAGE_SIZE))));
				data.put("totalPage", (all.size() + PAGE_SIZE - 1) / PAGE_SIZE);
				data.put("totalNum", all.size());
				data.put("totalIngegral", m.score);
				return HttpResults.ok("获取成功", data);
			}
		});
		// 积分商城: the member's points, the banners and the products.
		on(server, "integral/getIntegralShop", new Handler() {
			@Override
			public Object handle(Request req) {
				Member m = signIn.session(req);
				if (m == null) {
					return HttpResults.tokenExpired();
				}
				List<Map<String, Object>> banners = new ArrayList<Map<String, Object>>();
				List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
				for (Product p : products.values()) {
					Map<String, Object> item = new LinkedHashMap<String, Object>();
					item.put("name", p.name);
					item.put("integralValue", p.integralValue);
					item.put("coverImgUrl", host(req) + "pictures/product-" + p.uuid + ".png");
					list.add(item);
					if (p.banner) {
						Map<String, Object> b = new LinkedHashMap<String, Object>();
						b.put("imageUrl", host(req) + "pictures/banner-" + p.uuid + ".png");
						b.put("name", p.name);
						banners.add(b);
					}
				}
				Map<String, Object> data = new LinkedHashMap<String, Object>();
				data.put("integralAll", m.score);
				data.put("integralBanner", banners);
				data.put("list", list);
				return HttpResults.ok("获取成功", data);
			}
		});
		// 积分商品详情: by name; whether the member can take it (0 too few points, 1 gone, 2 yes).
		on(server, "integral/getProductDetail", new Handler() {
			@Override
			public Object handle(Request req) {
				Member m = signIn.session(req);
				if (m == null) {
					return HttpResults.tokenExpired();
				}
				Product p = byName(req.get("name"));
				if (p == null) {
					return HttpResults.result(NOT_FOUND, "商品不存在");
				}
				Map<String, Object> detail = new LinkedHashMap<String, Object>();
				detail.put("name", p.name);
				detail.put("uuid", p.uuid);
				detail.put("integralValue", p.integralValue);
				detail.put("marketPrice", p.marketPrice);
				detail.put("detailImgUrl", host(req) + "pictures/product-" + p.uuid + ".png");
				List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
				for (String[] d : p.details) {
					Map<String, Object> row = new LinkedHashMap<String, Object>();
					row.put("title", d[0]);
					row.put("content", d[1]);
					rows.add(row);
				}
				Map<String, Object> data = new LinkedHashMap<String, Object>();
				data.put("integralDetail", detail);
				data.put("integralInfo", p.stock == 0 ? "1" : score(m) < p.integralValue ? "0" : "2");
				data.put("productDetial", rows);
				return HttpResults.ok("获取成功", data);
			}
		});
		// 积分兑换: the product's points are taken, its stock goes down, a message tells the member.
		on(server, "integral/insertIntegralOrder", new Handler() {
			@Override
			public Object handle(Request req) {
				Member m = signIn.session(req);
				if (m == null) {
					return HttpResults.tokenExpired();
				}
				Product p = products.get(req.get("uuid"));
				if (p == null || !p.name.equals(req.get("name"))) {
					return HttpResults.result(NOT_FOUND, "商品不存在");
				}
				if (!String.valueOf(p.integralValue).equals(req.get("integralValue"))) {
					return HttpResults.result(REFUSED, "商品积分已变更");
				}
				if (p.stock == 0) {
					return HttpResults.result(REFUSED, "商品已兑光");
				}
				if (score(m) < p.integralValue) {
					return HttpResults.result(REFUSED, "积分不足");
				}
				m.score = String.valueOf(score(m) - p.integralValue);
				p.stock--;
				record(m, "兑换" + p.name, -p.integralValue);
				Map<String, Object> exchange = new LinkedHashMap<String, Object>();
				exchange.put("productName", p.name);
				exchange.put("status", p.virtual ? "发放成功" : "发放中");
				exchange.put("integralValue", p.integralValue);
				exchange.put("createTime", now());
				profile(m).exchanges.add(0, exchange);
				message(m, "兑换成功", "您已使用" + p.integralValue + "积分兑换" + p.name
						+ (p.virtual ? "，商品已发放" : "，商品发放中"));
				return HttpResults.result(HttpResults.OK, "兑换成功");
			}
		});
		// 兑换记录: the newest first.
		on(server, "integral/getExchangeRecord", new Handler() {
			@Override
			public Object handle(Request req) {
				Member m = signIn.session(req);
				if (m == null) {
					return HttpResults.tokenExpired();
				}
				Map<String, Object> data = new LinkedHashMap<String, Object>();
				data.put("list", new ArrayList<Map<String, Object>>(profile(m).exchanges));
				return HttpResults.ok("获取成功", data);
			}
		});
		// 消息中心: the newest first; listed messages are read.
		on(server, "message/getMessageList", new Handler() {
			@Override
			public Object handle(Request req) {
				Member m = signIn.session(req);
				if (m == null) {
					return HttpResults.tokenExpired();
				}
				List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
				for (Message msg : profile(m).messages) {
					msg.read = true;
					Map<String, Object> row = new LinkedHashMap<String, Object>();
					row.put("id", msg.id);
					row.put("title", msg.title);
					row.put("content", msg.content);
					row.put("createTime", msg.createTime);
					list.add(row);
				}
				return HttpResults.ok("获取成功", list);
			}
		});
		// 删除消息: the ids checked, comma-separated (the call sends the token alone).
		on(server, "message/deleteMsg", new Handler() {
			@Override
			public Object handle(Request req) {
				Member m = signIn.sessionByToken(req);
				if (m == null) {
					return HttpResults.tokenExpired();
				}
				List<String> ids = new ArrayList<String>();
				for (String id : req.get("id").split(",")) {
					if (!id.trim().isEmpty()) {
						ids.add(id.trim());
					}
				}
				if (ids.isEmpty()) {
					return HttpResults.result(HttpResults.EMPTY_FIELD, "请选择要删除的消息");
				}
				List<Message> messages = profile(m).messages;
				for (int i = messages.size() - 1; i >= 0; i--) {
					if (ids.contains(messages.get(i).id)) {
						messages.remove(i);
					}
				}
				return HttpResults.result(HttpResults.OK, "删除成功");
			}
		});
		// 用户反馈
		on(server, "feedBack/getFeedBack", new Handler() {
			@Override
			public Object handle(Request req) {
				Member m = signIn.session(req);
				if (m == null) {
					return HttpResults.tokenExpired();
				}
				if (req.get("message").trim().isEmpty()) {
					return HttpResults.result(HttpResults.EMPTY_FIELD, "反馈内容不能为空");
				}
				profile(m).feedback.add(req.get("message"));
				message(m, "感谢您的反馈", "我们已收到您的意见：" + req.get("message"));
				return HttpResults.result(HttpResults.OK, "反馈成功");
			}
		});
		// 个人中心: the name shown, the phone, the points.
		on(server, "mobile/personalCenter", new Handler() {
			@Override
			public Object handle(Request req) {
				Member m = signIn.session(req);
				if (m == null) {
					return HttpResults.tokenExpired();
				}
				Map<String, Object> data = new LinkedHashMap<String, Object>();
				data.put("username", m.nickName.isEmpty() ? m.mobile : m.nickName);
				data.put("phone", m.mobile);
				data.put("totalIntegral", m.score);
				return HttpResults.ok("获取成功", data);
			}
		});
		// 个人信息
		on(server, "persion/getPer", new Handler() {
			@Override
			public Object handle(Request req) {
				Member m = signIn.session(req);
				if (m == null) {
					return HttpResults.tokenExpired();
				}
				Profile p = profile(m);
				Map<String, Object> data = new LinkedHashMap<String, Object>();
				data.put("userName", m.nickName);
				data.put("userImage", p.userImage);
				data.put("userSex", p.userSex);
				data.put("signature", p.signature);
				data.put("birthday", p.birthday);
				data.put("district", p.district);
				return HttpResults.ok("获取成功", data);
			}
		});
		// 修改个人信息: the nickname is required; the first profile with one earns points.
		on(server, "persioninfo/updatePer", new Handler() {
			@Override
			public Object handle(Request req) {
				Member m = signIn.session(req);
				if (m == null) {
					return HttpResults.tokenExpired();
				}
				if (req.get("userName").trim().isEmpty()) {
					return HttpResults.result(HttpResults.EMPTY_FIELD, "昵称不能为空");
				}
				Profile p = profile(m);
				m.nickName = req.get("userName").trim();
				m.sex = req.get("userSex");
				p.userSex = req.get("userSex");
				p.signature = req.get("signature");
				p.birthday = req.get("birthday");
				p.district = req.get("district");
				p.userImage = req.get("userImage");
				Map<String, Object> data = new LinkedHashMap<String, Object>();
				data.put("integral", "");
				if (!p.completeRewarded) {
					p.completeRewarded = true;
					points.taskDone(m, "complete");
					record(m, "完善个人信息", TASK_POINTS);
					data.put("integral", String.valueOf(TASK_POINTS));
				}
				return HttpResults.ok("修改成功", data);
			}
		});
		// 报销抬头: nothing of the member's is kept but the server's empty record.
		on(server, "mobile/getReimburseTitle", new Handler() {
			@Override
			public Object handle(Request req) {
				if (signIn.session(req) == null) {
					return HttpResults.tokenExpired();
				}
				return HttpResults.ok("获取成功", new LinkedHashMap<String, Object>());
			}
		});
		// 退出登录
		on(server, "mobile/logout", new Handler() {
			@Override
			public Object handle(Request req) {
				Member m = signIn.session(req);
				if (m == null) {
					return HttpResults.tokenExpired();
				}
				signIn.logout(m);
				return HttpResults.result(HttpResults.OK, "退出成功");
			}
		});
	}

	// ---- for tests and other modules ----

	/** The release the server offers from now on. */
	public synchronized void release(String version, String describe) {
		latestVersion = version;
		latestDescribe = describe;
	}

	/** Sends the member a message (the server's notices). */
	public synchronized Message message(Member m, String title, String content) {
		Message msg = new Message(String.valueOf(nextId++), title, content, now());
		profile(m).messages.add(0, msg);
		return msg;
	}

	/** The member's messages, newest first. */
	public synchronized List<Message> messages(Member m) {
		return new ArrayList<Message>(profile(m).messages);
	}

	/** The feedback the member sent. */
	public synchronized List<String> feedback(Member m) {
		return new ArrayList<String>(profile(m).feedback);
	}

	/** The stock left of a product of the shop. */
	public synchronized int stock(String name) {
		return byName(name).stock;
	}

	/** The news feed's stand-in. */
	public NewsFeed feed() {
		return feed;
	}

	// ---- helpers ----

	private Profile profile(Member m) {
		Profile p = profiles.get(m.memberId);
		if (p == null) {
			p = new Profile();
			profiles.put(m.memberId, p);
		}
		return p;
	}

	/** A line of the points history, newest first: type "1" earned, "2" spent. */
	private void record(Member m, String taskName, int integral) {
		Map<String, Object> line = new LinkedHashMap<String, Object>();
		line.put("type", integral >= 0 ? "1" : "2");
		line.put("taskName", taskName);
		line.put("dateTime", now());
		line.put("integral", String.valueOf(Math.abs(integral)));
		profile(m).history.add(0, line);
	}

	private Product byName(String name) {
		for (Product p : products.values()) {
			if (p.name.equals(name)) {
				return p;
			}
		}
		return null;
	}

	private static Map<String, Object> task(String code, String name, String desc, boolean finished, String icon) {
		Map<String, Object> t = new LinkedHashMap<String, Object>();
		t.put("taskCode", code);
		t.put("taskName", name);
		t.put("taskIntegral", String.valueOf(TASK_POINTS));
		t.put("taskDesc", desc);
		t.put("isFinished", String.valueOf(finished));
		t.put("bannerName", icon);
		return t;
	}

	private static Map<String, Object> banner(String imageUrl, String linkPath, String linkType) {
		Map<String, Object> b = new LinkedHashMap<String, Object>();
		b.put("imageUrl", imageUrl);
		b.put("linkPath", linkPath);
		b.put("linkType", linkType);
		return b;
	}

	private static Map<String, Object> planting(String imageUrl, String title, String linkPath, String linkType) {
		Map<String, Object> b = banner(imageUrl, linkPath, linkType);
		b.put("title", title);
		return b;
	}

	private static Map<String, Object> tip(String title, String link) {
		Map<String, Object> t = new LinkedHashMap<String, Object>();
		t.put("title", title);
		t.put("link", link);
		return t;
	}

	private static Map<String, Object> entry(String name, String linkUrl, String uuid, String area, String host) {
		Map<String, Object> e = new LinkedHashMap<String, Object>();
		e.put("name", name);
		e.put("imageUrl", host + "pictures/entry-" + uuid + ".png");
		e.put("linkUrl", linkUrl);
		e.put("uuid", uuid);
		e.put("area", area);
		return e;
	}

	/** The server's own address as the app reached it, with /ticket/. */
	private static String host(Request req) {
		return "http://" + req.headers.get("host") + NewSignInModule.BASE;
	}

	private static int score(Member m) {
		return number(m.score);
	}

	private static int number(String s) {
		try {
			return Integer.parseInt(s.trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	/** Whether dotted version a is older than b ("1.0" older than "1.2"). */
	static boolean older(String a, String b) {
		String[] x = a.split("\\.");
		String[] y = b.split("\\.");
		for (int i = 0; i < Math.max(x.length, y.length); i++) {
			int p = i < x.length ? number(x[i]) : 0;
			int q = i < y.length ? number(y[i]) : 0;
			if (p != q) {
				return p < q;
			}
		}
		return false;
	}

	private static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
	}

	/** Registers a path under /ticket/ whose handler runs under this module's lock. */
	private void on(StandInServer server, String path, final Handler handler) {
		server.path(NewSignInModule.BASE + path, new Handler() {
			@Override
			public Object handle(Request req) throws Exception {
				synchronized (NewMainModule.this) {
					return handler.handle(req);
				}
			}
		});
	}
}
