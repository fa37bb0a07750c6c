/*
 * Two helpers that handle amounts to two decimal places.
 */
package com.peltenor.tool;

import java.math.BigDecimal;
import java.text.NumberFormat;

public class BigDecimalUtil {
    //格式化为两位小数，去掉千分位逗号
    public static String toTwoPointString(double num) {
        java.text.NumberFormat fmt = java.text.NumberFormat.getInstance();
        fmt.setMinimumFractionDigits(2);
        fmt.setMaximumFractionDigits(2);
        // Grouping commas are removed, so 1234.5 becomes "1234.50" rather than "1,234.50".
        return fmt.format(num).replaceAll(",","");
    }

    //BigDecimal处理 保留两位小数，四舍五入
    public static double toTwoPointDouble(String num) {
        if(num == null || "".equals(num)){
            num = "0";
        }
        num = num.replaceAll(",","");
        BigDecimal bd = new BigDecimal(num);
        // For example, "2.345" gives 2.35 and "1,000.005" gives 1000.01. A null or empty input
        // gives 0.0.
        BigDecimal setScale = bd.setScale(2, BigDecimal.ROUND_HALF_UP);
        return setScale.doubleValue();
    }
}
