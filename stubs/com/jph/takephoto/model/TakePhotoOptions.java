// Stand-in for TakePhoto's TakePhotoOptions (not served): further picking options, all defaults.
package com.jph.takephoto.model;

public class TakePhotoOptions {

	private TakePhotoOptions() {
	}

	public static class Builder {

		public TakePhotoOptions create() {
			return new TakePhotoOptions();
		}
	}
}
