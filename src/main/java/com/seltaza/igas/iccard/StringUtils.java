package com.seltaza.igas.iccard;

public class StringUtils {
    /** The whole number in str, 0 when it is empty or not a whole number. */
    public static int safeValueOf(String str) {
        try {
            return Integer.parseInt(str.trim());
        } catch (Exception e) {
            return 0;
        }
    }
}
