package isc.util;

import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Conversions shared by the crypt and authority classes: strings to the NUL-terminated GBK bytes
 * the native libraries take, hex text to bytes, and text read in the wrong charset back to GBK.
 */
public class CommonMethod {

	private static final String GBK = "GBK";

	/**
	 * The text's GBK bytes followed by one 0 byte (a C string); callers count length - 1 bytes of
	 * data.
	 */
	public static byte[] strToByte(String str) {
		byte[] text;
		try {
			text = str.getBytes(GBK);
		} catch (UnsupportedEncodingException e) {
			text = str.getBytes();
		}
		byte[] result = new byte[text.length + 1];
		System.arraycopy(text, 0, result, 0, text.length);
		return result;
	}

	/**
	 * The current local time in the given SimpleDateFormat pattern.
	 */
	public static String getDate(String pattern) {
		return new SimpleDateFormat(pattern).format(new Date());
	}

	/**
	 * Two hex digits per byte, either case. Returns null when the text is not hex (an odd length
	 * or another character).
	 */
	public static byte[] hexStrToByte(String hex) {
		if (hex == null || hex.length() % 2 != 0) {
			return null;
		}
		byte[] result = new byte[hex.length() / 2];
		for (int i = 0; i < result.length; i++) {
			int hi = Character.digit(hex.charAt(2 * i), 16);
			int lo = Character.digit(hex.charAt(2 * i + 1), 16);
			if (hi < 0 || lo < 0) {
				return null;
			}
			result[i] = (byte) ((hi << 4) | lo);
		}
		return result;
	}

	/**
	 * Text whose bytes were read one byte per char (ISO-8859-1, as an AIX host hands them over)
	 * read again as GBK.
	 */
	public static String aixToGBK(String str) {
		try {
			return new String(str.getBytes("ISO-8859-1"), GBK);
		} catch (UnsupportedEncodingException e) {
			return str;
		}
	}
}
