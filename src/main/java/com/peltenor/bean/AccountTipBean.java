/*
 * Holds one reminder row with plain getters and setters. It is Serializable, so it can travel in a
 * Bundle or an Intent extra.
 */
package com.peltenor.bean;

import java.io.Serializable;

/**
 * A member's bookkeeping reminder as AccountTipDao stores it: the time of day ("HH:mm"), the text
 * shown, and the weekdays it rings on ("1,3,5", 1 being Monday and 7 Sunday).
 */
public class AccountTipBean implements Serializable {

	/**
	 * An int key kept alongside member_id, which names the owning member.
	 */
	private int m_id;
	private String member_id;
	private String time;
	private String tip;
	private String week;

	public int getM_id() {
		return m_id;
	}

	public void setM_id(int m_id) {
		this.m_id = m_id;
	}

	public String getMember_id() {
		return member_id;
	}

	public void setMember_id(String member_id) {
		this.member_id = member_id;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getTip() {
		return tip;
	}

	public void setTip(String tip) {
		this.tip = tip;
	}

	public String getWeek() {
		return week;
	}

	public void setWeek(String week) {
		this.week = week;
	}

	@Override
	public String toString() {
		// Lists every field in one line, for logs.
		return "AccountTipBean [m_id=" + m_id + ", member_id=" + member_id + ", time=" + time
				+ ", tip=" + tip + ", week=" + week + "]";
	}
}
