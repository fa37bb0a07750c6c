/*
 * Static readers over one shared Gson: toMap gives a reply as nested maps and never null, and
 * parseRecords copies each body row into a RecordMes.
 */
package com.peltenor.util;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.peltenor.bean.Item;
import com.peltenor.bean.Items;
import com.peltenor.bean.RecordMes;
import com.peltenor.bean.Root;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * JSON replies as plain maps, and the invoice rows of a Root reply as RecordMes.
 */
public class JsonUtils {

	private static final Gson GSON = new Gson();

	/**
	 * The reply's fields by name; objects inside are maps again (head → service → replyCode…).
	 * Empty when the text is not a JSON object.
	 */
	public static Map<String, Object> toMap(String json) {
		try {
			// Read as untyped values, nested objects come back as maps and numbers as Double, so 3
			// reads as 3.0.
			Map<String, Object> map = GSON.fromJson(json, new TypeToken<Map<String, Object>>() {
			}.getType());
			if (map != null) {
				return map;
			}
		} catch (RuntimeException e) {
			// Not a JSON object: an empty map.
		}
		// Empty, null or non-object text all give a new empty map.
		return new HashMap<String, Object>();
	}

	public static Map<String, Object> parse(String json) {
		return toMap(json);
	}

	/** Every row of every group in the reply's body, read as an invoice record by field name. */
	public static List<RecordMes> parseRecords(Root root) {
		List<RecordMes> records = new ArrayList<RecordMes>();
		if (root == null || root.getBody() == null) {
			return records;
		}
		for (Items group : root.getBody().getItems()) {
			for (Item row : group.getItem()) {
				// Each row goes through a JSON tree, so RecordMes gets only the fields whose names
				// match the row's.
				records.add(GSON.fromJson(GSON.toJsonTree(row), RecordMes.class));
			}
		}
		return records;
	}

	public static List<RecordMes> toRecordList(Root root) {
		return parseRecords(root);
	}
}
