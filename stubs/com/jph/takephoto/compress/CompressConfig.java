// Stand-in for TakePhoto's CompressConfig (not served): how a picked picture is to be compressed.
package com.jph.takephoto.compress;

public class CompressConfig {

	/**
	 * Nothing reads these values in this stub, while TakePhoto's compressor shrinks the picture to
	 * them.
	 */
	private int maxSize = 100 * 1024;
	private boolean reserveRaw = true;

	private CompressConfig() {
	}

	public static class Builder {

		private final CompressConfig config = new CompressConfig();

		/** The most bytes the compressed picture may take. */
		public Builder setMaxSize(int maxSize) {
			config.maxSize = maxSize;
			return this;
		}

		/** Whether the original picture is kept beside the compressed one. */
		public Builder enableReserveRaw(boolean reserveRaw) {
			config.reserveRaw = reserveRaw;
			return this;
		}

		public CompressConfig create() {
			return config;
		}
	}
}
