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
	 * Non-static inner class like Datas; items carries a single T rather than a list.
	 */
	public class Data<T> {
		
		private T items;

		public T getItems() {
			return items;
		}

		public void setItems(T items) {
			this.items = items;
		}
		
	}

	

}
