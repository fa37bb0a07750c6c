/*
 * The list sits one level down, under data.items, and Datas mirrors that nesting. Check that
 * getData() is not null before calling getItems().
 */
package com.peltenor.bean;

import java.util.List;

/**
 * A flat reply carrying a list: {"replyCode":"0000","replyMsg":"…","data":{"items":[…]}}.
 */
public class JsonDatas<T> extends JsonResponse {

	private Datas<T> data;

	public Datas<T> getData() {
		return data;
	}

	public static class Datas<T> {

		private List<T> items;

		public List<T> getItems() {
			return items;
		}
	}
}
