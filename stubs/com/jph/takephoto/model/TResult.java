// Stand-in for TakePhoto's TResult (not served): what a pick gave.
package com.jph.takephoto.model;

public class TResult {

	private final TImage image;

	private TResult(TImage image) {
		this.image = image;
	}

	public static TResult of(TImage image) {
		return new TResult(image);
	}

	/** The picture, or null when the pick failed. */
	public TImage getImage() {
		return image;
	}
}
