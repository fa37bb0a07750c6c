/*
 * Holds one order line: P_ID, P_NAME, a price as a double, the taitou string and a subAmount
 * count, each with a plain getter and setter.
 */
package com.peltenor.bean;

import java.io.Serializable;

public class OrderInfoBean implements Serializable {

    private String P_ID;
    //订阅产品名称
    private String P_NAME;
    //价格
    private double price;
    //抬头
    private String taitou;
    /** 订阅数量 */
    private int subAmount;

    public int getSubAmount() {
		return subAmount;
	}

	public void setSubAmount(int subAmount) {
		this.subAmount = subAmount;
	}

	public String getP_ID() {
        return P_ID;
    }

    public void setP_ID(String p_ID) {
        P_ID = p_ID;
    }

    public String getP_NAME() {
        return P_NAME;
    }

    public void setP_NAME(String p_NAME) {
        P_NAME = p_NAME;
    }

    /**
     * A double, so a value such as 0.1 is stored only approximately and should be formatted before
     * it is shown.
     */
    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public String getTaitou() {
        return taitou;
    }

    public void setTaitou(String taitou) {
        this.taitou = taitou;
    }
}
