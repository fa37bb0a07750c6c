// Part of the stand-in for the app's server (stubs/server): the replies of the older
// interfaces.do protocol, in the two JSON shapes its beans read.
//  - Root (bean.Root, util.JsonParser):
//    {"head":{"service":{"replyCode":"0000","replyMsg":"…"[, own fields]}},
//     "body":{"items":[{["name":…, "count":…,] "item":[{"field":"text",…},…]},…]}}
//  - flat (bean.JsonResponse, JsonData, JsonDatas):
//    {"replyCode":"0000","replyMsg":"…"[, "data":{…} | "data":{"items":[…]}]}
// A handler returns one of these maps; the server writes it as JSON.
package server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class Replies {

	/** Success. */
	public static final String OK = "0000";
	/** A required field is empty. */
	public static final String EMPTY_FIELD = "0001";
	/** No account for the mobile, e-mail or name given. */
	public static final String UNKNOWN_ACCOUNT = "0002";
	/** The password does not match the account's. */
	public static final String WRONG_PASSWORD = "0003";
	/** The image code, or the code sent by SMS or e-mail, does not match. */
	public static final String WRONG_CODE = "0004";
	/** The mobile is registered already. */
	public static final String ALREADY_REGISTERED = "0005";
	/** Sign-in asked for no one-time code first (mark 3032). */
	public static final String NO_LOGIN_CODE = "0006";
	/** The two passwords given differ. */
	public static final String PASSWORDS_DIFFER = "0007";
	/** member_id and token name no live session: the screens send the user to log in again. */
	public static final String SESSION_EXPIRED = "0010";
	public static final String SESSION_EXPIRED_MSG = "登录超时，请重新登录";
	/** A query found nothing. */
	public static final String NO_DATA = "3001";

	private Replies() {
	}

	/** A Root reply: head.service with the code and message; rows are added with group(). */
	public static RootReply root(String code, String msg) {
		return new RootReply(code, msg);
	}

	/** A successful Root reply holding one group of rows. */
	public static RootReply rows(String msg, List<? extends Map<String, String>> rows) {
		return root(OK, msg).group(rows);
	}

	/** The Root reply to a call made without a live session. */
	public static RootReply sessionExpired() {
		return root(SESSION_EXPIRED, SESSION_EXPIRED_MSG);
	}

	/** A flat reply: only the code and message. */
	public static Map<String, Object> flat(String code, String msg) {
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		m.put("replyCode", code);
		m.put("replyMsg", msg);
		return m;
	}

	/** A successful flat reply carrying one object under "data" (JsonData). */
	public static Map<String, Object> data(String msg, Object data) {
		Map<String, Object> m = flat(OK, msg);
		m.put("data", data);
		return m;
	}

	/** A successful flat reply carrying a list under "data.items" (JsonDatas). */
	public static Map<String, Object> datas(String msg, List<?> items) {
		Map<String, Object> data = new LinkedHashMap<String, Object>();
		data.put("items", items);
		return data(msg, data);
	}

	/** A Root reply being built; it is the JSON object itself. */
	public static class RootReply extends LinkedHashMap<String, Object> {

		private final Map<String, Object> service = new LinkedHashMap<String, Object>();
		private final List<Object> groups = new ArrayList<Object>();

		RootReply(String code, String msg) {
			service.put("replyCode", code);
			service.put("replyMsg", msg);
			Map<String, Object> head = new LinkedHashMap<String, Object>();
			head.put("service", service);
			put("head", head);
		}

		/** A field of the call's own in head.service (e.g. the one-time code of mark 3032). */
		public RootReply service(String name, Object value) {
			service.put(name, value);
			return this;
		}

		/** Adds a group of rows to the body. */
		public RootReply group(List<? extends Map<String, String>> rows) {
			return group(null, rows);
		}

		/** Adds a group of rows with its attributes (name, count, count_money, page_size…). */
		public RootReply group(Map<String, String> attributes, List<? extends Map<String, String>> rows) {
			Map<String, Object> g = new LinkedHashMap<String, Object>();
			if (attributes != null) {
				g.putAll(attributes);
			}
			g.put("item", rows);
			groups.add(g);
			Map<String, Object> body = new LinkedHashMap<String, Object>();
			body.put("items", groups);
			put("body", body);
			return this;
		}
	}
}
