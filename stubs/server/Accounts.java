// Part of the stand-in for the app's server (stubs/server): the members, their sessions, and the
// one-time codes of signing in (login codes, image codes, codes sent by SMS or e-mail), all in
// memory. Passwords are kept as the app sends them: PasswordEncoder's MD5 hex of the password.
// The SMS and e-mail gateways are stand-ins too: a code "sent" is kept here, readable through
// lastCode(), and the image code shown by a captcha through captcha().
package server;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;

public class Accounts {

	/** One member account; modules may read and change its fields (under the Accounts' lock). */
	public static class Member {
		public final String memberId;
		public String mobile = "";
		public String email = "";
		public String name = "";
		public String nickName = "";
		public String realName = "";
		public String sex = "";
		/** PasswordEncoder.encode(password) as the app sent it; "" for third-party members. */
		public String password = "";
		public String score = "0";
		public String signinDate = "";
		public String erm = "";
		public String taxCount = "0";
		public String head = "";
		/** "1" once the mobile was proved with a code sent to it. */
		public String telIsauth = "0";
		/** The live session's token, or null when signed out. */
		public String token;

		Member(String memberId) {
			this.memberId = memberId;
		}

		/** The member as the sign-in replies give it (mobile, name, member_id, token…). */
		public Map<String, String> toItem() {
			Map<String, String> m = new LinkedHashMap<String, String>();
			m.put("mobile", mobile);
			m.put("name", name);
			m.put("member_id", memberId);
			m.put("token", token == null ? "" : token);
			m.put("email", email);
			m.put("score", score);
			m.put("signin_date", signinDate);
			m.put("erm", erm);
			// The profile counts as complete once nickname, real name and e-mail are given.
			m.put("is_complete", !nickName.isEmpty() && !realName.isEmpty() && !email.isEmpty() ? "1" : "0");
			m.put("real_name", realName);
			m.put("tax_count", taxCount);
			m.put("nick_name", nickName);
			m.put("tel_isauth", telIsauth);
			m.put("head", head);
			return m;
		}
	}

	private final Random random = new Random();
	private final Map<String, Member> members = new LinkedHashMap<String, Member>();
	/** Third-party logins: "Wechat:uuid" or "QQ:openid" to member id. */
	private final Map<String, String> thirdParty = new HashMap<String, String>();
	/** The login code last given for a member (mark 3032), used once by mark 3057. */
	private final Map<String, String> loginCodes = new HashMap<String, String>();
	/** The image code last shown to a device, by its registration id. */
	private final Map<String, String> captchas = new HashMap<String, String>();
	/** The code last sent to a mobile or e-mail address. */
	private final Map<String, String> sentCodes = new HashMap<String, String>();
	/** Mobiles found free for a change of mobile (mark 0115): a code may be sent to them. */
	private final Set<String> newMobiles = new HashSet<String>();
	private int nextId = 10001;

	/** A new member with this mobile and password digest, its mobile proved by a code. */
	public synchronized Member register(String mobile, String passwordDigest) {
		Member m = create();
		m.mobile = mobile;
		m.name = mobile;
		m.password = passwordDigest;
		m.telIsauth = "1";
		return m;
	}

	private Member create() {
		Member m = new Member(String.valueOf(nextId++));
		members.put(m.memberId, m);
		return m;
	}

	/** The member registered with this mobile, or null. */
	public synchronized Member byMobile(String mobile) {
		for (Member m : members.values()) {
			if (!mobile.isEmpty() && mobile.equals(m.mobile)) {
				return m;
			}
		}
		return null;
	}

	public synchronized Member byId(String memberId) {
		return members.get(memberId);
	}

	/** Every member, in the order they registered. */
	public synchronized List<Member> all() {
		return new ArrayList<Member>(members.values());
	}

	/** The member whose live session has this token, or null (calls that send the token alone). */
	public synchronized Member byToken(String token) {
		for (Member m : members.values()) {
			if (m.token != null && m.token.equals(token)) {
				return m;
			}
		}
		return null;
	}

	/** The member whose mobile, e-mail or name this is, or null. */
	public synchronized Member byAccount(String account) {
		if (account == null || account.isEmpty()) {
			return null;
		}
		for (Member m : members.values()) {
			if (account.equals(m.mobile) || account.equalsIgnoreCase(m.email) || account.equals(m.name)) {
				return m;
			}
		}
		return null;
	}

	/** The member bound to this third-party id (type "Wechat" or "QQ"), made on first use. */
	public synchronized Member bindThirdParty(String type, String id, String nickName, String sex) {
		String key = type + ":" + id;
		Member m = members.get(thirdParty.get(key));
		if (m == null) {
			m = create();
			m.nickName = nickName;
			m.name = nickName;
			m.sex = sex;
			thirdParty.put(key, m.memberId);
		}
		return m;
	}

	/** Opens a new session for the member, ending the one before; gives its token. */
	public synchronized String login(Member m) {
		m.token = UUID.randomUUID().toString().replace("-", "");
		return m.token;
	}

	public synchronized void logout(Member m) {
		m.token = null;
	}

	/**
	 * The member whose live session the request names (member_id or MEMBER_ID, and token), or
	 * null.
	 */
	public synchronized Member session(Request req) {
		String id = req.has("member_id") ? req.get("member_id") : req.get("MEMBER_ID");
		Member m = members.get(id);
		if (m == null || m.token == null || !m.token.equals(req.get("token"))) {
			return null;
		}
		return m;
	}

	/** A new login code for the member; the one before no longer counts. */
	public synchronized String newLoginCode(Member m) {
		String code = UUID.randomUUID().toString().replace("-", "").substring(0, 16);
		loginCodes.put(m.memberId, code);
		return code;
	}

	/** The member's login code, now used up; null when none was asked for. */
	public synchronized String takeLoginCode(Member m) {
		return loginCodes.remove(m.memberId);
	}

	/** A new image code for the device; the one before no longer counts. */
	public synchronized String newCaptcha(String registrationId) {
		String code = digits(4);
		captchas.put(registrationId, code);
		return code;
	}

	/** The image code the device was last shown, or null. */
	public synchronized String captcha(String registrationId) {
		return captchas.get(registrationId);
	}

	/** Whether the answer is the device's image code; an image code is checked once only. */
	public synchronized boolean checkCaptcha(String registrationId, String answer) {
		String code = captchas.remove(registrationId);
		return code != null && code.equalsIgnoreCase(answer.trim());
	}

	/** Notes a mobile found free for a change of mobile, so that a code may be sent to it. */
	public synchronized void expectNewMobile(String mobile) {
		newMobiles.add(mobile);
	}

	/** Whether the mobile was found free for a change of mobile. */
	public synchronized boolean isExpectedNewMobile(String mobile) {
		return newMobiles.contains(mobile);
	}

	/** "Sends" a new six-digit code to a mobile or e-mail address; the one before no longer counts. */
	public synchronized String sendCode(String to) {
		String code = digits(6);
		sentCodes.put(to, code);
		return code;
	}

	/** The code last sent to a mobile or e-mail address and not yet used, or null. */
	public synchronized String lastCode(String to) {
		return sentCodes.get(to);
	}

	/** Whether the code is the one sent to the address; a matching code is used up. */
	public synchronized boolean takeCode(String to, String code) {
		String sent = sentCodes.get(to);
		if (sent == null || !sent.equals(code.trim())) {
			return false;
		}
		sentCodes.remove(to);
		return true;
	}

	private String digits(int n) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < n; i++) {
			sb.append(random.nextInt(10));
		}
		return sb.toString();
	}

	/** MD5 of the UTF-8 text as 32 lower-case hex digits, as the app's PasswordEncoder makes it. */
	public static String md5(String text) {
		try {
			byte[] d = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
			StringBuilder sb = new StringBuilder();
			for (byte b : d) {
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}
}
