// Part of the stand-in for the app's server (stubs/server): the news SDK's feed service (an outside
// service, reached by NewsPortalFragment through server.url), a plain stand-in: it holds the
// articles it was given (the server starts with a few of each card kind), hands them out newest
// first a page at a time, serves each article's page, and leaves out of the feed from then on an
// article a reader sent feedback against. Paths:
//   /newssdk/feed       channel, page: {"status":"success","result":[cards],"hasMore":…}
//   /newssdk/article    id: the article's page
//   /newssdk/feedback   id, reasons (a JSON array of texts): the reader does not want it
//   /portal/index.html  appKey, uid: the portal page the SDK opens, the feed's titles linking to
//                       their articles, newest first
package server;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class NewsFeed {

	/** Cards of a page. */
	public static final int PAGE_SIZE = 10;

	private final List<Map<String, Object>> articles = new ArrayList<Map<String, Object>>();
	private final List<String> disliked = new ArrayList<String>();
	private final Map<String, String> reasons = new LinkedHashMap<String, String>();
	private int nextId = 1;

	public NewsFeed() {
		// The articles the feed starts with, one of each card kind; the newest last.
		add("NEWS_1_RIGHT_SMALL_IMAGE", "电子发票全面推广，报销更便捷", "财经日报", null);
		add("NEWS_1_LEFT_BIG_IMAGE", "图解：个人所得税专项附加扣除", "税务时讯", null);
		add("NEWS_3_IMAGES", "一组图看懂增值税发票的新变化", "发票课堂", null);
		add("PICTURE_GALLERY_OUTSIDE_CHANNEL_BIG_PICTURE", "税务大厅的一天", "图说财税", null).put("pictureCount", 6);
		add("JOKE", "", "开心一刻", "会计问我：发票呢？我说：在路上了，它说它想静静。");
		Map<String, Object> video = add("VIDEO_LIVE_FOR_FLOW", "三分钟学会开具电子发票", "视频课堂", null);
		video.put("playCount", 25300);
		video.put("duration", 185);
	}

	void register(StandInServer server) {
		server.path("/newssdk/feed", new Handler() {
			@Override
			public Object handle(Request req) {
				synchronized (NewsFeed.this) {
					String host = "http://" + req.headers.get("host");
					List<Map<String, Object>> shown = new ArrayList<Map<String, Object>>();
					for (Map<String, Object> a : shown()) {
						Map<String, Object> card = new LinkedHashMap<String, Object>(a);
						card.put("url", host + "/newssdk/article?id=" + a.get("id"));
						shown.add(card);
					}
					int page = 1;
					try {
						page = Math.max(1, Integer.parseInt(req.get("page")));
					} catch (NumberFormatException e) {
						// the first page
					}
					int from = Math.min(shown.size(), (page - 1) * PAGE_SIZE);
					int to = Math.min(shown.size(), from + PAGE_SIZE);
					Map<String, Object> reply = new LinkedHashMap<String, Object>();
					reply.put("status", "success");
					reply.put("result", new ArrayList<Map<String, Object>>(shown.subList(from, to)));
					reply.put("hasMore", to < shown.size());
					return reply;
				}
			}
		});
		server.path("/newssdk/article", new Handler() {
			@Override
			public Object handle(Request req) {
				synchronized (NewsFeed.this) {
					for (Map<String, Object> a : articles) {
						if (a.get("id").equals(req.get("id"))) {
							return "<html><body><h1>" + a.get("title") + "</h1><p>" + a.get("source") + " "
									+ a.get("date") + "</p></body></html>";
						}
					}
					return "<html><body>文章不存在</body></html>";
				}
			}
		});
		server.path("/portal/index.html", new Handler() {
			@Override
			public Object handle(Request req) {
				synchronized (NewsFeed.this) {
					StringBuilder page = new StringBuilder("<html><body><ul>");
					for (Map<String, Object> a : shown()) {
						page.append("<li><a href=\"/newssdk/article?id=").append(a.get("id")).append("\">")
								.append(a.get("title")).append("</a></li>");
					}
					return page.append("</ul></body></html>").toString();
				}
			}
		});
		server.path("/newssdk/feedback", new Handler() {
			@Override
			public Object handle(Request req) {
				synchronized (NewsFeed.this) {
					Map<String, Object> reply = new LinkedHashMap<String, Object>();
					if (!req.has("id")) {
						reply.put("status", "failed");
						return reply;
					}
					disliked.add(req.get("id"));
					reasons.put(req.get("id"), req.get("reasons"));
					reply.put("status", "success");
					return reply;
				}
			}
		});
	}

	/** The articles readers get, newest first: all but those a reader sent feedback against. */
	private List<Map<String, Object>> shown() {
		List<Map<String, Object>> shown = new ArrayList<Map<String, Object>>();
		for (int i = articles.size() - 1; i >= 0; i--) {
			if (!disliked.contains(articles.get(i).get("id"))) {
				shown.add(articles.get(i));
			}
		}
		return shown;
	}

	/** A new article at the top of the feed (a test, or the feed's editors); gives it to add to. */
	public synchronized Map<String, Object> add(String cardType, String title, String source, String text) {
		String id = "n" + nextId++;
		Map<String, Object> a = new LinkedHashMap<String, Object>();
		a.put("id", id);
		a.put("cardType", cardType);
		a.put("title", title);
		a.put("text", text);
		a.put("source", source);
		a.put("sourceId", id);
		a.put("date", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date()));
		a.put("hotTag", "");
		a.put("forbidSource", source);
		a.put("reasons", Arrays.asList("内容质量差", "看过了"));
		articles.add(a);
		return a;
	}

	/** The reasons sent against an article (a JSON array of texts), or null when none was sent. */
	public synchronized String feedbackOn(String id) {
		return reasons.get(id);
	}
}
