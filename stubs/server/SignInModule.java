// Part of the stand-in for the app's server (stubs/server): signing in on the older interfaces.do
// protocol, with the members and sessions (Accounts) that every other older module checks
// against. Marks: 3032 login code, 3057 login, 0109 WeChat/QQ login, 0105 is the mobile free,
// 0104 SMS code to a mobile, 0102 registration, 3058 image code, 3059 SMS code to a registered
// mobile, 3060 code to an e-mail, 3035 find password, 3094 alter password, 0103 logout.
package server;

import server.Accounts.Member;

import java.util.Collections;

public class SignInModule implements Module {

	/** The members and sessions; other modules reach them through server.module(SignInModule.class). */
	public final Accounts accounts = new Accounts();

	@Override
	public void register(StandInServer server) {
		// 登录码: a one-time code for the account, in head.service.code.
		on(server, "3032", new Handler() {
			@Override
			public Object handle(Request req) {
				if (!req.has("name")) {
					return Replies.root(Replies.EMPTY_FIELD, "用户名不能为空");
				}
				Member m = accounts.byAccount(req.get("name"));
				if (m == null) {
					return Replies.root(Replies.UNKNOWN_ACCOUNT, "该用户不存在");
				}
				return Replies.root(Replies.OK, "获取成功").service("code", accounts.newLoginCode(m));
			}
		});
		// 登录: password = MD5(MD5(password) + code), the code of 3032, used once.
		on(server, "3057", new Handler() {
			@Override
			public Object handle(Request req) {
				if (!req.has("mobile") || !req.has("password")) {
					return Replies.root(Replies.EMPTY_FIELD, "手机号和密码不能为空");
				}
				Member m = accounts.byAccount(req.get("mobile"));
				if (m == null) {
					return Replies.root(Replies.UNKNOWN_ACCOUNT, "该用户不存在");
				}
				String code = accounts.takeLoginCode(m);
				if (code == null) {
					return Replies.root(Replies.NO_LOGIN_CODE, "请先获取登录码");
				}
				if (m.password.isEmpty() || !Accounts.md5(m.password + code).equals(req.get("password"))) {
					return Replies.root(Replies.WRONG_PASSWORD, "密码错误");
				}
				accounts.login(m);
				return Replies.rows("登录成功", Collections.singletonList(m.toItem()));
			}
		});
		// 第三方登录: the member bound to the WeChat uuid or QQ openid, made on first login.
		on(server, "0109", new Handler() {
			@Override
			public Object handle(Request req) {
				String type = req.get("type");
				String id = "QQ".equals(type) ? req.get("openid") : req.get("uuid");
				if (type.isEmpty() || id.isEmpty()) {
					return Replies.root(Replies.EMPTY_FIELD, "第三方账号不能为空");
				}
				Member m = accounts.bindThirdParty(type, id, req.get("nickname"), req.get("sex"));
				accounts.login(m);
				return Replies.rows("登录成功", Collections.singletonList(m.toItem()));
			}
		});
		// 手机号是否可注册: "0000" when no member has it.
		on(server, "0105", new Handler() {
			@Override
			public Object handle(Request req) {
				if (!req.has("mobile")) {
					return Replies.root(Replies.EMPTY_FIELD, "手机号不能为空");
				}
				if (accounts.byMobile(req.get("mobile")) != null) {
					return Replies.root(Replies.ALREADY_REGISTERED, "该手机号已注册");
				}
				return Replies.root(Replies.OK, "该手机号可以注册");
			}
		});
		// 发送短信验证码 to any mobile (registration, a new mobile).
		on(server, "0104", new Handler() {
			@Override
			public Object handle(Request req) {
				if (!req.has("mobile")) {
					return Replies.root(Replies.EMPTY_FIELD, "手机号不能为空");
				}
				accounts.sendCode(req.get("mobile"));
				return Replies.root(Replies.OK, "验证码已发送");
			}
		});
		// 注册: mobile, the code sent to it, password (and repassword) as PasswordEncoder makes them.
		on(server, "0102", new Handler() {
			@Override
			public Object handle(Request req) {
				if (!req.has("mobile") || !req.has("code") || !req.has("password")) {
					return Replies.root(Replies.EMPTY_FIELD, "手机号、验证码和密码不能为空");
				}
				String mobile = req.get("mobile");
				if (accounts.byMobile(mobile) != null) {
					return Replies.root(Replies.ALREADY_REGISTERED, "该手机号已注册");
				}
				if (req.params.containsKey("repassword") && !req.get("repassword").equals(req.get("password"))) {
					return Replies.root(Replies.PASSWORDS_DIFFER, "两次输入的密码不一致");
				}
				if (!accounts.takeCode(mobile, req.get("code"))) {
					return Replies.root(Replies.WRONG_CODE, "验证码错误");
				}
				Member m = accounts.register(mobile, req.get("password"));
				return Replies.rows("注册成功", Collections.singletonList(m.toItem()));
			}
		});
		// 图形验证码: a new image code for the device (registrationid), as a PNG.
		on(server, "3058", new Handler() {
			@Override
			public Object handle(Request req) throws Exception {
				return CaptchaImage.png(accounts.newCaptcha(req.get("registrationid")));
			}
		});
		// 短信验证码 to a registered mobile (find password, merge accounts), or to the new mobile of a
		// change of mobile once it was found free (0115).
		on(server, "3059", new Handler() {
			@Override
			public Object handle(Request req) {
				if (!req.has("mobile")) {
					return Replies.root(Replies.EMPTY_FIELD, "手机号不能为空");
				}
				if (!req.has("imgCode")) {
					return Replies.root(Replies.EMPTY_FIELD, "图形验证码不能为空");
				}
				// A session is checked when one is named with its token (the merge screen sends the
				// member id alone).
				if (req.has("member_id") && req.has("token") && accounts.session(req) == null) {
					return Replies.sessionExpired();
				}
				if (!accounts.checkCaptcha(req.get("registrationid"), req.get("imgCode"))) {
					return Replies.root(Replies.WRONG_CODE, "图形验证码错误");
				}
				if (accounts.byMobile(req.get("mobile")) == null && !accounts.isExpectedNewMobile(req.get("mobile"))) {
					return Replies.root(Replies.UNKNOWN_ACCOUNT, "该手机号未注册");
				}
				accounts.sendCode(req.get("mobile"));
				return Replies.root(Replies.OK, "验证码已发送");
			}
		});
		// 邮箱验证码: signed in, to any address (binding a new e-mail); else to a member's e-mail.
		on(server, "3060", new Handler() {
			@Override
			public Object handle(Request req) {
				if (!req.has("email")) {
					return Replies.root(Replies.EMPTY_FIELD, "邮箱不能为空");
				}
				if (!req.has("imgCode")) {
					return Replies.root(Replies.EMPTY_FIELD, "图形验证码不能为空");
				}
				Member signedIn = accounts.session(req);
				if (req.has("member_id") && signedIn == null) {
					return Replies.sessionExpired();
				}
				if (!accounts.checkCaptcha(req.get("registrationid"), req.get("imgCode"))) {
					return Replies.root(Replies.WRONG_CODE, "图形验证码错误");
				}
				Member owner = accounts.byAccount(req.get("email"));
				if (signedIn == null && (owner == null || !req.get("email").equalsIgnoreCase(owner.email))) {
					return Replies.root(Replies.UNKNOWN_ACCOUNT, "该邮箱未绑定账号");
				}
				accounts.sendCode(req.get("email"));
				return Replies.root(Replies.OK, "验证码已发送至邮箱");
			}
		});
		// 找回密码: the account (mobile or e-mail, in "mobile"), the code sent to it, the new password.
		on(server, "3035", new Handler() {
			@Override
			public Object handle(Request req) {
				if (!req.has("mobile") || !req.has("code") || !req.has("password")) {
					return Replies.root(Replies.EMPTY_FIELD, "账号、验证码和密码不能为空");
				}
				String account = req.get("mobile");
				Member m = accounts.byAccount(account);
				if (m == null) {
					return Replies.root(Replies.UNKNOWN_ACCOUNT, "该账号未注册");
				}
				if (req.params.containsKey("repassword") && !req.get("repassword").equals(req.get("password"))) {
					return Replies.root(Replies.PASSWORDS_DIFFER, "两次输入的密码不一致");
				}
				if (!accounts.takeCode(account, req.get("code"))) {
					return Replies.root(Replies.WRONG_CODE, "验证码错误");
				}
				m.password = req.get("password");
				return Replies.root(Replies.OK, "密码重置成功");
			}
		});
		// 修改密码 (flat reply): the old password must be the member's.
		on(server, "3094", new Handler() {
			@Override
			public Object handle(Request req) {
				Member m = accounts.session(req);
				if (m == null) {
					return Replies.flat(Replies.SESSION_EXPIRED, Replies.SESSION_EXPIRED_MSG);
				}
				if (!req.has("old_password") || !req.has("newPasswd")) {
					return Replies.flat(Replies.EMPTY_FIELD, "密码不能为空");
				}
				if (!req.get("old_password").equals(m.password)) {
					return Replies.flat(Replies.WRONG_PASSWORD, "原密码错误");
				}
				m.password = req.get("newPasswd");
				return Replies.flat(Replies.OK, "密码修改成功，请重新登录");
			}
		});
		// 注销: ends the session.
		on(server, "0103", new Handler() {
			@Override
			public Object handle(Request req) {
				Member m = accounts.session(req);
				if (m == null) {
					return Replies.sessionExpired();
				}
				accounts.logout(m);
				return Replies.root(Replies.OK, "注销成功");
			}
		});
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
