/*
 * m_id holds the database row id and is 0 until it is set. The start and end times use a fixed
 * "yyyy-MM-dd HH:mm" pattern, so they sort correctly when compared as strings.
 */
package com.peltenor.bean;

import java.io.Serializable;

/**
 * A to-do as TodoDao stores it: what is to be done and the time it starts and ends
 * ("yyyy-MM-dd HH:mm").
 */
public class TodoBean implements Serializable {

	private int m_id;
	private String content;
	private String start_time;
	private String end_time;

	public int getM_id() {
		return m_id;
	}

	public void setM_id(int m_id) {
		this.m_id = m_id;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getStart_time() {
		return start_time;
	}

	public void setStart_time(String start_time) {
		this.start_time = start_time;
	}

	public String getEnd_time() {
		return end_time;
	}

	public void setEnd_time(String end_time) {
		this.end_time = end_time;
	}

	@Override
	public String toString() {
		// Debug text with all four fields and the strings in single quotes.
		return "TodoBean{m_id=" + m_id + ", content='" + content + "', start_time='" + start_time
				+ "', end_time='" + end_time + "'}";
	}
}
