/*
 * Holds two separate lists of ZdTypeItemBean, payItems and inComeItems, stored by reference and
 * null until set. The items are Serializable too, so both lists can be written out with this
 * object whenever the List implementations are serializable themselves.
 */
package com.peltenor.bean;

import java.io.Serializable;
import java.util.List;

public class ZdTypeList implements Serializable {
	private List<ZdTypeItemBean> payItems;
	private List<ZdTypeItemBean> inComeItems;

	public List<ZdTypeItemBean> getPayItems() {
		return payItems;
	}

	public void setPayItems(List<ZdTypeItemBean> payItems) {
		this.payItems = payItems;
	}

	public List<ZdTypeItemBean> getInComeItems() {
		return inComeItems;
	}

	public void setInComeItems(List<ZdTypeItemBean> inComeItems) {
		this.inComeItems = inComeItems;
	}

}
