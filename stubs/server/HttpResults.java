// Part of the stand-in for the app's server (stubs/server): the replies of the newer REST calls,
// in the shapes the newer models read (model.HttpResult, HttpResultNoData):
//   {"errorCode":0,"errorMessage":"…"[,"data":…]}
// errorCode 0 is success; 888888 says the token names no live session (RxManager and RxSubscriber
// then sign the user out and open the password sign-in); any other code comes with a message the
// screens show.
package server;

import java.util.LinkedHashMap;
import java.util.Map;

public final class HttpResults {

	public static final int OK = 0;
	/** A required field is empty. */
	public static final int EMPTY_FIELD = 1;
	/** No account for the mobile or id given. */
	public static final int UNKNOWN_ACCOUNT = 2;
	/** The password does not match the account's. */
	public static final int WRONG_PASSWORD = 3;
	/** The picture code, or the code sent by SMS, does not match. */
	public static final int WRONG_CODE = 4;
	/** The mobile belongs to an account already. */
	public static final int ALREADY_REGISTERED = 5;
	/** userId and token name no live session. */
	public static final int TOKEN_EXPIRED = 888888;
	public static final String TOKEN_EXPIRED_MSG = "登录已过期，请重新登录";

	private HttpResults() {
	}

	/** A reply without data (HttpResultNoData), or a failure of any call. */
	public static Map<String, Object> result(int code, String msg) {
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		m.put("errorCode", code);
		m.put("errorMessage", msg);
		return m;
	}

	/** A successful reply carrying data (HttpResult). */
	public static Map<String, Object> ok(String msg, Object data) {
		Map<String, Object> m = result(OK, msg);
		m.put("data", data);
		return m;
	}

	/** The reply to a call whose userId and token name no live session. */
	public static Map<String, Object> tokenExpired() {
		return result(TOKEN_EXPIRED, TOKEN_EXPIRED_MSG);
	}
}
