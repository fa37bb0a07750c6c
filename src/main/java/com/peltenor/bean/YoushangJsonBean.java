/*
 * Gson fills both levels through the fields, since there are no setters. A screen reads cityName,
 * then lets the user pick an InvoiceTypeBean and builds its form from inputFields.
 */
package com.peltenor.bean;

import java.util.List;

/**
 * The partner platform's answer for an invoice code (the YOUSHANGJSON of marks 0701/0702): the
 * region's name and the invoice types it checks, each with the fields its check asks for.
 */
public class YoushangJsonBean {
	private String cityName;
	private List<InvoiceTypeBean> invoiceType;

	public String getCityName() {
		return cityName;
	}

	public List<InvoiceTypeBean> getInvoiceType() {
		return invoiceType;
	}

	/**
	 * One invoice type: its id and name, "Y" in yzmUrl when its check needs an image code, and
	 * the fields to fill as "label#CODE;" entries.
	 */
	public static class InvoiceTypeBean {
		private String invoiceTypeId;
		private String invoiceTypeName;
		private String yzmUrl;
		/**
		 * Split on ';' and then on '#' to get each field's label and code. For example,
		 * "Code#FPDM;" gives the label Code and the code FPDM.
		 */
		private String inputFields;

		public String getInvoiceTypeId() {
			return invoiceTypeId;
		}

		public String getInvoiceTypeName() {
			return invoiceTypeName;
		}

		/**
		 * Compare it with "Y" as text; any other value, or null, means no image code.
		 */
		public String getYzmUrl() {
			return yzmUrl;
		}

		public String getInputFields() {
			return inputFields;
		}
	}
}
