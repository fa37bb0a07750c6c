// Part of the stand-in for the app's server (stubs/server): draws an image code (digits) as a
// small PNG, dark digits on a light ground, each digit from a 3x5 pixel font scaled up.
package server;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

class CaptchaImage {

	/** Rows of each digit 0-9, three bits a row (left bit first). */
	private static final int[][] FONT = {
			{7, 5, 5, 5, 7}, {2, 6, 2, 2, 7}, {7, 1, 7, 4, 7}, {7, 1, 7, 1, 7}, {5, 5, 7, 1, 1},
			{7, 4, 7, 1, 7}, {7, 4, 7, 5, 7}, {7, 1, 1, 1, 1}, {7, 5, 7, 5, 7}, {7, 5, 7, 1, 7}};
	private static final int SCALE = 4;

	static byte[] png(String digits) throws IOException {
		int cell = 4 * SCALE;
		int width = digits.length() * cell + SCALE;
		int height = 7 * SCALE;
		// One filter byte, then one byte a pixel (grey levels).
		byte[] raw = new byte[(width + 1) * height];
		for (int y = 0; y < height; y++) {
			raw[y * (width + 1)] = 0;
			for (int x = 0; x < width; x++) {
				raw[y * (width + 1) + 1 + x] = (byte) 0xee;
			}
		}
		for (int i = 0; i < digits.length(); i++) {
			int[] rows = FONT[digits.charAt(i) - '0'];
			for (int r = 0; r < 5; r++) {
				for (int c = 0; c < 3; c++) {
					if ((rows[r] >> (2 - c) & 1) == 0) {
						continue;
					}
					for (int dy = 0; dy < SCALE; dy++) {
						for (int dx = 0; dx < SCALE; dx++) {
							int x = SCALE + i * cell + c * SCALE + dx;
							int y = SCALE + r * SCALE + dy;
							raw[y * (width + 1) + 1 + x] = (byte) 0x22;
						}
					}
				}
			}
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		out.write(new byte[] {(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
		ByteArrayOutputStream ihdr = new ByteArrayOutputStream();
		DataOutputStream h = new DataOutputStream(ihdr);
		h.writeInt(width);
		h.writeInt(height);
		h.write(new byte[] {8, 0, 0, 0, 0}); // 8-bit greyscale, deflate, no filter, no interlace
		chunk(out, "IHDR", ihdr.toByteArray());
		ByteArrayOutputStream idat = new ByteArrayOutputStream();
		DeflaterOutputStream z = new DeflaterOutputStream(idat);
		z.write(raw);
		z.close();
		chunk(out, "IDAT", idat.toByteArray());
		chunk(out, "IEND", new byte[0]);
		return out.toByteArray();
	}

	private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
		DataOutputStream d = new DataOutputStream(out);
		d.writeInt(data.length);
		byte[] t = type.getBytes(StandardCharsets.US_ASCII);
		d.write(t);
		d.write(data);
		CRC32 crc = new CRC32();
		crc.update(t);
		crc.update(data);
		d.writeInt((int) crc.getValue());
	}
}
