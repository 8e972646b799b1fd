/*
 * Delegates all parsing to StringUtils.parseDouble.
 */
package com.seltaza.igas.utils;

public class CalculateUtil {

    /** The number in str, 0 when it is empty or not a number. */
    public static double safeParseDouble(String str) {
        return StringUtils.parseDouble(str);
    }
}
