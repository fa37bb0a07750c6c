/*
 * Holds a fixed number of string values by position, plus a selection flag. getDate returns the
 * backing array itself, so writes through it change this Info.
 */
package com.peltenor.tool;

import java.io.Serializable;

public class Info implements Serializable {

	private static final long serialVersionUID = -3232370846081501026L;
	private String[] infos;
	// 定义是否选中
	public boolean isChecked;

	public Info(String[] infos) {
		this.infos = infos;
	}

	public void setItem(int i, String info) {
		infos[i] = info;
	}

	public String getItem(int i) {
		return infos[i];
	}

	public int getCount() {
		return infos.length;
	}

	public String[] getDate() {
		return infos;
	}

}
