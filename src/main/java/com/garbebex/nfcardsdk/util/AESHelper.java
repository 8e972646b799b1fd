/*
 * Provides AES-128 primitives for card secure messaging: single-block ECB through ecb, and
 * zero-padding-free CBC through cbc for data encryption, decryption and MAC. Encryption and MAC
 * both pass input through pad before cbc, while decryption strips that same padding afterwards, so
 * both sides must keep one padding rule. Any exception inside ecb or cbc, such as a bad key or
 * misaligned input, comes back as null rather than being thrown, so callers must check for null.
 */
package com.garbebex.nfcardsdk.util;

import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES-128 辅助: ECB 单块加解密, 安全报文的数据加解密与 MAC.
 * 安全报文数据按 ISO/IEC 9797-1 方法2 填充 (0x80 后补 0x00 到 16 字节整块), 用 AES-CBC (IV 全 0) 加密;
 * MAC 为同样填充后的 AES CBC-MAC, 返回最后一块 (16 字节, 调用方取前 8 字节).
 */
public final class AESHelper {

    /**
     * Zero IV used by both NFCard_EncData and NFCard_DecData; the two must share it for ciphertext
     * to decrypt back.
     */
    public static final byte[] iv_zero16 = new byte[16];

    private AESHelper() {
    }

    /**
     * NoPadding means len must be a whole number of 16-byte blocks, otherwise the cipher throws
     * and null is returned.
     */
    public static byte[] aesEncryptECB16(byte[] key16, byte[] in, int off, int len) {
        return ecb(Cipher.ENCRYPT_MODE, key16, in, off, len);
    }

    public static byte[] aesDecryptECB16(byte[] key16, byte[] in, int off, int len) {
        return ecb(Cipher.DECRYPT_MODE, key16, in, off, len);
    }

    /** mode: mode byte passed by the HSM (0x0a), the only mode in use. */
    public static byte[] NFCard_EncData(byte[] sessionKey16, byte[] plain, int off, int len, byte mode) {
        return cbc(Cipher.ENCRYPT_MODE, sessionKey16, iv_zero16, pad(plain, off, len));
    }

    public static byte[] NFCard_DecData(byte[] sessionKey16, byte[] cipher, int off, int len) {
        // CBC without padding needs whole blocks, so empty or misaligned input is refused before
        // any cipher is built.
        if (len <= 0 || len % 16 != 0) {
            return null;
        }
        byte[] p = cbc(Cipher.DECRYPT_MODE, sessionKey16, iv_zero16, Arrays.copyOfRange(cipher, off, off + len));
        if (p == null) {
            return null;
        }
        // Walks back over trailing zeros to the last non-zero byte, which must be 0x80: a block
        // ending 41 42 80 00…00 gives i = 2 and returns the two bytes 41 42, while an all-zero
        // block gives i = -1 and returns null.
        int i = p.length - 1;
        while (i >= 0 && p[i] == 0x00) {
            i--;
        }
        if (i < 0 || p[i] != (byte) 0x80) {
            return null;
        }
        return Arrays.copyOf(p, i);
    }

    /**
     * Unlike the data methods, the chain starts from the caller's iv16; len 0 is allowed and still
     * MACs one padded block.
     */
    public static byte[] NFCard_getMAC(byte[] iv16, byte[] key16, byte[] data, int off, int len) {
        if (len < 0) {
            return null;
        }
        byte[] c = cbc(Cipher.ENCRYPT_MODE, key16, iv16, pad(data, off, len));
        return c == null ? null : Arrays.copyOfRange(c, c.length - 16, c.length);
    }

    /**
     * Always appends 0x80 and zeros up to the next multiple of 16, adding a full block when len is
     * already aligned: len 5 gives 16 bytes with 0x80 at index 5, len 16 gives 32 bytes with 0x80
     * at index 16.
     */
    private static byte[] pad(byte[] in, int off, int len) {
        byte[] out = Arrays.copyOf(Arrays.copyOfRange(in, off, off + len), (len / 16 + 1) * 16);
        out[len] = (byte) 0x80;
        return out;
    }

    private static byte[] ecb(int mode, byte[] key16, byte[] in, int off, int len) {
        try {
            Cipher c = Cipher.getInstance("AES/ECB/NoPadding");
            c.init(mode, new SecretKeySpec(key16, "AES"));
            return c.doFinal(in, off, len);
        } catch (Exception e) {
            return null;
        }
    }

    private static byte[] cbc(int mode, byte[] key16, byte[] iv16, byte[] in) {
        try {
            Cipher c = Cipher.getInstance("AES/CBC/NoPadding");
            c.init(mode, new SecretKeySpec(key16, "AES"), new IvParameterSpec(iv16));
            return c.doFinal(in);
        } catch (Exception e) {
            return null;
        }
    }
}
