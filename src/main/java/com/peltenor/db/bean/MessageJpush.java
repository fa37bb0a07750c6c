/*
 * Maps one row of the client-side MessageJpush table to a Serializable object for the xUtils
 * DbUtils ORM. Each annotated field is a column, m_id is the primary key, and fp_fm carries a
 * UNIQUE constraint. MessageJpushDao reads and writes these rows. Its queries filter on the
 * literal column names messafe_tag and message_type and sort on message_date, so renaming any of
 * those column strings here breaks those queries.
 */
package com.peltenor.db.bean;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Table;
import com.lidroid.xutils.db.annotation.Unique;

import java.io.Serializable;

@Table(name = "MessageJpush")
public class MessageJpush implements Serializable{
	
	
	/**
	 *   客户端数据库消息表
	 * 
	 */
	
	@Id
	@Column(column="m_id")//db消息表id
	private int m_id;
	
	@Column(column="message_id")//消息id
	private int message_id;
	
	@Column(column="message_title")//消息标题
	private String message_title;
	
	@Column(column="message_content")//消息内容
	private String message_content;
	
	/**
	 * message_date is stored as text, so the DAO's descending orderBy compares it as a string.
	 * Dates only come out in time order if they all share one fixed-width, year-first format.
	 */
	@Column(column="message_date")//消息日期
	private String message_date;
	
	/**
	 * The column is spelled messafe_tag, and the DAO's unread queries match that exact spelling.
	 * The values are the strings "0" and "1", not numbers.
	 */
	@Column(column="messafe_tag")
	private String messafe_tag;//是否查询过，0未查询。1已查询
	
	@Unique
	@Column(column="fp_fm")
	private String fp_fm;
	
	@Column(column="record_id")//记录表id
	private String record_id;
	
	/**
	 * This is stored as a String, so the DAO's filters compare it with "0" or "1" as text.
	 */
	@Column(column="message_type")// -- 0主动查询 1离线状态下收到消息信息
	private String message_type;
	
	@Column(column="message_pushId")//客户端推送消息id
	private String message_pushId;
	
	public int getM_id() {
		return m_id;
	}
	public void setM_id(int m_id) {
		this.m_id = m_id;
	}
	public int getMessage_id() {
		return message_id;
	}
	public void setMessage_id(int message_id) {
		this.message_id = message_id;
	}
	public String getMessage_title() {
		return message_title;
	}
	public void setMessage_title(String message_title) {
		this.message_title = message_title;
	}
	public String getMessage_content() {
		return message_content;
	}
	public void setMessage_content(String message_content) {
		this.message_content = message_content;
	}
	public String getMessage_date() {
		return message_date;
	}
	public void setMessage_date(String message_date) {
		this.message_date = message_date;
	}
	public String getMessafe_tag() {
		return messafe_tag;
	}
	public void setMessafe_tag(String messafe_tag) {
		this.messafe_tag = messafe_tag;
	}
	public String getFp_fm() {
		return fp_fm;
	}
	public void setFp_fm(String fp_fm) {
		this.fp_fm = fp_fm;
	}
	public String getRecord_id() {
		return record_id;
	}
	public void setRecord_id(String record_id) {
		this.record_id = record_id;
	}
	public String getMessage_type() {
		return message_type;
	}
	public void setMessage_type(String message_type) {
		this.message_type = message_type;
	}
	public String getMessage_pushId() {
		return message_pushId;
	}
	public void setMessage_pushId(String message_pushId) {
		this.message_pushId = message_pushId;
	}
	/**
	 * The DAO's log lines concatenate this string, so every field ends up in the log, with null
	 * fields printed as "null".
	 */
	@Override
	public String toString() {
		return "MessageJpush [m_id=" + m_id + ", message_id=" + message_id
				+ ", message_title=" + message_title + ", message_content="
				+ message_content + ", message_date=" + message_date
				+ ", messafe_tag=" + messafe_tag + ", fp_fm=" + fp_fm
				+ ", record_id=" + record_id + ", message_type=" + message_type
				+ ", message_pushId=" + message_pushId + "]";
	}
	
}
