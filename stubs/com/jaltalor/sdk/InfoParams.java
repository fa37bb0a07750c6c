// Stand-in for the Jaltalor news SDK (an outside service that cannot be had here): what the app
// asks the SDK for (its app key, the user, and the callback), built with InfoParams.builder().
package com.jaltalor.sdk;

public class InfoParams {

	final String appKey;
	final String userId;
	final InfoCallback callback;

	private InfoParams(Builder builder) {
		this.appKey = builder.appKey;
		this.userId = builder.userId;
		this.callback = builder.callback;
	}

	public static Builder builder() {
		return new Builder();
	}

	public static class Builder {

		private String appKey = "";
		private String userId = "";
		private InfoCallback callback;

		public Builder appKey(String appKey) {
			this.appKey = appKey;
			return this;
		}

		public Builder userId(String userId) {
			this.userId = userId;
			return this;
		}

		public Builder callback(InfoCallback callback) {
			this.callback = callback;
			return this;
		}

		public InfoParams build() {
			return new InfoParams(this);
		}
	}
}
