/*
 * Runs server requests off the UI thread and hands each outcome to a screen's Handler as a
 * Message. A caller builds the object with the screen or fragment that should get the reply, then
 * calls one of the start methods. These store their inputs in shared fields and launch a new
 * Thread around this object; run() then picks the request by the getxml code, keeps the reply
 * string in the field is, and routes a message to the matching handler. The start overloads that
 * take a Handler bypass run(): they post map to url in their own Runnable and put the reply in
 * message.obj.
 */
package com.peltenor.tool;

import com.peltenor.util.LogUtil;
import com.peltenor.util.UserSession;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.peltenor.activity.AddRelevanceActivity;
import com.peltenor.activity.InvoiceDetailActivity;
import com.peltenor.activity.ModifyNickActivity;
import com.peltenor.activity.PersonalInfoActivity;
import com.peltenor.activity.RelevanceAccountActivity;
import com.peltenor.fragment.FpjAutoFragment;
import com.peltenor.fragment.HomePageFragment;
import com.peltenor.fragment.ModifyMobile2Fragment;
import com.peltenor.fragment.PersonalFragment;
import com.peltenor.mobileclient.AlterPasswordActivity;
import com.peltenor.mobileclient.BaseMainActivity;
import com.peltenor.mobileclient.FindPasswordActivity;
import com.peltenor.mobileclient.FptFpcxActivity;
import com.peltenor.mobileclient.FptSaveActivity;
import com.peltenor.mobileclient.LoginActivity;
import com.peltenor.mobileclient.RegistActivity;
import com.peltenor.mobileclient.TwoCodeActivity;
import com.peltenor.mobileclient.WelcomeActivity;
import com.peltenor.tool.http.HttpPostMethod;
import com.peltenor.tool.http.ImageuploadBase64;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

// 请求服务器并以字符串返回结果的通用线程
public class StringThread extends Thread {
	private static final String TAG = "StringThread";

	/**
	 * Set only by the constructors that take it. Codes 1, 3, 21, 41, 51, 104, 105, 202, 410, 2014
	 * and 2015 call it, so under another constructor those codes throw a NullPointerException
	 * inside the try and end in the catch.
	 */
	HttpURLConnectRequest httpRequest;

	UserSession mainConstant = UserSession.newInstance();
	/**
	 * Read from UserSession.URL once, when the object is built; every HttpPostMethod and Base64
	 * upload in this class posts to this value.
	 */
	String url = UserSession.URL;
	/**
	 * Reply text of the last request handled by run() or the Handler overloads. It is written on
	 * the worker thread and read back through getstringxml(), so read it only after the handler
	 * has received the message.
	 */
	String is;

	String paramStr;
	/**
	 * Filled from the first argument of start(String, String, int) and sent by codes 3, 41 and
	 * 410.
	 */
	private String fpdm;
	/**
	 * Request code chosen by the start call. It selects both the branch in run() and the handler
	 * that gets the result; the default 0 matches no case.
	 */
	int getxml;
	Bitmap bitmap;
	/**
	 * Form parameters for the HttpPostMethod codes; each start overload that takes a Map replaces
	 * this reference rather than merging into it.
	 */
	Map map = new HashMap();

	/**
	 * Set by start(String, int), startASK and startSave; codes 104, 105 and 202 send it.
	 */
	String param;

	/**
	 * Passed to post.execute together with "utf-8" by codes 207, 301, 408 and 805 only.
	 */
	String key;

	File cache;
	/**
	 * Body for code 202, set by startSave.
	 */
	byte[] bytes;
	/**
	 * Only the reply target handed to the constructor is set; the other targets stay null, and
	 * run() reaches the handler through whichever one the code expects.
	 */
	Activity activity;
	HomePageFragment homePageFragment;
	PersonalFragment personalFragment;
	FpjAutoFragment fpjAutoFragment;
	FptFpcxActivity fpcxactivity;
	PersonalInfoActivity personalInfoActivity;
	BaseMainActivity baseMainActivity;
	FptSaveActivity fptSaveActivity;
	ModifyMobile2Fragment modifyMobile2Fragment;

	public StringThread(HomePageFragment homePageFragment,
			HttpURLConnectRequest httpRequest) {
		super();
		this.homePageFragment = homePageFragment;
		this.httpRequest = httpRequest;
	}

	/**
	 * Most codes reply through this activity. For several codes run() casts it straight to one
	 * screen class (LoginActivity, RegistActivity, FindPasswordActivity, AlterPasswordActivity,
	 * WelcomeActivity) outside the try, so the caller must pass the screen that code belongs to.
	 */
	public StringThread(Activity activity, HttpURLConnectRequest httpRequest) {
		super();
		this.activity = activity;
		this.httpRequest = httpRequest;
	}

	/**
	 * Builds without an HttpURLConnectRequest, which suits the map-based codes and the Handler
	 * overloads.
	 */
	public StringThread(Activity activity) {
		super();
		this.activity = activity;
	}

	/**
	 * Receives code 103 only if this fragment was supplied.
	 */
	public StringThread(PersonalFragment personalFragment) {
		super();
		this.personalFragment = personalFragment;
	}

	public StringThread(BaseMainActivity basemainactivity,
			HttpURLConnectRequest httpRequest) {
		super();
		this.baseMainActivity = basemainactivity;
		this.httpRequest = httpRequest;
	}

	/**
	 * For code 507 this fragment takes priority over a TwoCodeActivity.
	 */
	public StringThread(ModifyMobile2Fragment modifyMobile2Fragment,
			HttpURLConnectRequest httpRequest) {
		super();
		this.modifyMobile2Fragment = modifyMobile2Fragment;
		this.httpRequest = httpRequest;
	}

	public StringThread(FpjAutoFragment fpjAutoFragment) {
		super();
		this.fpjAutoFragment = fpjAutoFragment;
	}

	/**
	 * Codes 1, 2, 3, 51 and 2014 send to this activity without a null check, so they need this
	 * constructor.
	 */
	public StringThread(FptFpcxActivity fpcxactivity,
			HttpURLConnectRequest httpRequest) {
		super();
		this.fpcxactivity = fpcxactivity;
		this.httpRequest = httpRequest;
	}

	public StringThread(FptSaveActivity fpcxactivity,
			HttpURLConnectRequest httpRequest) {
		super();
		this.fptSaveActivity = fpcxactivity;
		this.httpRequest = httpRequest;
	}

	@Override
	public void run() {
		// The superclass run() does nothing here because this Thread was built without a Runnable;
		// the start methods execute this object inside a separate new Thread.
		super.run();
		// This path sets only message.what, so receivers fetch the reply text through
		// getstringxml().
		Message message = new Message();
		// Built on every run, even for the codes that use httpRequest instead.
		HttpPostMethod post = new HttpPostMethod(url, false);
		try {

			// Most codes post map with httpexecute(null). Codes 207, 301, 408 and 805 use execute
			// with "utf-8" and key, and the rest call httpRequest methods. message.what normally
			// equals getxml; codes 2014 and 2015 are the exceptions.
			switch (getxml) {
			case 1:
				is = httpRequest.getFpcxMx(paramStr);
				message.what = 1;
				break;
			case 3:
				is = httpRequest.getInitFpdm(fpdm);
				message.what = 3;
				break;
			case 21:
				is = httpRequest.getFpcxMxFromEwm(paramStr);
				Log.d(TAG, "is" + is);
				message.what = 21;
				break;
			case 41:
				is = httpRequest.saveFpcxMx(fpdm, paramStr);
				Log.d(TAG, "is" + is);
				message.what = 41;
				break;
			case 51:
				is = httpRequest.getImage(paramStr);
				Log.d(TAG, "is" + is);
				message.what = 51;
				break;
			case 101:
				post.setParam(map);
				is = post.httpexecute(null);
				Log.d(TAG, "is" + is);
				message.what = 101;
				break;
			case 102:
				post.setParam(map);
				is = post.httpexecute(null);
				Log.d(TAG, "is" + is);
				message.what = 102;
				break;
			case 103:
				post.setParam(map);
				is = post.httpexecute(null);
				Log.d(TAG, "is" + is);
				message.what = 103;
				break;
			case 104:
				is = httpRequest.getYZM(param);
				Log.d(TAG, "is" + is);
				message.what = 104;
				break;
			case 105:
				is = httpRequest.verifyPhone(param);
				Log.d(TAG, "is" + is);
				message.what = 105;
				break;
			case 106:
				post.setParam(map);
				is = post.httpexecute(null);
				Log.d(TAG, "is" + is);
				message.what = 106;
				break;
			case 201:
				post.setParam(map);
				is = post.httpexecute(null);
				Log.d(TAG, "is" + is);
				message.what = 201;
				break;
			case 202:
				is = httpRequest.saveSuiNotes(param, bytes);
				Log.d(TAG, "is" + is);
				message.what = 202;
				break;
			case 203:
				post.setParam(map);
				is = post.httpexecute(null);
				Log.d(TAG, "is" + is);
				message.what = 203;
				break;
			case 204:
				post.setParam(map);
				is = post.httpexecute(null);
				Log.d(TAG, "is" + is);
				message.what = 204;
				break;
			case 205:
				post.setParam(map);
				is = post.httpexecute(null);
				Log.d(TAG, "is" + is);
				message.what = 205;
				break;
			case 206:
				post.setParam(map);
				is = post.httpexecute(null);
				Log.d(TAG, "is" + is);
				message.what = 206;
				break;
			case 207:
				// Same post as the other map codes, but through execute with the stored key.
				post.setParam(map);
				is = post.execute("utf-8", key);
				Log.d(TAG, "is" + is);
				message.what = 207;
				break;
			case 208:
				post.setParam(map);
				is = post.httpexecute(null);
				Log.d(TAG, "is" + is);
				message.what = 208;
				break;
			case 301:
				post.setParam(map);
				is = post.execute("utf-8", key);
				Log.d(TAG, "is" + is);
				message.what = 301;
				break;
			case 302:
				post.setParam(map);
				is = post.httpexecute(null);
				Log.d(TAG, "is" + is);
				message.what = 302;
				break;
			case 303:
				post.setParam(map);
				is = post.httpexecute(null);
				Log.d(TAG, "is" + is);
				message.what = 303;
				break;
			case 304:
				post.setParam(map);
				is = post.httpexecute(null);
				Log.d(TAG, "is---------" + is);
				message.what = 304;
				break;
			case 401:
				post.setParam(map);
				is = post.httpexecute(null);
				Log.d(TAG, "is" + is);
				message.what = 401;
				break;
			case 402:
				post.setParam(map);
				is = post.httpexecute(null);
				Log.d(TAG, "is" + is);
				message.what = 402;
				break;
			case 403:
				post.setParam(map);
				is = post.httpexecute(null);
				Log.d(TAG, "is" + is);
				message.what = 403;
				break;
			case 404:
				post.setParam(map);
				is = post.httpexecute(null);
				Log.d(TAG, "is" + is);
				message.what = 404;
				break;
			case 405:
				post.setParam(map);
				is = post.httpexecute(null);
				Log.d(TAG, "is" + is);
				message.what = 405;
				break;
			case 406:
				post.setParam(map);
				is = post.httpexecute(null);
				Log.d(TAG, "is" + is);
				message.what = 406;
				break;
			case 408:
				post.setParam(map);
				is = post.execute("utf-8", key);
				Log.d(TAG, "is" + is);
				message.what = 408;
				break;
			case 409:
				post.setParam(map);
				is = post.httpexecute(null);
				Log.d(TAG, "is" + is);
				message.what = 409;
				break;
			case 410:
				is = httpRequest.saveFpcxMx(fpdm, paramStr);
				Log.d(TAG, "is" + is);
				message.what = 410;
				break;
			case 413:
				post.setParam(map);
				is = post.httpexecute(null);
				Log.d(TAG, "is" + is);
				message.what = 413;
				break;
			case 419:
				post.setParam(map);
				is = post.httpexecute(null);
				message.what = 419;
				break;
			case 501:
				post.setParam(map);
				is = post.httpexecute(null);
				Log.d(TAG, "is" + is);
				message.what = 501;
				break;
			case 502:
				post.setParam(map);
				is = post.httpexecute(null);
				Log.d(TAG, "is" + is);
				message.what = 502;
				break;
			case 503:
				post.setParam(map);
				is = post.httpexecute(null);
				Log.d(TAG, "is" + is);
				message.what = 503;
				break;
			case 504:
				post.setParam(map);
				is = post.httpexecute(null);
				Log.d(TAG, "is" + is);
				message.what = 504;
				break;
			case 505:
				post.setParam(map);
				is = post.httpexecute(null);
				Log.d(TAG, "is" + is);
				message.what = 505;
				break;
			case 506:
				post.setParam(map);
				is = post.httpexecute(null);
				Log.d(TAG, "is" + is);
				message.what = 506;
				break;
			case 507:
				post.setParam(map);
				is = post.httpexecute(null);
				Log.d(TAG, "is" + is);
				message.what = 507;
				break;
			case 511:
				post.setParam(map);
				is = post.httpexecute(null);
				Log.d(TAG, "is" + is);
				message.what = 511;
				break;
			case 801:
				post.setParam(map);
				is = post.httpexecute(null);
				Log.d(TAG, "is" + is);
				message.what = 801;
				break;
			case 802:
				post.setParam(map);
				is = post.httpexecute(null);
				Log.d(TAG, "is" + is);
				message.what = 802;
				break;
			case 803:
				post.setParam(map);
				is = post.httpexecute(null);
				Log.d(TAG, "is" + is);
				message.what = 803;
				break;
			case 804:
				post.setParam(map);
				is = post.httpexecute(null);
				Log.d(TAG, "is" + is);
				message.what = 804;
				break;
			case 805:
				post.setParam(map);
				is = post.execute("utf-8", key);
				Log.d(TAG, "is" + is);
				message.what = 805;
				break;
			case 806:
				post.setParam(map);
				is = post.httpexecute(null);
				Log.d(TAG, "is" + is);
				message.what = 806;
				break;
			case 808:
				post.setParam(map);
				is = post.httpexecute(null);
				Log.d(TAG, "is" + is);
				message.what = 808;
				break;
			case 901:
				post.setParam(map);
				is = post.httpexecute(null);
				message.what = 901;
				break;
			case 902:
				post.setParam(map);
				is = post.httpexecute(null);
				message.what = 902;
				break;
			case 1010:
				post.setParam(map);
				is = post.httpexecute(null);
				Log.d(TAG, "is" + is);
				message.what = 1010;
				break;
			case 1040:
				post.setParam(map);
				is = post.httpexecute(null);
				Log.d(TAG, "is" + is);
				message.what = 1040;
				break;
			case 1041:
				post.setParam(map);
				is = post.httpexecute(null);
				Log.d(TAG, "is" + is);
				message.what = 1041;
				break;
			case 2014:
				is = httpRequest.getFpcxMx1(paramStr);
				// Reported as code 1, so FptFpcxActivity handles it like a case-1 query; if it
				// throws, the catch sets what to 2014 instead.
				message.what = 1;
				Log.d(TAG, "查询is" + is);
				break;
			case 2015:
				is = httpRequest.getFpcxMx(paramStr);
				Log.d(TAG, "查询is" + is);
				// Reported as 21, so HomePageFragment treats it like a QR-based query from case
				// 21.
				message.what = 21;
				break;
			case 2060:
				post.setParam(map);
				is = post.httpexecute(null);
				Log.d(TAG, "is" + is);
				message.what = 2060;
				break;
			case 4020:
				post.setParam(map);
				is = post.httpexecute(null);
				Log.d(TAG, "is" + is);
				message.what = 4020;
				break;
			case 4021:
				post.setParam(map);
				is = post.httpexecute(null);
				Log.d(TAG, "is" + is);
				message.what = 4021;
				break;
			case 4022:
				post.setParam(map);
				is = post.httpexecute(null);
				Log.d(TAG, "is" + is);
				message.what = 4022;
				break;
			case 4060:
				post.setParam(map);
				is = post.httpexecute(null);
				Log.d(TAG, "is" + is);
				message.what = 4060;
				break;
			case 4090:
				post.setParam(map);
				is = post.httpexecute(null);
				Log.d(TAG, "is" + is);
				message.what = 4090;
				break;
			case 4100:
				post.setParam(map);
				is = post.httpexecute(null);
				Log.d(TAG, "is" + is);
				message.what = 4100;
				break;
			case 4101:
				post.setParam(map);
				is = post.httpexecute(null);
				Log.d(TAG, "is" + is);
				message.what = 4101;
				break;
			case 4110:
				post.setParam(map);
				is = post.httpexecute(null);
				Log.d(TAG, "is" + is);
				message.what = 4110;
				break;
			case 7000:
				post.setParam(map);
				is = post.httpexecute(null);
				Log.d(TAG, "is" + is);
				message.what = 7000;
				break;
			case 7001:
				post.setParam(map);
				is = post.httpexecute(null);
				Log.d(TAG, "is" + is);
				message.what = 7001;
				break;
			case 7002:
				post.setParam(map);
				is = post.httpexecute(null);
				Log.d(TAG, "is" + is);
				message.what = 7002;
				break;
			case 7003:
				post.setParam(map);
				is = post.httpexecute(null);
				Log.d(TAG, "is" + is);
				message.what = 7003;
				break;
			case 7004:
				post.setParam(map);
				is = post.httpexecute(null);
				Log.d(TAG, "is" + is);
				message.what = 7004;
				break;
			case 8010:
				post.setParam(map);
				is = post.httpexecute(null);
				Log.d(TAG, "is" + is);
				message.what = 8010;
				break;
			case 8011:
				post.setParam(map);
				is = post.httpexecute(null);
				Log.d(TAG, "is" + is);
				message.what = 8011;
				break;
			case 8020:
				post.setParam(map);
				is = post.httpexecute(null);
				Log.d(TAG, "is" + is);
				message.what = 8020;
				break;
			case 8030:
				post.setParam(map);
				is = post.httpexecute(null);
				Log.d(TAG, "is" + is);
				message.what = 8030;
				break;
			case 8040:
				post.setParam(map);
				is = post.httpexecute(null);
				Log.d(TAG, "is" + is);
				message.what = 8040;
				break;
			case 8041:
				post.setParam(map);
				is = post.httpexecute(null);
				Log.d(TAG, "is" + is);
				message.what = 8041;
				break;
			case 8050:
				post.setParam(map);
				is = post.httpexecute(null);
				Log.d(TAG, "is" + is);
				message.what = 8050;
				break;
			case 8090:
				post.setParam(map);
				is = post.httpexecute(null);
				Log.d(TAG, "is" + is);
				message.what = 8090;
				break;

			// Unknown codes leave is unchanged and what at 0. Code 2 lands here, yet the routing
			// below still sends it to FptFpcxActivity, with what 0.
			default:
				break;
			}
		} catch (Exception e) {
			// On any failure the message carries the raw request code; for example, a failed 2014
			// arrives as 2014 rather than 1. The field is keeps whatever it held before.
			message.what = getxml;
			e.printStackTrace();
			LogUtil.v(getxml + "服务链接异常" + e.getMessage());
		}

		// 按请求编号把结果发给对应页面的handler
		if (getxml == 2 || getxml == 3 || getxml == 1 || getxml == 51
				|| getxml == 2014) {
			// fpcxactivity is set only by the FptFpcxActivity constructor; under any other
			// constructor it is null here.
			fpcxactivity.myHandler.sendMessage(message);
		} else if (getxml == 41) {

		} else if (getxml == 21 || getxml == 2015) {
			// Codes 21 and 2015 are dropped when no HomePageFragment was supplied.
			if (homePageFragment != null) {
				homePageFragment.handler.sendMessage(message);
			}
		} else if (getxml == 206 || getxml == 203 || getxml == 205
				|| getxml == 208) {

		} else if (getxml == 101 || getxml == 410 || getxml == 4022) {
			((LoginActivity) activity).myHandler.sendMessage(message);
		} else if (getxml == 102 || getxml == 104 || getxml == 105) {
			((RegistActivity) activity).myHandler.sendMessage(message);
		} else if (getxml == 202 || getxml == 2060 || getxml == 201
				|| getxml == 204) {

		} else if (getxml == 402 || getxml == 403 || getxml == 404
				|| getxml == 4020) {
			// If the activity is a different screen, the message is dropped without any sign.
			if (activity instanceof InvoiceDetailActivity) {
				((InvoiceDetailActivity) activity).handler.sendMessage(message);
			}
		} else if (getxml == 207 || getxml == 408) {
			if (activity instanceof InvoiceDetailActivity) {
				((InvoiceDetailActivity) activity).handler.sendMessage(message);
			}
		} else if (getxml == 1040) {
			((FindPasswordActivity) activity).myHandler.sendMessage(message);
		} else if (getxml == 504) {
			((FindPasswordActivity) activity).myHandler.sendMessage(message);
		} else if (getxml == 405 || getxml == 801 || getxml == 4060
				|| getxml == 802 || getxml == 803 || getxml == 406
				|| getxml == 303 || getxml == 804 || getxml == 301
				|| getxml == 805 || getxml == 302) {

		} else if (getxml == 502 || getxml == 505) {
			((AlterPasswordActivity) activity).myHandler.sendMessage(message);
		} else if (getxml == 503 || getxml == 506) {
			if (activity instanceof ModifyNickActivity) {
				((ModifyNickActivity) activity).handler.sendMessage(message);
			}
		} else if (getxml == 501) {
			if (activity instanceof TwoCodeActivity) {
				((TwoCodeActivity) activity).myHandler.sendMessage(message);
			}
		} else if (getxml == 507) {
			// Code 507 goes to the fragment first and falls back to a TwoCodeActivity; with
			// neither present, nothing is sent.
			if (modifyMobile2Fragment != null) {
				modifyMobile2Fragment.handler.sendMessage(message);
			} else if (activity instanceof TwoCodeActivity) {
				((TwoCodeActivity) activity).myHandler.sendMessage(message);
			}
		} else if (getxml == 304 || getxml == 409 || getxml == 4090) {

		} else if (getxml == 103) {
			if (personalFragment != null) {
				personalFragment.handler.sendMessage(message);
			}
		} else if (getxml == 401) {

		} else if (getxml == 1010 || getxml == 4021) {
			((WelcomeActivity) activity).myHandler.sendMessage(message);
		} else if (getxml == 8010 || getxml == 8020 || getxml == 8090
				|| getxml == 8041 || getxml == 8011 || getxml == 8040
				|| getxml == 808 || getxml == 8030 || getxml == 8050
				|| getxml == 806) {

		} else if (getxml == 4100) {
			if (activity instanceof RelevanceAccountActivity) {
				((RelevanceAccountActivity) activity).handler
						.sendMessage(message);
			}

		} else if (getxml == 1041) {
			if (activity instanceof AddRelevanceActivity) {
				((AddRelevanceActivity) activity).handler.sendMessage(message);
			}
		} else if (getxml == 4110) {
			if (activity instanceof AddRelevanceActivity) {
				((AddRelevanceActivity) activity).handler.sendMessage(message);
			}
		} else if (getxml == 7000) {
			// Codes 7000, 7002 and 7003 need homePageFragment set; only 7001 checks it for null.
			homePageFragment.handler.sendMessage(message);
		} else if (getxml == 7001) {
			if (homePageFragment != null) {
				homePageFragment.handler.sendMessage(message);
			}
		} else if (getxml == 7002) {
			homePageFragment.handler.sendMessage(message);
		} else if (getxml == 7003) {
			homePageFragment.handler.sendMessage(message);
		} else if (getxml == 7004) {

		}

	}

	/**
	 * Returns the field at once, without waiting. It is null before the first reply, and after a
	 * failed request it still holds the previous reply.
	 */
	public String getstringxml() {
		return is;
	}

	// 设置发票代码和查询参数后在新线程中请求服务器
	public void start(String param, String paramStr, int getxml) {
		// Here the first argument becomes fpdm, while the other overloads store it in param.
		this.fpdm = param;
		this.paramStr = paramStr;
		this.getxml = getxml;
		// Runs this object's run() on a fresh thread. Every start overload writes the same fields
		// that run() reads, so each instance should carry one request at a time.
		new Thread(this).start();
	}

	public void start(String param, int getxml) {
		this.param = param;
		this.getxml = getxml;
		new Thread(this).start();
	}

	public void startASK(String param, int getxml, File cache) {
		this.param = param;
		this.getxml = getxml;
		this.cache = cache;
		new Thread(this).start();
	}

	/**
	 * Supplies the param and bytes that code 202 sends through saveSuiNotes.
	 */
	public void startSave(String param, byte[] bytes, int getxml) {
		this.param = param;
		this.getxml = getxml;
		this.bytes = bytes;
		new Thread(this).start();
	}

	// 这是请求网络的方法
	public void start(Map map, int getxml) {
		// The map reference is kept as given, so changes the caller makes before the worker reads
		// it still take effect.
		this.map = map;
		this.getxml = getxml;
		new Thread(this).start();
	}

	// 这是带key的请求网络方法
	public void start(Map map, int getxml, String key) {
		this.map = map;
		this.getxml = getxml;
		this.key = key;
		new Thread(this).start();
	}

	/**
	 * 这个是请求服务器的方法，结果通过handler返回
	 * 
	 * @param map
	 *            传递的数据
	 * @param getxml
	 *            请求编号
	 * @param context
	 *            activity的
	 * @param handler
	 *            消息
	 */
	public void start(final Map map, final int getxml, final String key,
			final Context context, final Handler handler) {
		// Does not go through run(). The Runnable posts map itself and sends the reply to the
		// given handler, so no routing by code happens and the screen given to the constructor
		// plays no part.
		this.map = map;
		this.getxml = getxml;
		this.key = key;

		new Thread(new Runnable() {
			// Obtained when the Runnable is created on the calling thread, and sent exactly once.
			Message message = Message.obtain();
			HttpPostMethod post = new HttpPostMethod(url,false);
			@Override
			public void run() {
				try {
					post.setParam(map);
					is = post.httpexecute(null);
					message.obj = is;
					LogUtil.v("StringThread   mark =" + getxml + " is=" + is);
				} catch (IOException e1) {
					e1.printStackTrace();
					LogUtil.v(getxml + "服务器链接异常" + e1.getMessage());
				}
				message.what = getxml;
				handler.sendMessage(message);
			}
		}).start();
	}

	/**
	 * 这个是请求服务器的方法，请求期间显示加载对话框
	 * 
	 * @param map
	 *            传递的数据
	 * @param getxml
	 *            请求编号
	 * @param context
	 *            activity的
	 * @param handler
	 *            消息
	 * @param dialogMsg
	 *            这是对话框里的信息
	 */
	public void start(final Map map, final int getxml, final String key,
			final Context context, final Handler handler, String dialogMsg) {
		// A null or empty message text falls back to the default loading text.
		if (dialogMsg == null || dialogMsg.equals("")) {// 如果什么都没有传过来就显示加载中
			dialogMsg = "加载中…";
		}
		// The dialog is created and shown on the calling thread before the worker starts, so the
		// request is already visible when this method returns.
		final Dialog dialog = new ProgressDialogUtil().createLoadingDialog(context,
				dialogMsg);
		dialog.show();
		this.map = map;
		this.getxml = getxml;
		this.key = key;
		new Thread(new Runnable() {
			Message message = Message.obtain();
			HttpPostMethod post = new HttpPostMethod(url,false);

			@Override
			public void run() {
				try {
					post.setParam(map);
					is = post.httpexecute(null);
					message.obj = is;
					LogUtil.d("StringThread" + "mark" + getxml + "is" + is);
				} catch (IOException e) {
					e.printStackTrace();
					LogUtil.v(getxml + "服务器链接异常" + e.getMessage());
				}

				message.what = getxml;
				handler.sendMessage(message);
				// The dialog closes after the message is sent, including on an IOException,
				// because that is caught above.
				if (dialog != null && dialog.isShowing()) {
					dialog.dismiss();
				}
			}
		}).start();
	}

	/**
	 * Sends map through ImageuploadBase64.getValues against url instead of HttpPostMethod, and
	 * casts the result to String. There is no try, so whatever getValues throws ends the thread
	 * before the handler is told or the dialog closed.
	 */
	public void start_Base64Upload(final Map map, final int getxml,
			final Context context, final Handler handler, String dialogMsg) {
		if (dialogMsg == null || dialogMsg.equals(""))
			dialogMsg = "加载中…";

		final Dialog dialog = new ProgressDialogUtil().createLoadingDialog(context,
				dialogMsg);
		dialog.show();
		this.map = map;
		this.getxml = getxml;
		new Thread(new Runnable() {
			Message message = Message.obtain();

			@Override
			public void run() {

				ImageuploadBase64 imageuploadBase64 = new ImageuploadBase64();
				// This local hides the field is, so getstringxml() does not see upload replies;
				// read them from message.obj.
				String is = (String) imageuploadBase64.getValues(map, url);

				message.obj = is;
				message.what = getxml;
				handler.sendMessage(message);
				if (dialog != null && dialog.isShowing()) {
					dialog.dismiss();
				}
			}
		}).start();
	}

	/**
	 * Same upload as the dialog version, without a loading dialog.
	 */
	public void start_Base64Upload(final Map map, final int getxml,
			final Context context, final Handler handler) {

		this.map = map;
		this.getxml = getxml;
		new Thread(new Runnable() {
			Message message = Message.obtain();

			@Override
			public void run() {

				ImageuploadBase64 imageuploadBase64 = new ImageuploadBase64();
				String is = (String) imageuploadBase64.getValues(map, url);

				message.obj = is;
				message.what = getxml;
				handler.sendMessage(message);

			}
		}).start();
	}

}
