/*
 * Static entries over JsonParser's Root reading; each gives the same never-null Root, with the
 * head's service block built as the kind that reply carries.
 */
package com.peltenor.util;

import com.peltenor.bean.Root;
import com.peltenor.bean.ServiceInvoice;
import com.peltenor.bean.ServiceWeihu;

/**
 * Static forms of JsonParser's Root reading, and the replies whose service block carries fields
 * of its own.
 */
public class GsonUtils {

	public static Root parseRoot(String json) {
		// A new parser per call is enough, as it holds no state of its own.
		return new JsonParser().parseRoot(json);
	}

	public static Root fromJson(String json) {
		return parseRoot(json);
	}

	/** The maintenance notice reply: its service block is a ServiceWeihu (title, content). */
	public static Root parseServiceRoot(String json) {
		return JsonParser.parseRoot(json, ServiceWeihu.class);
	}

	/** The lucky-draw reply: its service block is a ServiceInvoice (score, scratch). */
	public static Root parseInvoiceRoot(String json) {
		return JsonParser.parseRoot(json, ServiceInvoice.class);
	}
}
