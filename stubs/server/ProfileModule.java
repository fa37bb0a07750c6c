// Part of the stand-in for the app's server (stubs/server): the member's profile (nickname, sex,
// avatar, mobile, e-mail: the fields of Accounts.Member, so that the login reply agrees), the
// mobiles and e-mails linked to a member, merged accounts, the service notice, the information
// pages, the published app version, and the authorisation of other apps (SimpleLoginActivity).
// The pushed messages themselves are kept on the device (MessageDao); deleting them or marking
// them read (0202, 0203) is only checked against the session here.
// Marks: 0108 avatar, 0110 e-mail free, 0115 mobile free for a change of mobile, 0116 service
// notice, 0202 delete messages, 0203 mark messages read, 0410-0412 list, link and unlink a mobile,
// 3061 code to a mobile being linked, 0503 change profile fields, 0506 profile, 0507 and 0511
// change mobile, 0512 change e-mail, 0606 information page, 1501 merge, 1502 merged accounts,
// 1601-1603 list, link and unlink an e-mail. Paths: /app/apk/fpt30.txt (the published version),
// /fpt-poauth/AuthorizeAction (authorising another app).
package server;

import server.Accounts.Member;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class ProfileModule implements Module {

	/** An account that cannot be merged: the member's own, or one merged already. */
	public static final String CANNOT_MERGE = "1113";

	/** A mobile or e-mail linked to a member. */
	private static class Link {
		final String address;
		final String remark;
		final String isMain;

		Link(String address, String remark, String isMain) {
			this.address = address;
			this.remark = remark;
			this.isMain = isMain;
		}
	}

	/** An account merged into a member, under the account name given when merging. */
	private static class Merged {
		final Member member;
		final String account;

		Merged(Member member, String account) {
			this.member = member;
			this.account = account;
		}
	}

	private Accounts accounts;
	/** Linked mobiles and e-mails, by member id. */
	private final Map<String, List<Link>> mobiles = new HashMap<String, List<Link>>();
	private final Map<String, List<Link>> emails = new HashMap<String, List<Link>>();
	/** Accounts merged into a member, by member id. */
	private final Map<String, List<Merged>> merged = new HashMap<String, List<Merged>>();
	/** The service notice (title, content) shown at start, or null. */
	private String[] notice;
	/** The app version name published for updates, or "" when none is. */
	private String publishedVersion = "";
	/** Apps allowed to sign users in with this app: client id to client secret. */
	private final Map<String, String> clients = new HashMap<String, String>();
	/** Authorisation codes given to apps: code to member id. */
	private final Map<String, String> authorizeCodes = new HashMap<String, String>();

	/** Publishes a service notice (the operator's side); null withdraws it. */
	public void publishNotice(String title, String content) {
		synchronized (accounts) {
			notice = title == null ? null : new String[] { title, content };
		}
	}

	/** Publishes the version name the update check compares the app's with (the operator's side). */
	public void publishVersion(String versionName) {
		synchronized (accounts) {
			publishedVersion = versionName;
		}
	}

	/** Registers an app that may sign users in through this one (the operator's side). */
	public void registerClient(String clientId, String clientSecret) {
		synchronized (accounts) {
			clients.put(clientId, clientSecret);
		}
	}

	/** The member a code given to an app stands for, or null. */
	public String memberOfAuthorizeCode(String code) {
		synchronized (accounts) {
			return authorizeCodes.get(code);
		}
	}

	@Override
	public void register(final StandInServer server) {
		accounts = server.module(SignInModule.class).accounts;

		// 上传头像: the picture as the app encodes it, kept as the member's head.
		on(server, "0108", new Handler() {
			@Override
			public Object handle(Request req) {
				Member m = accounts.session(req);
				if (m == null) {
					return Replies.sessionExpired();
				}
				if (!req.has("head")) {
					return Replies.root(Replies.EMPTY_FIELD, "头像不能为空");
				}
				m.head = req.get("head");
				return Replies.root(Replies.OK, "头像上传成功");
			}
		});
		// 邮箱是否已注册: "0000" when no member has it.
		on(server, "0110", new Handler() {
			@Override
			public Object handle(Request req) {
				if (!req.has("email")) {
					return Replies.root(Replies.EMPTY_FIELD, "邮箱不能为空");
				}
				if (byEmail(req.get("email")) != null) {
					return Replies.root(Replies.ALREADY_REGISTERED, "该邮箱已注册");
				}
				return Replies.root(Replies.OK, "该邮箱未注册");
			}
		});
		// 新手机号是否可用: "0000" when no member has it; a code may then be sent to it (3059).
		on(server, "0115", new Handler() {
			@Override
			public Object handle(Request req) {
				if (!req.has("mobile")) {
					return Replies.root(Replies.EMPTY_FIELD, "手机号不能为空");
				}
				if (accounts.byMobile(req.get("mobile")) != null) {
					return Replies.root(Replies.ALREADY_REGISTERED, "该手机号已注册");
				}
				accounts.expectNewMobile(req.get("mobile"));
				return Replies.root(Replies.OK, "该手机号可以使用");
			}
		});
		// 服务公告: the notice in head.service (title, content), when one is published.
		on(server, "0116", new Handler() {
			@Override
			public Object handle(Request req) {
				if (notice == null) {
					return Replies.root(Replies.NO_DATA, "暂无公告");
				}
				return Replies.root(Replies.OK, "获取成功").service("title", notice[0]).service("content", notice[1]);
			}
		});
		// 删除消息 and 标记已读: message_ids (comma separated) or message_id.
		on(server, "0202", new Handler() {
			@Override
			public Object handle(Request req) {
				if (accounts.session(req) == null) {
					return Replies.sessionExpired();
				}
				if (messageIds(req).isEmpty()) {
					return Replies.root(Replies.EMPTY_FIELD, "消息编号不能为空");
				}
				return Replies.root(Replies.OK, "删除成功");
			}
		});
		on(server, "0203", new Handler() {
			@Override
			public Object handle(Request req) {
				if (accounts.session(req) == null) {
					return Replies.sessionExpired();
				}
				if (messageIds(req).isEmpty()) {
					return Replies.root(Replies.EMPTY_FIELD, "消息编号不能为空");
				}
				return Replies.root(Replies.OK, "标记成功");
			}
		});
		// 关联手机: list, the code to the mobile, link, unlink.
		on(server, "0410", new Handler() {
			@Override
			public Object handle(Request req) {
				Member m = accounts.session(req);
				if (m == null) {
					return Replies.sessionExpired();
				}
				List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
				for (Link link : links(mobiles, m)) {
					Map<String, String> row = linkRow(link, accounts.byMobile(link.address));
					row.put("mobile", link.address);
					rows.add(row);
				}
				return rows.isEmpty() ? Replies.root(Replies.OK, "暂无关联手机") : Replies.rows("查询成功", rows);
			}
		});
		on(server, "3061", new Handler() {
			@Override
			public Object handle(Request req) {
				Member m = accounts.byId(req.get("member_id"));
				if (m == null) {
					return Replies.sessionExpired();
				}
				if (!req.has("mobile") || !req.has("imgCode")) {
					return Replies.root(Replies.EMPTY_FIELD, "手机号和图形验证码不能为空");
				}
				if (!accounts.checkCaptcha(req.get("registrationid"), req.get("imgCode"))) {
					return Replies.root(Replies.WRONG_CODE, "图形验证码错误");
				}
				if (find(links(mobiles, m), req.get("mobile")) != null) {
					return Replies.root(Replies.ALREADY_REGISTERED, "该手机号已关联");
				}
				accounts.sendCode(req.get("mobile"));
				return Replies.root(Replies.OK, "验证码已发送");
			}
		});
		on(server, "0411", new Handler() {
			@Override
			public Object handle(Request req) {
				return link(req, mobiles, "mobile", "该手机号已关联");
			}
		});
		on(server, "0412", new Handler() {
			@Override
			public Object handle(Request req) {
				return unlink(req, mobiles, "mobile", "该手机号未关联");
			}
		});
		// 关联邮箱: list, link (the code sent by 3060), unlink.
		on(server, "1601", new Handler() {
			@Override
			public Object handle(Request req) {
				Member m = accounts.session(req);
				if (m == null) {
					return Replies.sessionExpired();
				}
				List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
				for (Link link : links(emails, m)) {
					Map<String, String> row = linkRow(link, byEmail(link.address));
					row.put("email", link.address);
					rows.add(row);
				}
				return rows.isEmpty() ? Replies.root(Replies.OK, "暂无关联邮箱") : Replies.rows("查询成功", rows);
			}
		});
		on(server, "1602", new Handler() {
			@Override
			public Object handle(Request req) {
				return link(req, emails, "email", "该邮箱已关联");
			}
		});
		on(server, "1603", new Handler() {
			@Override
			public Object handle(Request req) {
				return unlink(req, emails, "email", "该邮箱未关联");
			}
		});
		// 个人资料 and 修改资料: the fields sent (nick_name, real_name, sex, email) are changed.
		on(server, "0506", new Handler() {
			@Override
			public Object handle(Request req) {
				Member m = accounts.session(req);
				if (m == null) {
					return Replies.sessionExpired();
				}
				return Replies.rows("查询成功", profile(m));
			}
		});
		on(server, "0503", new Handler() {
			@Override
			public Object handle(Request req) {
				Member m = accounts.session(req);
				if (m == null) {
					return Replies.sessionExpired();
				}
				if (req.has("email")) {
					Member owner = byEmail(req.get("email"));
					if (owner != null && owner != m) {
						return Replies.root(Replies.ALREADY_REGISTERED, "该邮箱已被其他账号使用");
					}
					m.email = req.get("email");
				}
				if (req.has("nick_name")) {
					m.nickName = req.get("nick_name");
				}
				if (req.has("real_name")) {
					m.realName = req.get("real_name");
				}
				if (req.has("sex")) {
					m.sex = req.get("sex");
				}
				return Replies.rows("修改成功", profile(m));
			}
		});
		// 修改手机号: 0511 with the session; 0507 (the older screen) names the member alone.
		on(server, "0511", new Handler() {
			@Override
			public Object handle(Request req) {
				Member m = accounts.session(req);
				return m == null ? Replies.sessionExpired() : changeMobile(m, req);
			}
		});
		on(server, "0507", new Handler() {
			@Override
			public Object handle(Request req) {
				Member m = accounts.byId(req.get("member_id"));
				return m == null ? Replies.sessionExpired() : changeMobile(m, req);
			}
		});
		// 修改邮箱: the code sent to the new address (3060).
		on(server, "0512", new Handler() {
			@Override
			public Object handle(Request req) {
				Member m = accounts.session(req);
				if (m == null) {
					return Replies.sessionExpired();
				}
				String email = req.get("email");
				if (email.isEmpty() || !req.has("code")) {
					return Replies.root(Replies.EMPTY_FIELD, "邮箱和验证码不能为空");
				}
				Member owner = byEmail(email);
				if (owner != null && owner != m) {
					return Replies.root(Replies.ALREADY_REGISTERED, "该邮箱已被其他账号使用");
				}
				if (!accounts.takeCode(email, req.get("code"))) {
					return Replies.root(Replies.WRONG_CODE, "验证码错误");
				}
				m.email = email;
				return Replies.root(Replies.OK, "邮箱修改成功");
			}
		});
		// 账号合并: another account (name: mobile or e-mail), the code sent to it and its password;
		// its linked mobiles and e-mails and the accounts merged into it come over.
		on(server, "1501", new Handler() {
			@Override
			public Object handle(Request req) {
				Member m = accounts.session(req);
				if (m == null) {
					return Replies.sessionExpired();
				}
				String name = req.get("name");
				if (name.isEmpty() || !req.has("code") || !req.has("password")) {
					return Replies.root(Replies.EMPTY_FIELD, "账号、验证码和密码不能为空");
				}
				Member other = accounts.byAccount(name);
				if (other == null) {
					return Replies.root(Replies.UNKNOWN_ACCOUNT, "该账号不存在");
				}
				if (other == m) {
					return Replies.root(CANNOT_MERGE, "不允许合并当前登录账号");
				}
				for (Merged done : list(merged, m)) {
					if (done.member == other) {
						return Replies.root(CANNOT_MERGE, "该账号已合并，不可重复合并");
					}
				}
				if (!accounts.takeCode(name, req.get("code"))) {
					return Replies.root(Replies.WRONG_CODE, "验证码错误");
				}
				if (other.password.isEmpty() || !other.password.equals(Accounts.md5(req.get("password")))) {
					return Replies.root(Replies.WRONG_PASSWORD, "密码错误");
				}
				list(merged, m).add(new Merged(other, name));
				list(merged, m).addAll(list(merged, other));
				merged.remove(other.memberId);
				moveLinks(mobiles, other, m);
				moveLinks(emails, other, m);
				return Replies.root(Replies.OK, "合并成功");
			}
		});
		on(server, "1502", new Handler() {
			@Override
			public Object handle(Request req) {
				Member m = accounts.session(req);
				if (m == null) {
					return Replies.sessionExpired();
				}
				List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
				for (Merged done : list(merged, m)) {
					Map<String, String> row = new LinkedHashMap<String, String>();
					row.put("member_id", done.member.memberId);
					row.put("account", done.account);
					rows.add(row);
				}
				return rows.isEmpty() ? Replies.root(Replies.OK, "暂无合并账号") : Replies.rows("查询成功", rows);
			}
		});
		// 关于发票通 (type 0), 免责声明 (1), 更新介绍 (3): the page the web screen shows.
		on(server, "0606", new Handler() {
			@Override
			public Object handle(Request req) {
				String type = req.get("type");
				String title = "1".equals(type) ? "免责声明" : "3".equals(type) ? "更新介绍" : "关于发票通";
				String version = req.has("version") ? req.get("version") : publishedVersion;
				return "<html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h1>" + title
						+ "</h1><p>发票通 " + version + "</p></body></html>";
			}
		});
		// The version file the update check reads: the published version name.
		server.path("/app/apk/fpt30.txt", new Handler() {
			@Override
			public Object handle(Request req) {
				synchronized (accounts) {
					return publishedVersion;
				}
			}
		});
		// Authorising another app: sign=validateClientId checks the app (key = MD5 of client id and
		// secret), sign=getAuthorizeCode also gives a one-time code for the member.
		server.path("/fpt-poauth/AuthorizeAction", new Handler() {
			@Override
			public Object handle(Request req) {
				synchronized (accounts) {
					String id = req.get("client_id");
					String secret = req.get("client_secret");
					if (!secret.equals(clients.get(id)) || !Accounts.md5(id + secret).equals(req.get("key"))) {
						return oauth("1001", "客户端验证失败", null);
					}
					if ("validateClientId".equals(req.get("sign"))) {
						return oauth(Replies.OK, "验证成功", null);
					}
					if (!"getAuthorizeCode".equals(req.get("sign"))) {
						return oauth("1002", "不支持的操作", null);
					}
					if (accounts.byId(req.get("member_id")) == null) {
						return oauth("1003", "用户不存在", null);
					}
					String code = UUID.randomUUID().toString().replace("-", "");
					authorizeCodes.put(code, req.get("member_id"));
					Map<String, String> content = new LinkedHashMap<String, String>();
					content.put("authorize_code", code);
					content.put("state", req.get("state"));
					return oauth(Replies.OK, "授权成功", content);
				}
			}
		});
	}

	/** The profile as 0503 and 0506 give it: the login fields with sex and whether a password is set. */
	private static List<Map<String, String>> profile(Member m) {
		Map<String, String> item = m.toItem();
		item.put("sex", m.sex);
		item.put("haspassword", m.password.isEmpty() ? "0" : "1");
		return Arrays.asList(item);
	}

	private Object changeMobile(Member m, Request req) {
		String mobile = req.get("mobile");
		if (mobile.isEmpty() || !req.has("code")) {
			return Replies.root(Replies.EMPTY_FIELD, "手机号和验证码不能为空");
		}
		Member owner = accounts.byMobile(mobile);
		if (owner != null && owner != m) {
			return Replies.root(Replies.ALREADY_REGISTERED, "该手机号已注册");
		}
		if (!accounts.takeCode(mobile, req.get("code"))) {
			return Replies.root(Replies.WRONG_CODE, "验证码错误");
		}
		// The account name was the old mobile: it follows the new one.
		if (m.name.equals(m.mobile)) {
			m.name = mobile;
		}
		m.mobile = mobile;
		m.telIsauth = "1";
		return Replies.root(Replies.OK, "手机号修改成功");
	}

	private Object link(Request req, Map<String, List<Link>> all, String field, String linkedMsg) {
		Member m = accounts.session(req);
		if (m == null) {
			return Replies.sessionExpired();
		}
		String address = req.get(field);
		if (address.isEmpty() || !req.has("code")) {
			return Replies.root(Replies.EMPTY_FIELD, "关联账号和验证码不能为空");
		}
		if (find(links(all, m), address) != null) {
			return Replies.root(Replies.ALREADY_REGISTERED, linkedMsg);
		}
		if (!accounts.takeCode(address, req.get("code"))) {
			return Replies.root(Replies.WRONG_CODE, "验证码错误");
		}
		links(all, m).add(new Link(address, req.get("remark"), "1".equals(req.get("is_main")) ? "1" : "0"));
		return Replies.root(Replies.OK, "关联成功");
	}

	private Object unlink(Request req, Map<String, List<Link>> all, String field, String unknownMsg) {
		Member m = accounts.session(req);
		if (m == null) {
			return Replies.sessionExpired();
		}
		Link link = find(links(all, m), req.get(field));
		if (link == null) {
			return Replies.root(Replies.NO_DATA, unknownMsg);
		}
		links(all, m).remove(link);
		return Replies.root(Replies.OK, "解除关联成功");
	}

	/** A linked address as the lists give it, with what the account of that address shows. */
	private static Map<String, String> linkRow(Link link, Member owner) {
		Map<String, String> row = new LinkedHashMap<String, String>();
		row.put("is_main", link.isMain);
		row.put("remark", link.remark);
		if (owner != null) {
			row.put("nick", owner.nickName);
			row.put("name", owner.realName);
			row.put("head", owner.head);
			if (!owner.email.isEmpty()) {
				row.put("email", owner.email);
			}
		}
		return row;
	}

	private static void moveLinks(Map<String, List<Link>> all, Member from, Member to) {
		List<Link> target = links(all, to);
		for (Link link : links(all, from)) {
			if (find(target, link.address) == null) {
				target.add(link);
			}
		}
		all.remove(from.memberId);
	}

	private static Link find(List<Link> links, String address) {
		for (Link link : links) {
			if (link.address.equalsIgnoreCase(address)) {
				return link;
			}
		}
		return null;
	}

	private static List<Link> links(Map<String, List<Link>> all, Member m) {
		List<Link> list = all.get(m.memberId);
		if (list == null) {
			list = new ArrayList<Link>();
			all.put(m.memberId, list);
		}
		return list;
	}

	private static List<Merged> list(Map<String, List<Merged>> all, Member m) {
		List<Merged> list = all.get(m.memberId);
		if (list == null) {
			list = new ArrayList<Merged>();
			all.put(m.memberId, list);
		}
		return list;
	}

	private static List<String> messageIds(Request req) {
		String ids = req.has("message_ids") ? req.get("message_ids") : req.get("message_id");
		List<String> list = new ArrayList<String>();
		for (String id : ids.split(",")) {
			if (!id.trim().isEmpty()) {
				list.add(id.trim());
			}
		}
		return list;
	}

	private Member byEmail(String email) {
		Member m = accounts.byAccount(email);
		return m != null && email.equalsIgnoreCase(m.email) ? m : null;
	}

	/** The authorisation server's reply: {"RESPONSE":{"returnCode","returnMsg"[,"CONTENT"]}}. */
	private static Map<String, Object> oauth(String code, String msg, Map<String, String> content) {
		Map<String, Object> response = new LinkedHashMap<String, Object>();
		response.put("returnCode", code);
		response.put("returnMsg", msg);
		if (content != null) {
			response.put("CONTENT", content);
		}
		Map<String, Object> reply = new LinkedHashMap<String, Object>();
		reply.put("RESPONSE", response);
		return reply;
	}

	/** Registers a mark whose handler runs under the accounts' lock, one call at a time. */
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
}
