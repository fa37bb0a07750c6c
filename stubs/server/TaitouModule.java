// Part of the stand-in for the app's server (stubs/server): the older invoice titles (发票抬头) of
// each member, and the titles they share under a code word (暗号). Marks: 10004 a member's
// titles, 10002 delete one, 3092 add one, 3093 change one (the title comes as Base64 of
// "payunit=…&buyidentifier=…&fkflb=…"), 3085 company names for a typed name (looked up among the
// company titles held: the company register is a stand-in too), 3036 share a title under a code
// word, 3037 the member's shares (pages of 10), 3038 withdraw a share, 3039 a shared title by its
// code word. The invoicing-code screens read the titles through titles() and title(), and add
// theirs through newTitle().
package server;

import server.Accounts.Member;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public class TaitouModule implements Module {

	/** 10004 for a member with no titles: the list screens show their empty state on it. */
	public static final String NO_TITLES = "1111";
	/** 3036: another share already has the code word. */
	public static final String SIGNAL_TAKEN = "0008";
	private static final int SHARES_PAGE = 10;

	/** One invoice title; fkflb "0" is a company, "1" a person. */
	public static class Title {
		public final String id;
		public final String memberId;
		public final String uuid = UUID.randomUUID().toString();
		public final String cjrq = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
		/** The number the title's bar code carries. */
		public final String barcode;
		public String fkfMc = "";
		public String fkfSbh = "";
		public String fkflb = "1";
		public String fkfdz = "";
		public String telephone = "";
		public String bankname = "";
		public String bankcount = "";
		public String email = "";
		/** "0" when a company title holds bank, account, address and telephone, else "1". */
		public String fpttlx = "";
		/** The mobile the electronic invoices go to. */
		public String mobile = "";
		public String isDefault = "0";
		/** What the title's QR code carries: the encoded title as the app sent it. */
		public String erwm = "";

		Title(String id, String memberId) {
			this.id = id;
			this.memberId = memberId;
			this.barcode = String.format("9%011d", Long.parseLong(id));
		}

		/** The title as a row of mark 10004. */
		public Map<String, String> toItem() {
			Map<String, String> m = new LinkedHashMap<String, String>();
			m.put("id", id);
			m.put("fkfMc", fkfMc);
			m.put("fkfSbh", fkfSbh);
			m.put("fkflb", fkflb);
			m.put("fkfdz", fkfdz);
			m.put("uuid", uuid);
			m.put("mobile", mobile);
			m.put("cjrq", cjrq);
			m.put("bankcount", bankcount);
			m.put("fpttlx", fpttlx);
			m.put("email", email);
			m.put("default", isDefault);
			m.put("bankname", bankname);
			m.put("telephone", telephone);
			m.put("barcode", barcode);
			m.put("erwm", erwm);
			return m;
		}

		/** The title as the share calls give it (FKF_MC…, upper case). */
		Map<String, String> toShared() {
			Map<String, String> m = new LinkedHashMap<String, String>();
			m.put("ID", id);
			m.put("FKF_MC", fkfMc);
			m.put("FKF_SBH", fkfSbh);
			m.put("MOBILE", mobile);
			m.put("BANKCOUNT", bankcount);
			m.put("BANKNAME", bankname);
			m.put("FKF_DZ", fkfdz);
			m.put("TELEPHONE", telephone);
			return m;
		}
	}

	/** A title shared under a code word. */
	private static class Share {
		final String shareId;
		final String memberId;
		final String signal;
		final String titleId;

		Share(String shareId, String memberId, String signal, String titleId) {
			this.shareId = shareId;
			this.memberId = memberId;
			this.signal = signal;
			this.titleId = titleId;
		}
	}

	private final Map<String, Title> titles = new LinkedHashMap<String, Title>();
	private final Map<String, Share> shares = new LinkedHashMap<String, Share>();
	private int nextTitleId = 1;
	private int nextShareId = 1;
	private Accounts accounts;

	/** The member's titles, oldest first. */
	public synchronized List<Title> titles(String memberId) {
		List<Title> list = new ArrayList<Title>();
		for (Title t : titles.values()) {
			if (t.memberId.equals(memberId)) {
				list.add(t);
			}
		}
		return list;
	}

	/** The member's title with this id, or null. */
	public synchronized Title title(String memberId, String id) {
		Title t = titles.get(id);
		return t != null && t.memberId.equals(memberId) ? t : null;
	}

	/** A new title of the member's, kept with the others (the invoicing codes add theirs, 10001). */
	public synchronized Title newTitle(String memberId) {
		Title t = new Title(String.valueOf(nextTitleId++), memberId);
		titles.put(t.id, t);
		return t;
	}

	@Override
	public void register(StandInServer server) {
		accounts = server.module(SignInModule.class).accounts;
		// 抬头列表 (Root; the older XML shape to the XML server's callers): one group of rows; "1111"
		// when there are none.
		on(server, "10004", new Handler() {
			@Override
			public Object handle(Request req) {
				Member m = accounts.session(req);
				boolean xml = KaipiaoBaoxiaoModule.xmlClient(req);
				if (m == null) {
					return xml ? KaipiaoBaoxiaoModule.xmlReply(Replies.SESSION_EXPIRED, Replies.SESSION_EXPIRED_MSG, null)
							: Replies.sessionExpired();
				}
				List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
				for (Title t : titles(m.memberId)) {
					rows.add(t.toItem());
				}
				if (rows.isEmpty()) {
					return xml ? KaipiaoBaoxiaoModule.xmlReply(NO_TITLES, "暂无抬头信息", null) : Replies.root(NO_TITLES, "暂无抬头信息");
				}
				return xml ? KaipiaoBaoxiaoModule.xmlRows("查询成功", rows) : Replies.rows("查询成功", rows);
			}
		});
		// 删除抬头 (Root): the member's title "id", with its shares.
		on(server, "10002", new Handler() {
			@Override
			public Object handle(Request req) {
				Member m = accounts.session(req);
				if (m == null) {
					return Replies.sessionExpired();
				}
				Title t = title(m.memberId, req.get("id"));
				if (t == null) {
					return Replies.root(Replies.NO_DATA, "该抬头不存在");
				}
				titles.remove(t.id);
				shares.values().removeIf(s -> s.titleId.equals(t.id));
				return Replies.root(Replies.OK, "删除成功");
			}
		});
		// 新增抬头 (flat): the title in "code", the invoice mobile in "mobile"; data.pyId is its id.
		on(server, "3092", new Handler() {
			@Override
			public Object handle(Request req) {
				Member m = accounts.session(req);
				if (m == null) {
					return Replies.flat(Replies.SESSION_EXPIRED, Replies.SESSION_EXPIRED_MSG);
				}
				Map<String, String> fields = decode(req.get("code"));
				String refused = check(fields);
				if (refused != null) {
					return Replies.flat(Replies.EMPTY_FIELD, refused);
				}
				Title t = new Title(String.valueOf(nextTitleId++), m.memberId);
				fill(t, fields, req);
				titles.put(t.id, t);
				return Replies.data("添加成功", pyId(t));
			}
		});
		// 修改抬头 (flat): the member's title "id" takes the fields sent, all of them.
		on(server, "3093", new Handler() {
			@Override
			public Object handle(Request req) {
				Member m = accounts.session(req);
				if (m == null) {
					return Replies.flat(Replies.SESSION_EXPIRED, Replies.SESSION_EXPIRED_MSG);
				}
				Title t = title(m.memberId, req.get("id"));
				if (t == null) {
					return Replies.flat(Replies.NO_DATA, "该抬头不存在");
				}
				Map<String, String> fields = decode(req.get("code"));
				String refused = check(fields);
				if (refused != null) {
					return Replies.flat(Replies.EMPTY_FIELD, refused);
				}
				fill(t, fields, req);
				return Replies.data("修改成功", pyId(t));
			}
		});
		// 企业名称联想 (flat list of TaitouBean): company titles whose name holds "entName".
		on(server, "3085", new Handler() {
			@Override
			public Object handle(Request req) {
				if (accounts.session(req) == null) {
					return Replies.flat(Replies.SESSION_EXPIRED, Replies.SESSION_EXPIRED_MSG);
				}
				String name = req.get("entName").trim();
				if (name.isEmpty()) {
					return Replies.flat(Replies.EMPTY_FIELD, "企业名称不能为空");
				}
				Set<String> seen = new LinkedHashSet<String>();
				List<Map<String, String>> found = new ArrayList<Map<String, String>>();
				for (Title t : titles.values()) {
					if ("0".equals(t.fkflb) && t.fkfMc.contains(name) && seen.add(t.fkfMc + "\n" + t.fkfSbh)) {
						Map<String, String> c = new LinkedHashMap<String, String>();
						c.put("GMF_MC", t.fkfMc);
						c.put("GMF_NSRSBH", t.fkfSbh);
						c.put("GMF_DZDH", (t.fkfdz + " " + t.telephone).trim());
						c.put("GMF_YHZH", (t.bankname + " " + t.bankcount).trim());
						c.put("MOBILE", t.mobile);
						c.put("EMAIL", t.email);
						found.add(c);
					}
				}
				if (found.isEmpty()) {
					return Replies.flat(Replies.NO_DATA, "未找到相关企业");
				}
				return Replies.datas("查询成功", found);
			}
		});
		// 创建暗号 (flat): shares the member's title ERWID under the code word SIGNAL.
		on(server, "3036", new Handler() {
			@Override
			public Object handle(Request req) {
				Member m = accounts.session(req);
				if (m == null) {
					return Replies.flat(Replies.SESSION_EXPIRED, Replies.SESSION_EXPIRED_MSG);
				}
				String signal = req.get("SIGNAL");
				if (signal.trim().isEmpty()) {
					return Replies.flat(Replies.EMPTY_FIELD, "暗号不能为空");
				}
				Title t = title(m.memberId, req.get("ERWID"));
				if (t == null) {
					return Replies.flat(Replies.NO_DATA, "该抬头不存在");
				}
				if (bySignal(signal) != null) {
					return Replies.flat(SIGNAL_TAKEN, "该暗号已被使用，请换一个");
				}
				Share s = new Share(String.valueOf(nextShareId++), m.memberId, signal, t.id);
				shares.put(s.shareId, s);
				return Replies.flat(Replies.OK, "暗号创建成功");
			}
		});
		// 共享记录 (flat list): the member's shares, newest first, page CURR_PAGE of 10.
		on(server, "3037", new Handler() {
			@Override
			public Object handle(Request req) {
				Member m = accounts.session(req);
				if (m == null) {
					return Replies.flat(Replies.SESSION_EXPIRED, Replies.SESSION_EXPIRED_MSG);
				}
				List<Map<String, String>> all = new ArrayList<Map<String, String>>();
				for (Share s : shares.values()) {
					if (s.memberId.equals(m.memberId)) {
						Map<String, String> row = titles.get(s.titleId).toShared();
						row.put("SIGNAL", s.signal);
						row.put("SHARE_ID", s.shareId);
						all.add(0, row);
					}
				}
				int page = 1;
				try {
					page = Math.max(1, Integer.parseInt(req.get("CURR_PAGE").trim()));
				} catch (NumberFormatException e) {
					// no page given: the first
				}
				int from = (page - 1) * SHARES_PAGE;
				if (from >= all.size()) {
					return Replies.flat(Replies.NO_DATA, "暂无分享记录");
				}
				return Replies.datas("查询成功", all.subList(from, Math.min(all.size(), from + SHARES_PAGE)));
			}
		});
		// 删除共享 (flat): withdraws the member's share SHARE_ID.
		on(server, "3038", new Handler() {
			@Override
			public Object handle(Request req) {
				Member m = accounts.session(req);
				if (m == null) {
					return Replies.flat(Replies.SESSION_EXPIRED, Replies.SESSION_EXPIRED_MSG);
				}
				Share s = shares.get(req.get("SHARE_ID"));
				if (s == null || !s.memberId.equals(m.memberId)) {
					return Replies.flat(Replies.NO_DATA, "该分享不存在");
				}
				shares.remove(s.shareId);
				return Replies.flat(Replies.OK, "删除成功");
			}
		});
		// 查询暗号 (flat, data is InvoiceTaitouBean): any member gets the title shared as SIGNAL.
		on(server, "3039", new Handler() {
			@Override
			public Object handle(Request req) {
				if (accounts.session(req) == null) {
					return Replies.flat(Replies.SESSION_EXPIRED, Replies.SESSION_EXPIRED_MSG);
				}
				Share s = bySignal(req.get("SIGNAL"));
				if (s == null) {
					return Replies.flat(Replies.NO_DATA, "暗号不存在");
				}
				return Replies.data("查询成功", titles.get(s.titleId).toShared());
			}
		});
	}

	private Share bySignal(String signal) {
		for (Share s : shares.values()) {
			if (s.signal.equals(signal)) {
				return s;
			}
		}
		return null;
	}

	/** The fields of an encoded title: Base64 of "name=value&…", split as the app joins them. */
	static Map<String, String> decode(String code) {
		Map<String, String> fields = new LinkedHashMap<String, String>();
		String text;
		try {
			text = new String(Base64.getDecoder().decode(code.trim()), StandardCharsets.UTF_8);
		} catch (IllegalArgumentException e) {
			return fields;
		}
		for (String pair : text.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				fields.put(pair.substring(0, eq), pair.substring(eq + 1));
			}
		}
		return fields;
	}

	/** Why the title can't be kept (no name; a company without a tax number), or null. */
	private static String check(Map<String, String> fields) {
		if (value(fields, "payunit").trim().isEmpty()) {
			return "抬头名称不能为空";
		}
		if ("0".equals(value(fields, "fkflb")) && value(fields, "buyidentifier").trim().isEmpty()) {
			return "纳税人识别号不能为空";
		}
		return null;
	}

	/** Sets every field of the title from what was sent; what was not sent is emptied. */
	private static void fill(Title t, Map<String, String> fields, Request req) {
		t.fkfMc = value(fields, "payunit").trim();
		t.fkflb = "0".equals(value(fields, "fkflb")) ? "0" : "1";
		boolean company = "0".equals(t.fkflb);
		t.fkfSbh = company ? value(fields, "buyidentifier").trim() : "";
		t.fkfdz = value(fields, "address");
		t.telephone = value(fields, "telephone");
		t.bankname = value(fields, "bankname");
		t.bankcount = value(fields, "bankcount");
		t.email = value(fields, "email");
		t.fpttlx = company ? value(fields, "fpttlx") : "";
		t.mobile = req.has("mobile") ? req.get("mobile") : value(fields, "tel");
		t.isDefault = req.has("default") ? req.get("default") : "0";
		t.erwm = req.get("code").trim();
	}

	private static String value(Map<String, String> fields, String name) {
		String v = fields.get(name);
		return v == null ? "" : v;
	}

	private static Map<String, String> pyId(Title t) {
		Map<String, String> data = new LinkedHashMap<String, String>();
		data.put("pyId", t.id);
		return data;
	}

	/** Registers a mark whose handler runs under this module's lock, one call at a time. */
	private void on(StandInServer server, String mark, final Handler handler) {
		server.mark(mark, new Handler() {
			@Override
			public Object handle(Request req) throws Exception {
				synchronized (TaitouModule.this) {
					return handler.handle(req);
				}
			}
		});
	}
}
