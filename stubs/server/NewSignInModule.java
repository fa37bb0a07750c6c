// Part of the stand-in for the app's server (stubs/server): signing in on the newer REST calls
// (OCRService, PostService under /ticket/), on the same members as the older protocol (Accounts of
// SignInModule: a mobile registered in one generation signs in in the other), with the newer
// sessions (userId and token) that every newer module checks against. Passwords come in plain
// and are kept as the older protocol keeps them (Accounts.md5). Picture codes and SMS codes are
// the older ones too, by the device's registration id and by mobile.
//   mobile/getimagecode      a new picture code for the device; data.url is its PNG
//   mobile/imageCode         the PNG of the device's picture code (the address getimagecode gives)
//   mobile/sendMobileCode    an SMS code, asked for with the picture code (optional for binding, type 3)
//   mobile/mobileLogin       sign-in: type "1" with the password, "2" with the SMS code
//   mobile/userRegister      registration (signs the new member in)
//   mobile/forgetPwd         a new password for the signed-in member, proved by an SMS code
//   mobile/threePartLoginV3  WeChat/QQ sign-in; boundStatus 1 while the member has no mobile
//   mobile/threePartLogin    the same, older form (data is the session alone)
//   mobile/boundPhoneByThreePart  binds a mobile to a WeChat/QQ member
//   mobile/checkToken        whether userId and token name a live session
package server;

import server.Accounts.Member;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

public class NewSignInModule implements Module {

	/** Where OCRService and PostService live on the server (their BASE_URL's path). */
	public static final String BASE = "/ticket/";

	/** sendMobileCode's "type": a code to a mobile no member has (registration). */
	static final String CODE_REGISTER = "1";
	/** sendMobileCode's "type": a code to a member's mobile (sign-in, a new password). */
	static final String CODE_MEMBER = "2";
	/**
	 * sendMobileCode's "type": a code to a mobile no member has (binding it to a WeChat/QQ member,
	 * or as a phone invoices are collected from).
	 */
	static final String CODE_BIND = "3";

	private Accounts accounts;
	/** The newer sessions: token to member id, and each member's live token. */
	private final Map<String, String> sessions = new HashMap<String, String>();
	private final Map<String, String> tokens = new HashMap<String, String>();

	@Override
	public void register(StandInServer server) {
		accounts = server.module(SignInModule.class).accounts;

		// 图片验证码: a new picture code for the device; the phone must be given.
		on(server, "mobile/getimagecode", new Handler() {
			@Override
			public Object handle(Request req) throws Exception {
				if (!req.has("phone") || !req.has("registrationid")) {
					return HttpResults.result(HttpResults.EMPTY_FIELD, "手机号不能为空");
				}
				accounts.newCaptcha(req.get("registrationid"));
				Map<String, Object> data = new LinkedHashMap<String, Object>();
				data.put("url", "http://" + req.headers.get("host") + BASE + "mobile/imageCode?registrationid="
						+ URLEncoder.encode(req.get("registrationid"), "UTF-8"));
				return HttpResults.ok("获取成功", data);
			}
		});
		// The picture itself: the device's code in force (a new one when it has none).
		on(server, "mobile/imageCode", new Handler() {
			@Override
			public Object handle(Request req) throws Exception {
				String code = accounts.captcha(req.get("registrationid"));
				if (code == null) {
					code = accounts.newCaptcha(req.get("registrationid"));
				}
				return CaptchaImage.png(code);
			}
		});
		// 发送短信验证码: the picture code first (used once), then the mobile as the use needs it.
		on(server, "mobile/sendMobileCode", new Handler() {
			@Override
			public Object handle(Request req) {
				if (!req.has("phone")) {
					return HttpResults.result(HttpResults.EMPTY_FIELD, "手机号不能为空");
				}
				String type = req.get("type");
				// Binding a phone (ConnectPhoneActivity) asks without a picture code; one sent is checked.
				if (!req.has("imgCode") && !CODE_BIND.equals(type)) {
					return HttpResults.result(HttpResults.EMPTY_FIELD, "图形验证码不能为空");
				}
				if (req.has("imgCode") && !accounts.checkCaptcha(req.get("registrationid"), req.get("imgCode"))) {
					return HttpResults.result(HttpResults.WRONG_CODE, "图形验证码错误");
				}
				boolean known = accounts.byMobile(req.get("phone")) != null;
				if (known && (CODE_REGISTER.equals(type) || CODE_BIND.equals(type))) {
					return HttpResults.result(HttpResults.ALREADY_REGISTERED, "该手机号已注册");
				}
				if (!known && CODE_MEMBER.equals(type)) {
					return HttpResults.result(HttpResults.UNKNOWN_ACCOUNT, "该手机号未注册");
				}
				accounts.sendCode(req.get("phone"));
				return HttpResults.result(HttpResults.OK, "验证码已发送");
			}
		});
		// 登录: type "1" phone and pwd; type "2" phone and the SMS code (used once).
		on(server, "mobile/mobileLogin", new Handler() {
			@Override
			public Object handle(Request req) {
				String type = req.get("type");
				if (!req.has("phone")) {
					return HttpResults.result(HttpResults.EMPTY_FIELD, "手机号不能为空");
				}
				Member m = accounts.byMobile(req.get("phone"));
				if ("1".equals(type)) {
					if (!req.has("pwd")) {
						return HttpResults.result(HttpResults.EMPTY_FIELD, "密码不能为空");
					}
					if (m == null) {
						return HttpResults.result(HttpResults.UNKNOWN_ACCOUNT, "该手机号未注册");
					}
					if (m.password.isEmpty() || !Accounts.md5(req.get("pwd")).equals(m.password)) {
						return HttpResults.result(HttpResults.WRONG_PASSWORD, "密码错误");
					}
				} else if ("2".equals(type)) {
					if (!req.has("phoneCode")) {
						return HttpResults.result(HttpResults.EMPTY_FIELD, "验证码不能为空");
					}
					if (m == null) {
						return HttpResults.result(HttpResults.UNKNOWN_ACCOUNT, "该手机号未注册");
					}
					if (!accounts.takeCode(m.mobile, req.get("phoneCode"))) {
						return HttpResults.result(HttpResults.WRONG_CODE, "验证码错误");
					}
				} else {
					return HttpResults.result(HttpResults.EMPTY_FIELD, "登录方式不能为空");
				}
				return HttpResults.ok("登录成功", sessionData(m));
			}
		});
		// 注册: phone, the SMS code sent to it, pwd; the new member is signed in.
		on(server, "mobile/userRegister", new Handler() {
			@Override
			public Object handle(Request req) {
				if (!req.has("phone") || !req.has("phoneCode") || !req.has("pwd")) {
					return HttpResults.result(HttpResults.EMPTY_FIELD, "手机号、验证码和密码不能为空");
				}
				String phone = req.get("phone");
				if (accounts.byMobile(phone) != null) {
					return HttpResults.result(HttpResults.ALREADY_REGISTERED, "该手机号已注册");
				}
				if (!accounts.takeCode(phone, req.get("phoneCode"))) {
					return HttpResults.result(HttpResults.WRONG_CODE, "验证码错误");
				}
				Member m = accounts.register(phone, Accounts.md5(req.get("pwd")));
				return HttpResults.ok("注册成功", sessionData(m));
			}
		});
		// 修改密码: the signed-in member's own mobile and the SMS code sent to it; the session stays.
		on(server, "mobile/forgetPwd", new Handler() {
			@Override
			public Object handle(Request req) {
				Member m = session(req);
				if (m == null) {
					return HttpResults.tokenExpired();
				}
				if (!req.has("phone") || !req.has("phoneCode") || !req.has("newPwd")) {
					return HttpResults.result(HttpResults.EMPTY_FIELD, "手机号、验证码和密码不能为空");
				}
				if (!req.get("phone").equals(m.mobile)) {
					return HttpResults.result(HttpResults.UNKNOWN_ACCOUNT, "手机号与账号不符");
				}
				if (!accounts.takeCode(m.mobile, req.get("phoneCode"))) {
					return HttpResults.result(HttpResults.WRONG_CODE, "验证码错误");
				}
				m.password = Accounts.md5(req.get("newPwd"));
				Map<String, Object> data = new LinkedHashMap<String, Object>();
				data.put("userId", m.memberId);
				data.put("token", req.get("token"));
				return HttpResults.ok("密码修改成功", data);
			}
		});
		// 第三方登录: the member of the WeChat union id (userId) or, without one, of the QQ openId.
		on(server, "mobile/threePartLoginV3", new Handler() {
			@Override
			public Object handle(Request req) {
				Member m = thirdParty(req);
				if (m == null) {
					return HttpResults.result(HttpResults.EMPTY_FIELD, "第三方账号不能为空");
				}
				Map<String, Object> data = new LinkedHashMap<String, Object>();
				data.put("userInfo", sessionData(m));
				data.put("boundStatus", m.mobile.isEmpty() ? 1 : 0);
				return HttpResults.ok("登录成功", data);
			}
		});
		on(server, "mobile/threePartLogin", new Handler() {
			@Override
			public Object handle(Request req) {
				Member m = thirdParty(req);
				if (m == null) {
					return HttpResults.result(HttpResults.EMPTY_FIELD, "第三方账号不能为空");
				}
				return HttpResults.ok("登录成功", sessionData(m));
			}
		});
		// 第三方登录绑定手机号: a WeChat/QQ member (userId) gets a mobile no member has yet.
		on(server, "mobile/boundPhoneByThreePart", new Handler() {
			@Override
			public Object handle(Request req) {
				if (!req.has("userId") || !req.has("phone") || !req.has("phoneCode")) {
					return HttpResults.result(HttpResults.EMPTY_FIELD, "手机号和验证码不能为空");
				}
				Member m = accounts.byId(req.get("userId"));
				if (m == null) {
					return HttpResults.result(HttpResults.UNKNOWN_ACCOUNT, "该账号不存在");
				}
				if (!m.mobile.isEmpty()) {
					return HttpResults.result(HttpResults.ALREADY_REGISTERED, "该微信账号已绑定手机号，请勿重复绑定");
				}
				String phone = req.get("phone");
				if (accounts.byMobile(phone) != null) {
					return HttpResults.result(HttpResults.ALREADY_REGISTERED, "该手机号已绑定其他账号");
				}
				if (!accounts.takeCode(phone, req.get("phoneCode"))) {
					return HttpResults.result(HttpResults.WRONG_CODE, "验证码错误");
				}
				m.mobile = phone;
				m.telIsauth = "1";
				return HttpResults.ok("绑定成功", new LinkedHashMap<String, Object>());
			}
		});
		// 校验token
		on(server, "mobile/checkToken", new Handler() {
			@Override
			public Object handle(Request req) {
				if (session(req) == null) {
					return HttpResults.tokenExpired();
				}
				return HttpResults.ok("验证token成功", new LinkedHashMap<String, Object>());
			}
		});
	}

	/**
	 * The member whose newer session the request names (fields userId and token), or null. Other
	 * newer modules check their calls with it: server.module(NewSignInModule.class).session(req).
	 */
	public Member session(Request req) {
		synchronized (accounts) {
			String id = sessions.get(req.get("token"));
			if (id == null || !id.equals(req.get("userId"))) {
				return null;
			}
			return accounts.byId(id);
		}
	}

	/**
	 * The member whose newer session the field token names, or null: for the calls that send the
	 * token without the user id (a title's detail, its deletion).
	 */
	public Member sessionByToken(Request req) {
		synchronized (accounts) {
			String id = sessions.get(req.get("token"));
			return id == null ? null : accounts.byId(id);
		}
	}

	/** Ends the member's newer session (signing out). */
	public void logout(Member m) {
		synchronized (accounts) {
			String token = tokens.remove(m.memberId);
			if (token != null) {
				sessions.remove(token);
			}
		}
	}

	/** Opens a new session for the member, ending its one before; gives its token. */
	public String login(Member m) {
		synchronized (accounts) {
			String old = tokens.remove(m.memberId);
			if (old != null) {
				sessions.remove(old);
			}
			String token = UUID.randomUUID().toString().replace("-", "");
			sessions.put(token, m.memberId);
			tokens.put(m.memberId, token);
			return token;
		}
	}

	/** A new session for the member, as UserResisterData reads it. */
	private Map<String, Object> sessionData(Member m) {
		Map<String, Object> data = new LinkedHashMap<String, Object>();
		data.put("userId", m.memberId);
		data.put("token", login(m));
		return data;
	}

	/** The WeChat (union id in userId) or QQ (openId) member, made on first use; null without an id. */
	private Member thirdParty(Request req) {
		String name = req.get("userName");
		String sex = req.get("userSex");
		if (req.has("userId")) {
			return accounts.bindThirdParty("Wechat", req.get("userId"), name, sex);
		}
		if (req.has("openId")) {
			return accounts.bindThirdParty("QQ", req.get("openId"), name, sex);
		}
		return null;
	}

	/** Registers a path under BASE whose handler runs under the accounts' lock. */
	private void on(StandInServer server, String path, final Handler handler) {
		server.path(BASE + path, new Handler() {
			@Override
			public Object handle(Request req) throws Exception {
				synchronized (accounts) {
					return handler.handle(req);
				}
			}
		});
	}
}
