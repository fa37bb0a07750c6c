// Stand-in for Alipay's PayTask (the payment service cannot be had here): a payment is not made,
// so pay answers "not paid" (resultStatus 6001, cancelled) unless a test set the answer.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PayTask {

	private static final String NOT_PAID = "resultStatus={6001};memo={操作已经取消。};result={}";

	private static String answer;
	private static final List<String> ORDERS = new ArrayList<String>();

	private final Activity activity;

	public PayTask(Activity activity) {
		this.activity = activity;
	}

	/** Records the order and answers with the result string ("resultStatus={…};memo={…};result={…}"). */
	public String pay(String orderInfo, boolean showLoading) {
		synchronized (PayTask.class) {
			ORDERS.add(orderInfo);
			// Alipay's pay blocks until the user finishes paying; this stub answers at once and
			// ignores showLoading.
			return answer != null ? answer : NOT_PAID;
		}
	}

	/** For tests: the result string pay answers with from now on; null gives back "not paid". */
	public static synchronized void setResult(String result) {
		answer = result;
	}

	/** The orders asked to be paid, oldest first. */
	public static synchronized List<String> getOrders() {
		return Collections.unmodifiableList(new ArrayList<String>(ORDERS));
	}
}
