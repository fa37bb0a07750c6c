/*
 * Holds one group of reply rows together with its counters, all filled by Gson. The
 * @SerializedName tags map the JSON names count_money, count_invoice and page_size onto fields
 * whose names lack the underscores.
 */
package com.peltenor.bean;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * One group of rows in a reply's body, with the group's attributes (name, total count, and for
 * invoice lists the money and invoice totals and the page size), all kept as text.
 */
public class Items {

	private String name;
	/**
	 * Counts are text; parse them before comparing or adding.
	 */
	private String count;
	@SerializedName("count_money")
	private String countmoney;
	@SerializedName("count_invoice")
	private String countinvoice;
	@SerializedName("page_size")
	private String pagesize;
	/**
	 * Starts as an empty list so add works straight away. A reply that carries its own "item"
	 * array replaces the list when it is deserialized.
	 */
	private List<Item> item = new ArrayList<Item>();

	public List<Item> getItem() {
		return item;
	}

	public void add(Item row) {
		item.add(row);
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getCount() {
		return count;
	}

	public void setCount(String count) {
		this.count = count;
	}

	public String getCountmoney() {
		return countmoney;
	}

	public void setCountmoney(String countmoney) {
		this.countmoney = countmoney;
	}

	public String getCountinvoice() {
		return countinvoice;
	}

	public void setCountinvoice(String countinvoice) {
		this.countinvoice = countinvoice;
	}

	public void setPagesize(String pagesize) {
		this.pagesize = pagesize;
	}
}
