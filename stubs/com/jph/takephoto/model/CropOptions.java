// Stand-in for TakePhoto's CropOptions (not served): the size a picture is cropped to.
package com.jph.takephoto.model;

public class CropOptions {

	private int outputX;
	private int outputY;
	private boolean withOwnCrop;

	private CropOptions() {
	}

	public static class Builder {

		private final CropOptions options = new CropOptions();

		public Builder setOutputX(int outputX) {
			options.outputX = outputX;
			return this;
		}

		public Builder setOutputY(int outputY) {
			options.outputY = outputY;
			return this;
		}

		public Builder setWithOwnCrop(boolean withOwnCrop) {
			options.withOwnCrop = withOwnCrop;
			return this;
		}

		public CropOptions create() {
			return options;
		}
	}
}
