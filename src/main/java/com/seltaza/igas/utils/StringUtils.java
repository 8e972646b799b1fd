/*
 * Null-tolerant text helpers. The number helpers all parse through toDecimal, so null, empty or
 * non-numeric text gives a fixed fallback instead of an exception.
 */
package com.seltaza.igas.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class StringUtils {

    /**
     * Whitespace counts as content, so " " is not empty.
     */
    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }

    /** value when it is not empty, otherwise def. */
    public static String trimNull(String value, String def) {
        return isEmpty(value) ? def : value;
    }

    /** A number with two decimals ("12.5" gives "12.50"); "" when the text is not a number. */
    public static String formatDot2(String value) {
        BigDecimal number = toDecimal(value);
        // HALF_UP rounds "1.005" to "1.01" and "-1.005" to "-1.01".
        return number == null ? "" : number.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    /** The whole-number part ("12.80" gives "12"); "" when the text is not a number. */
    public static String getIntStr(String value) {
        BigDecimal number = toDecimal(value);
        // DOWN cuts toward zero, so "-12.8" gives "-12".
        return number == null ? "" : number.setScale(0, RoundingMode.DOWN).toPlainString();
    }

    /** The number, or 0 when the text is not a number. */
    public static double parseDouble(String value) {
        BigDecimal number = toDecimal(value);
        return number == null ? 0 : number.doubleValue();
    }

    private static BigDecimal toDecimal(String value) {
        if (isEmpty(value)) {
            return null;
        }
        try {
            // Surrounding spaces are trimmed first, so " 3.5 " parses, while "3,5" or "abc" throw
            // and give null.
            return new BigDecimal(value.trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
