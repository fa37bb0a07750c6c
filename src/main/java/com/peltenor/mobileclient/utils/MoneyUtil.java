/*
 * Spells an amount in capital Chinese numerals: toChinese rounds it to the fen, splits it into
 * yuan, jiao and fen, and hands the yuan to integerPart, which writes four-digit sections from the
 * lowest up and decides where a single 零 is needed.
 */
package com.peltenor.mobileclient.utils;

import java.math.BigDecimal;

/**
 * Amounts as an invoice writes them out.
 */
public class MoneyUtil {

    private static final String[] DIGITS = {"零", "壹", "贰", "叁", "肆", "伍", "陆", "柒", "捌", "玖"};
    private static final String[] UNITS = {"", "拾", "佰", "仟"};
    private static final String[] SECTIONS = {"", "万", "亿", "万亿"};

    /**
     * An amount in capital Chinese numerals, rounded to the fen: "123.45" gives
     * "壹佰贰拾叁元肆角伍分", "100" gives "壹佰元整"; a negative amount starts with "负".
     */
    public static String toChinese(String amount) {
        BigDecimal value = new BigDecimal(amount.trim()).setScale(2, BigDecimal.ROUND_HALF_UP);
        StringBuilder out = new StringBuilder();
        if (value.signum() < 0) {
            out.append("负");
            value = value.negate();
        }
        // longValueExact throws ArithmeticException for an amount beyond the range of long; text
        // that is not a number already failed in new BigDecimal.
        long fen = value.movePointRight(2).longValueExact();
        long yuan = fen / 100;
        // e.g. 123.45 gives fen 12345, so yuan 123, jiao 4 and fen digit 5.
        int jiao = (int) (fen / 10 % 10);
        int cents = (int) (fen % 10);
        if (yuan == 0 && jiao == 0 && cents == 0) {
            return "零元整";
        }
        if (yuan > 0) {
            out.append(integerPart(yuan)).append("元");
        }
        if (jiao == 0 && cents == 0) {
            return out.append("整").toString();
        }
        if (jiao > 0) {
            out.append(DIGITS[jiao]).append("角");
        } else if (yuan > 0) {
            out.append("零");
        }
        if (cents > 0) {
            out.append(DIGITS[cents]).append("分");
        }
        return out.toString();
    }

    /**
     * The yuan part, four digits to a section, with one 零 for each run of missing digits.
     */
    private static String integerPart(long yuan) {
        StringBuilder out = new StringBuilder();
        int section = 0;
        boolean zeroPending = false;
        while (yuan > 0) {
            int part = (int) (yuan % 10000);
            StringBuilder text = new StringBuilder();
            if (part > 0) {
                boolean zero = false;
                for (int i = 0; i < 4; i++) {
                    int digit = part % 10;
                    part /= 10;
                    if (digit == 0) {
                        // A zero is remembered only after a nonzero lower digit, so trailing zeros
                        // write nothing while 1010 gives 壹仟零壹拾.
                        zero = text.length() > 0;
                    } else {
                        if (zero) {
                            text.insert(0, "零");
                            zero = false;
                        }
                        text.insert(0, DIGITS[digit] + UNITS[i]);
                    }
                }
                text.append(SECTIONS[section]);
                if (zeroPending && out.length() > 0) {
                    text.append("零");
                }
                out.insert(0, text);
                // A section below 1000 lacks its thousands digit, so the next higher section must
                // end with 零: 10001 gives 壹万零壹.
                zeroPending = (yuan % 10000) < 1000;
            } else {
                // An all-zero section leaves a 零 pending only when lower digits were already
                // written, so 100000000 gives 壹亿 with none.
                zeroPending = out.length() > 0;
            }
            yuan /= 10000;
            section++;
        }
        return out.toString();
    }
}
