/*
 * Adds a data field, a FromsInvoices, to what JsonResponse provides.
 */
package com.peltenor.bean;

import java.util.List;

public class FormsTypeJson extends JsonResponse{
	private FromsInvoices data;

	public FromsInvoices getData() {
		return data;
	}

	public void setData(FromsInvoices data) {
		this.data = data;
	}

	/**
	 * Non-static inner class, so creating one needs an enclosing instance, as in outer.new
	 * FromsInvoices().
	 */
	public class FromsInvoices {
		private List<FormsItem> items;
		private double total_amt;

		public List<FormsItem> getItems() {
			return items;
		}

		public void setItems(List<FormsItem> items) {
			this.items = items;
		}

		public double getTotal_amt() {
			return total_amt;
		}

		public void setTotal_amt(double total_amt) {
			this.total_amt = total_amt;
		}

	}
}
