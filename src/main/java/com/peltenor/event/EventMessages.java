/*
 * Serves only as a namespace: the outer class has no members, and the nested event is static so it
 * can be built without an outer instance.
 */
package com.peltenor.event;

import com.peltenor.bean.IntegralResponse;

/** Events of the points screens. */
public class EventMessages {

	/** The points reply (its code, "0000" on success) for the task tab to show. */
	public static class ScoreEvent {

		public String code;
		public IntegralResponse.DataBean.ScoreListBean scoreBean;

		public ScoreEvent(String code, IntegralResponse.DataBean.ScoreListBean scoreBean) {
			this.code = code;
			this.scoreBean = scoreBean;
		}
	}
}
