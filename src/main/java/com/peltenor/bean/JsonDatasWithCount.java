package com.peltenor.bean;

import java.util.List;

public class JsonDatasWithCount<T> extends JsonResponse{


	private Datas<T> data;
	
	
	public Datas<T> getData() {
		return data;
	}

	public void setData(Datas<T> data) {
		this.data = data;
	}


	/**
	 * Static nested class, so a reflection-based mapper builds it alone and keeps its item type.
	 * COUNT is held apart from items and may differ from items.size().
	 */
	public static class Datas<T> {
		
		private List<T> items;
		private int COUNT;
		
		public List<T> getItems() {
			return items;
		}

		public void setItems(List<T> items) {
			this.items = items;
		}

		public int getCOUNT() {
			return COUNT;
		}

		public void setCOUNT(int cOUNT) {
			COUNT = cOUNT;
		}

	}

	

}
