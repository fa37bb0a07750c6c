// Part of the stand-in for the app's server (stubs/server): the files an invoice comes as. Its
// PDF: one page with the invoice's fields as text (in the PDF's own Chinese font, STSong-Light,
// which a reader supplies) and its QR code as a grey image, the code and number also in the
// document's information, where an imported PDF is read back from. Its QR code alone as a PNG,
// for sharing; and a plain coloured square as a category's icon.
package server;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

class InvoiceDocuments {

	/** Pixels a QR module is drawn with, in the PDF's image and the PNG. */
	private static final int MODULE = 4;

	/**
	 * The invoice's PDF: the title, then each field as "label：value", and the QR code of the
	 * text qrText.
	 */
	static byte[] pdf(String title, Map<String, String> fields, String fpdm, String fphm, String qrText) {
		byte[] qr = qrPixels(qrText);
		int side = (int) Math.sqrt(qr.length);
		StringBuilder text = new StringBuilder("BT\n/F1 18 Tf\n1 0 0 1 200 560 Tm\n<")
				.append(ucs2(title)).append("> Tj\n/F1 11 Tf\n");
		int y = 520;
		for (Map.Entry<String, String> f : fields.entrySet()) {
			text.append("1 0 0 1 40 ").append(y).append(" Tm\n<")
					.append(ucs2(f.getKey() + "：" + (f.getValue() == null ? "" : f.getValue()))).append("> Tj\n");
			y -= 20;
		}
		text.append("ET\nq\n").append(side).append(" 0 0 ").append(side).append(" 440 440 cm\n/Im1 Do\nQ\n");

		List<byte[]> objects = new ArrayList<byte[]>();
		objects.add(ascii("<< /Type /Catalog /Pages 2 0 R >>"));
		objects.add(ascii("<< /Type /Pages /Kids [3 0 R] /Count 1 >>"));
		objects.add(ascii("<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 600] /Resources << /Font << /F1 4 0 R >> "
				+ "/XObject << /Im1 7 0 R >> >> /Contents 8 0 R >>"));
		objects.add(ascii("<< /Type /Font /Subtype /Type0 /BaseFont /STSong-Light /Encoding /UniGB-UCS2-H "
				+ "/DescendantFonts [5 0 R] >>"));
		objects.add(ascii("<< /Type /Font /Subtype /CIDFontType0 /BaseFont /STSong-Light /CIDSystemInfo << /Registry (Adobe) "
				+ "/Ordering (GB1) /Supplement 2 >> /FontDescriptor 6 0 R >>"));
		objects.add(ascii("<< /Type /FontDescriptor /FontName /STSong-Light /Flags 6 /FontBBox [-25 -254 1000 880] "
				+ "/ItalicAngle 0 /Ascent 880 /Descent -120 /CapHeight 880 /StemV 93 >>"));
		objects.add(stream("<< /Type /XObject /Subtype /Image /Width " + side + " /Height " + side
				+ " /ColorSpace /DeviceGray /BitsPerComponent 8", qr));
		objects.add(stream("<<", text.toString().getBytes(StandardCharsets.US_ASCII)));
		objects.add(ascii("<< /Title <" + ucs2WithMark(title) + "> /FPDM (" + fpdm + ") /FPHM (" + fphm + ") >>"));

		ByteArrayOutputStream out = new ByteArrayOutputStream();
		write(out, "%PDF-1.4\n");
		List<Integer> offsets = new ArrayList<Integer>();
		for (int i = 0; i < objects.size(); i++) {
			offsets.add(out.size());
			write(out, (i + 1) + " 0 obj\n");
			out.write(objects.get(i), 0, objects.get(i).length);
			write(out, "\nendobj\n");
		}
		int xref = out.size();
		StringBuilder table = new StringBuilder("xref\n0 " + (objects.size() + 1) + "\n0000000000 65535 f \n");
		for (int offset : offsets) {
			table.append(String.format("%010d 00000 n \n", offset));
		}
		table.append("trailer\n<< /Size ").append(objects.size() + 1).append(" /Root 1 0 R /Info ")
				.append(objects.size()).append(" 0 R >>\nstartxref\n").append(xref).append("\n%%EOF\n");
		write(out, table.toString());
		return out.toByteArray();
	}

	/** The code and number a PDF made by pdf() carries, or null for any other file. */
	static String[] readKey(byte[] pdf) {
		String s = new String(pdf, StandardCharsets.ISO_8859_1);
		if (!s.startsWith("%PDF")) {
			return null;
		}
		Matcher code = Pattern.compile("/FPDM \\((\\d+)\\)").matcher(s);
		Matcher number = Pattern.compile("/FPHM \\((\\d+)\\)").matcher(s);
		if (!code.find() || !number.find()) {
			return null;
		}
		return new String[] {code.group(1), number.group(1)};
	}

	/** The QR code of the text as a PNG. */
	static byte[] qrPng(String text) throws IOException {
		byte[] pixels = qrPixels(text);
		int side = (int) Math.sqrt(pixels.length);
		return png(side, side, pixels);
	}

	/** A square of one grey level, different for each key, as a PNG. */
	static byte[] iconPng(String key) throws IOException {
		int side = 48;
		byte grey = (byte) (40 + Math.abs(key.hashCode() % 180));
		byte[] pixels = new byte[side * side];
		java.util.Arrays.fill(pixels, grey);
		return png(side, side, pixels);
	}

	/** The QR code as grey pixels, a square of side × side bytes, black modules on white. */
	private static byte[] qrPixels(String text) {
		Map<EncodeHintType, Object> hints = new EnumMap<EncodeHintType, Object>(EncodeHintType.class);
		hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
		hints.put(EncodeHintType.MARGIN, 2);
		BitMatrix matrix;
		try {
			matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 0, 0, hints);
		} catch (WriterException e) {
			throw new IllegalArgumentException(e);
		}
		int modules = matrix.getWidth();
		int side = modules * MODULE;
		byte[] pixels = new byte[side * side];
		for (int y = 0; y < side; y++) {
			for (int x = 0; x < side; x++) {
				pixels[y * side + x] = matrix.get(x / MODULE, y / MODULE) ? 0 : (byte) 0xff;
			}
		}
		return pixels;
	}

	private static byte[] png(int width, int height, byte[] pixels) throws IOException {
		byte[] raw = new byte[(width + 1) * height];
		for (int y = 0; y < height; y++) {
			raw[y * (width + 1)] = 0;
			System.arraycopy(pixels, y * width, raw, y * (width + 1) + 1, width);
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

	/** A text as the hex of its UCS-2 (big-endian) characters, as the font's encoding reads it. */
	private static String ucs2(String text) {
		StringBuilder sb = new StringBuilder();
		for (char c : text.toCharArray()) {
			sb.append(String.format("%04X", (int) c));
		}
		return sb.toString();
	}

	/** A text string of the document's information: UTF-16 with its byte order mark. */
	private static String ucs2WithMark(String text) {
		return "FEFF" + ucs2(text);
	}

	private static byte[] ascii(String s) {
		return s.getBytes(StandardCharsets.US_ASCII);
	}

	private static byte[] stream(String dictionaryStart, byte[] data) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] head = ascii(dictionaryStart + " /Length " + data.length + " >>\nstream\n");
		out.write(head, 0, head.length);
		out.write(data, 0, data.length);
		byte[] tail = ascii("\nendstream");
		out.write(tail, 0, tail.length);
		return out.toByteArray();
	}

	private static void write(ByteArrayOutputStream out, String s) {
		byte[] b = s.getBytes(StandardCharsets.US_ASCII);
		out.write(b, 0, b.length);
	}
}
