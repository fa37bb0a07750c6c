/*
 * Holds one feedback entry as server text and travels between screens as a Serializable. The fixed
 * serialVersionUID of 1 keeps stored or passed copies readable across compatible changes, such as
 * added fields.
 */
package com.peltenor.bean;

import java.io.Serializable;

/**
 * One piece of feedback the user sent (marks 1101/1102): its text and date, and the reply with its
 * date once one came; status "0" while unanswered.
 */
public class FeedBackBean implements Serializable {
	private static final long serialVersionUID = 1L;
	private String feedback_id;
	private String content;
	private String feedback_date;
	/**
	 * Compared as text; check it before showing reply_content and reply_date, which only carry a
	 * reply once the feedback is answered.
	 */
	private String status;
	private String reply_content;
	private String reply_date;

	public String getFeedback_id() {
		return feedback_id;
	}

	public void setFeedback_id(String feedback_id) {
		this.feedback_id = feedback_id;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getFeedback_date() {
		return feedback_date;
	}

	public void setFeedback_date(String feedback_date) {
		this.feedback_date = feedback_date;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getReply_content() {
		return reply_content;
	}

	public void setReply_content(String reply_content) {
		this.reply_content = reply_content;
	}

	public String getReply_date() {
		return reply_date;
	}

	public void setReply_date(String reply_date) {
		this.reply_date = reply_date;
	}
}
