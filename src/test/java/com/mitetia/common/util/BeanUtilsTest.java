/*
 * Checks that BeanUtils.populate turns string map values into each setter's parameter type:
 * Boolean, BigInteger, the wrapper and primitive short and byte, and Character and char.
 */
package com.mitetia.common.util;

import org.junit.Test;

import java.math.BigInteger;
import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;

public class BeanUtilsTest {

	/**
	 * The fields have setters only, so populate can reach them only through those; the test reads
	 * them directly because it encloses this class.
	 */
	public static class Row {
		private Boolean paid;
		private Short count;
		private BigInteger total;
		private Byte kind;
		private Character mark;
		private short line;
		private byte flag;
		private char sign;

		public void setPaid(Boolean paid) { this.paid = paid; }
		public void setCount(Short count) { this.count = count; }
		public void setTotal(BigInteger total) { this.total = total; }
		public void setKind(Byte kind) { this.kind = kind; }
		public void setMark(Character mark) { this.mark = mark; }
		public void setLine(short line) { this.line = line; }
		public void setFlag(byte flag) { this.flag = flag; }
		public void setSign(char sign) { this.sign = sign; }
	}

	@Test
	public void populateSetsBooleanShortByteCharAndBigIntegerFieldsFromStrings() {
		Map<String, Object> values = new HashMap<String, Object>();
		// "y" is expected to become Boolean.TRUE.
		values.put("paid", "y");
		values.put("count", "12");
		// The grouping commas are expected to be dropped, giving 1234567890123456789.
		values.put("total", "1,234,567,890,123,456,789");
		values.put("kind", "3");
		values.put("mark", "A");
		values.put("line", "7");
		values.put("flag", "1");
		values.put("sign", "N");
		Row row = new Row();

		BeanUtils.populate(row, values);

		assertEquals(Boolean.TRUE, row.paid);
		assertEquals(Short.valueOf((short) 12), row.count);
		assertEquals(new BigInteger("1234567890123456789"), row.total);
		assertEquals(Byte.valueOf((byte) 3), row.kind);
		assertEquals(Character.valueOf('A'), row.mark);
		assertEquals(7, row.line);
		assertEquals(1, row.flag);
		assertEquals('N', row.sign);
	}
}
