// Stand-in for TakePhoto's TImage (not served): a picked picture.
package com.jph.takephoto.model;

public class TImage {

	private final String originalPath;
	private String compressPath;

	private TImage(String originalPath) {
		this.originalPath = originalPath;
	}

	public static TImage of(String path) {
		return new TImage(path);
	}

	public String getCompressPath() {
		return compressPath;
	}

	public void setCompressPath(String compressPath) {
		this.compressPath = compressPath;
	}
}
