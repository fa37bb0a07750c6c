package com.peltenor.mobileclient;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.peltenor.bean.Item;
import com.peltenor.bean.Root;
import com.peltenor.util.JsonParser;
import com.peltenor.util.JsonUtils;
import com.peltenor.util.PasswordEncoder;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

import server.Accounts;
import server.SignInModule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

/**
 * Signing in as WelcomeActivity does it (login code 3032 read with JsonUtils, login 3057 with
 * PasswordEncoder, the reply read with JsonParser), for a member registered with an SMS code.
 */
@RunWith(RobolectricTestRunner.class)
public class SignInRepliesTest {

	private static final String URL = "https://service.example/app/interfaces.do";

	@Rule
	public Stage stage = new Stage();

	@Test
	public void aRegisteredMemberSignsInWithTheLoginCode() {
		register("13800138000", "secret1");

		Root root = new JsonParser().parseRoot(login("13800138000", "secret1"));

		assertEquals("0000", root.getHead().getService().getReplyCode());
		Item member = root.getBody().getItems().get(0).getItem().get(0);
		assertEquals("13800138000", member.get("mobile"));
		Accounts.Member stored = accounts().byMobile("13800138000");
		assertEquals(stored.memberId, member.get("member_id"));
		assertEquals(stored.token, member.get("token"));
		assertEquals("0", member.get("score"));
	}

	@Test
	public void aWrongPasswordIsRefusedWithTheServersMessage() {
		register("13800138001", "secret1");

		Root root = new JsonParser().parseRoot(login("13800138001", "secret2"));

		assertEquals("0003", root.getHead().getService().getReplyCode());
		assertEquals("密码错误", root.getHead().getService().getReplyMsg());
		assertNull(root.getBody());
		assertNull(accounts().byMobile("13800138001").token);
	}

	private Accounts accounts() {
		return stage.server.module(SignInModule.class).accounts;
	}

	private void register(String mobile, String password) {
		post("mark", "0104", "mobile", mobile);
		String code = accounts().lastCode(mobile);
		assertNotNull(code);
		Root root = new JsonParser().parseRoot(post("mark", "0102", "mobile", mobile, "code", code,
				"password", PasswordEncoder.encode(password), "repassword", PasswordEncoder.encode(password)));
		assertEquals("0000", root.getHead().getService().getReplyCode());
	}

	/** WelcomeActivity's requestLoginCode and login: the reply to 3057. */
	@SuppressWarnings("rawtypes")
	private String login(String mobile, String password) {
		String reply = post("mark", "3032", "name", mobile);
		Map head = (Map) JsonUtils.toMap(reply).get("head");
		String code = (String) ((Map) head.get("service")).get("code");
		return post("mark", "3057", "mobile", mobile,
				"password", PasswordEncoder.encode(PasswordEncoder.encode(password) + code),
				"registrationid", "", "devicetype", "3");
	}

	/** Posts the fields through HttpUtils as the screens do and gives the reply's text. */
	private String post(String... fields) {
		RequestParams params = new RequestParams();
		for (int i = 0; i < fields.length; i += 2) {
			params.addBodyParameter(fields[i], fields[i + 1]);
		}
		final String[] reply = new String[1];
		new HttpUtils().send(HttpRequest.HttpMethod.POST, URL, params, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				reply[0] = responseInfo.result;
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				reply[0] = "failed: " + error.getExceptionCode() + " " + msg;
			}
		});
		// The answer comes from another thread: let the main looper run until it is there.
		for (int i = 0; i < 100 && reply[0] == null; i++) {
			Stage.settle();
		}
		assertNotNull(reply[0]);
		return reply[0];
	}
}
