/*
 * Carries the ZdItemBean passed to the constructor in a public field that stays reassignable.
 */
package com.peltenor.bean;

public class UpdateDEvent {
	public ZdItemBean bean;

	public UpdateDEvent(ZdItemBean bean) {
		this.bean = bean;
	}
}
