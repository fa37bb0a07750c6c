/*
 * Each value travels with the caption the tax office gives it: goodsName with goods, unitName with
 * unit, numsName with nums, priceName with price and amtName with amt. A screen can therefore
 * print a line without captions of its own. All values are text, so quantity, price and amount
 * must be parsed before any arithmetic. The fixed serialVersionUID keeps passed copies readable
 * across compatible changes.
 */
package com.peltenor.bean;

import java.io.Serializable;

/**
 * One goods line of a verified invoice: each value with the label the tax office gives it
 * (goods, unit, quantity, unit price, amount).
 */
public class InvoiceDetailBean implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * Caption for goods; each …Name field below is the caption of the field that follows it.
	 */
	private String goodsName;
	private String goods;
	private String unitName;
	private String unit;
	private String numsName;
	private String nums;
	private String priceName;
	private String price;
	private String amtName;
	/**
	 * The line's amount as text; totalling several lines means parsing each one first.
	 */
	private String amt;

	public String getGoodsName() {
		return goodsName;
	}

	public void setGoodsName(String goodsName) {
		this.goodsName = goodsName;
	}

	public String getGoods() {
		return goods;
	}

	public void setGoods(String goods) {
		this.goods = goods;
	}

	public String getUnitName() {
		return unitName;
	}

	public void setUnitName(String unitName) {
		this.unitName = unitName;
	}

	public String getUnit() {
		return unit;
	}

	public void setUnit(String unit) {
		this.unit = unit;
	}

	public String getNumsName() {
		return numsName;
	}

	public void setNumsName(String numsName) {
		this.numsName = numsName;
	}

	public String getNums() {
		return nums;
	}

	public void setNums(String nums) {
		this.nums = nums;
	}

	public String getPriceName() {
		return priceName;
	}

	public void setPriceName(String priceName) {
		this.priceName = priceName;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getAmtName() {
		return amtName;
	}

	public void setAmtName(String amtName) {
		this.amtName = amtName;
	}

	public String getAmt() {
		return amt;
	}

	public void setAmt(String amt) {
		this.amt = amt;
	}
}
