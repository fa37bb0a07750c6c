/*
 * Serializable holder of a STATUS and a TIMES string, one IndainaStatusBean in CONTENT, and a list
 * of IvlolOrderBean items; every accessor only stores or returns its field.
 */
package com.peltenor.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 夺宝物流详情类
 */
public class IndainaDetailsBean implements Serializable {

	/**
	 * STATUS : 000 终态 010 进行中
	 */

	private String STATUS;
	private String TIMES;
	private IndainaStatusBean CONTENT;
	/**
	 * Null until setItems is called, and the list is stored by reference without a copy.
	 */
	private List<IvlolOrderBean> items;

	public List<IvlolOrderBean> getItems() {
		return items;
	}

	public void setItems(List<IvlolOrderBean> items) {
		this.items = items;
	}

	public String getSTATUS() {
		return STATUS;
	}

	public void setSTATUS(String STATUS) {
		this.STATUS = STATUS;
	}

	public String getTIMES() {
		return TIMES;
	}

	public void setTIMES(String TIMES) {
		this.TIMES = TIMES;
	}

	public IndainaStatusBean getCONTENT() {
		return CONTENT;
	}

	public void setCONTENT(IndainaStatusBean CONTENT) {
		this.CONTENT = CONTENT;
	}


}
