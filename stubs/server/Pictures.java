// Part of the stand-in for the app's server (stubs/server): the pictures the server holds for its
// prizes, gifts and adverts, each a plain PNG of one colour.
package server;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

final class Pictures {

	private Pictures() {
	}

	/** A width x height PNG filled with the colour 0xRRGGBB. */
	static byte[] solid(int rgb, int width, int height) {
		try {
			// Each row: the filter byte (none), then three bytes a pixel.
			byte[] raw = new byte[(width * 3 + 1) * height];
			for (int y = 0; y < height; y++) {
				int row = y * (width * 3 + 1);
				for (int x = 0; x < width; x++) {
					raw[row + 1 + x * 3] = (byte) (rgb >> 16);
					raw[row + 2 + x * 3] = (byte) (rgb >> 8);
					raw[row + 3 + x * 3] = (byte) rgb;
				}
			}
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			out.write(new byte[] {(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
			ByteArrayOutputStream ihdr = new ByteArrayOutputStream();
			DataOutputStream h = new DataOutputStream(ihdr);
			h.writeInt(width);
			h.writeInt(height);
			h.write(new byte[] {8, 2, 0, 0, 0}); // 8-bit RGB, deflate, no filter, no interlace
			chunk(out, "IHDR", ihdr.toByteArray());
			ByteArrayOutputStream idat = new ByteArrayOutputStream();
			DeflaterOutputStream z = new DeflaterOutputStream(idat);
			z.write(raw);
			z.close();
			chunk(out, "IDAT", idat.toByteArray());
			chunk(out, "IEND", new byte[0]);
			return out.toByteArray();
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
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
