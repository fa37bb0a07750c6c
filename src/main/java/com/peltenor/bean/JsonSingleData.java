package com.peltenor.bean;

public class JsonSingleData<T> extends JsonResponse{

	

	private Data<T> data;
	
	public Data<T> getData() {
		return data;
	}
	public void setData(Data<T> data) {
		this.data = data;
	}
	
	/**
	 * A nested class like JsonDatas.Datas; items carries a single T rather than a list. Static, so
	 * that Gson can tell what its T is (as an inner class its own T hid the outer one, and the
	 * items came back as a plain map).
	 */
	public static class Data<T> {
		
		private T items;

		public T getItems() {
			return items;
		}

		public void setItems(T items) {
			this.items = items;
		}
		
	}

	

}
