/*
 * Holds one points-shop gift as server text and travels as a Serializable extra to the gift
 * screens. The g-prefixed names give getters such as getgName, which bean tools read as the
 * property gName.
 */
package com.peltenor.bean;

import java.io.Serializable;

/**
 * A gift of the points shop: id, picture, name, how many are left and in what unit, its price and
 * the points it costs, a remark and its status.
 */
public class PrizeBean implements Serializable {

	private String gId;
	private String gImg;
	private String gName;
	/**
	 * Stock left, as text; parse it before checking whether any remain.
	 */
	private String gAmount;
	private String gPrice;
	private String gUnit;
	/**
	 * Points that one gift costs, as text; parse it and the member's points before comparing them.
	 */
	private String gUseScore;
	private String remark;
	private String status;

	public String getgId() {
		return gId;
	}

	public void setgId(String gId) {
		this.gId = gId;
	}

	public String getgImg() {
		return gImg;
	}

	public void setgImg(String gImg) {
		this.gImg = gImg;
	}

	public String getgName() {
		return gName;
	}

	public void setgName(String gName) {
		this.gName = gName;
	}

	public String getgAmount() {
		return gAmount;
	}

	public void setgAmount(String gAmount) {
		this.gAmount = gAmount;
	}

	public String getgPrice() {
		return gPrice;
	}

	public void setgPrice(String gPrice) {
		this.gPrice = gPrice;
	}

	public String getgUnit() {
		return gUnit;
	}

	public void setgUnit(String gUnit) {
		this.gUnit = gUnit;
	}

	public String getgUseScore() {
		return gUseScore;
	}

	public void setgUseScore(String gUseScore) {
		this.gUseScore = gUseScore;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}
}
