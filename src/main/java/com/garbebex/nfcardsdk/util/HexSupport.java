/*
 * Converts between byte arrays and uppercase hex text: toHexFromBytes writes two digits from
 * DIGITS per byte, high nibble first, and toBytesFromHex reads the text back in character pairs.
 */
package com.garbebex.nfcardsdk.util;

/**
 * 十六进制与字节数组互转 (大写, 无分隔符)
 */
public final class HexSupport {

    private static final char[] DIGITS = "0123456789ABCDEF".toCharArray();

    private HexSupport() {
    }

    public static String toHexFromBytes(byte[] b) {
        return toHexFromBytes(b, 0, b.length);
    }

    public static String toHexFromBytes(byte[] b, int offset, int length) {
        char[] out = new char[length * 2];
        for (int i = 0; i < length; i++) {
            // Masking to 0..255 stops negative bytes sign-extending; byte 0xAB gives v = 171, so
            // the digits are A (171 >>> 4 = 10) and B (171 & 0x0F = 11).
            int v = b[offset + i] & 0xFF;
            out[i * 2] = DIGITS[v >>> 4];
            out[i * 2 + 1] = DIGITS[v & 0x0F];
        }
        return new String(out);
    }

    public static byte[] toBytesFromHex(String hex) {
        byte[] out = new byte[hex.length() / 2];
        for (int i = 0; i < out.length; i++) {
            // Character.digit with radix 16 accepts lower- and uppercase digits alike, so "ab" and
            // "AB" both give the same byte.
            out[i] = (byte) ((Character.digit(hex.charAt(i * 2), 16) << 4) | Character.digit(hex.charAt(i * 2 + 1), 16));
        }
        return out;
    }
}
