/*
 * One ranking row, with every value kept as the server's text. To order rows by rank or points,
 * parse ranking or score first, because text order puts "10" before "9".
 */
package com.peltenor.bean;

import java.io.Serializable;

/**
 * One member's place in the points ranking: id, nickname, head image, points, rank and the points
 * earned today.
 */
public class RankBean implements Serializable {

	private String member_id;
	private String nick_name;
	private String head;
	private String score;
	private String ranking;
	private String todayScore;

	public String getMember_id() {
		return member_id;
	}

	public void setMember_id(String member_id) {
		this.member_id = member_id;
	}

	public String getNick_name() {
		return nick_name;
	}

	public void setNick_name(String nick_name) {
		this.nick_name = nick_name;
	}

	public String getHead() {
		return head;
	}

	public void setHead(String head) {
		this.head = head;
	}

	public String getScore() {
		return score;
	}

	public void setScore(String score) {
		this.score = score;
	}

	public String getRanking() {
		return ranking;
	}

	public void setRanking(String ranking) {
		this.ranking = ranking;
	}

	public String getTodayScore() {
		return todayScore;
	}

	public void setTodayScore(String todayScore) {
		this.todayScore = todayScore;
	}

	@Override
	public String toString() {
		// Gives "rank. nickname (id): points". For example, ranking 3, nick_name Ann, member_id 42
		// and score 900 give "3. Ann (42): 900". Unset fields print as null.
		return ranking + ". " + nick_name + " (" + member_id + "): " + score;
	}
}
