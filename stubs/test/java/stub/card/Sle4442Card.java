// Stand-in for the SLE4442 memory card inside the NFC CPU card (its COS), answering LogicCard's APDUs.
package stub.card;

import com.garbebex.nfcardsdk.util.AESHelper;
import com.garbebex.nfcardsdk.util.HexSupport;

import java.security.SecureRandom;
import java.util.Arrays;

/**
 * Areas by READ/UPDATE BINARY P1: 81 main zone, 82 protection bits (bit n of byte n/8 guards main byte n, 0 =
 * protected), 83 EZ1 UUID, 84 EZ1 info, 85 EZ2, 86 OTP. EZ1 fuse 0 = encrypted card: main zone, protection bits,
 * EZ2 and the PIN commands only answer through the secure channel (CLA 04) opened by external auth (key 3) and
 * INITHSM1..3. Writes to the main zone, protection bits and PIN need a verified PIN.
 */
public class Sle4442Card extends CardSimulator.Card {

    static final byte[] FCI = HexSupport.toBytesFromHex("6F058503010003");
    static final byte[] HEADER = HexSupport.toBytesFromHex("A2131091");
    static final byte[] AK = new byte[16];
    static final byte[] SC_KEY = HexSupport.toBytesFromHex("FFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFF");
    static final int SC_KEY_INDEX = 2;
    static final byte[] OK = CardSimulator.sw(0x9000);

    public final byte[] mz = new byte[256], pz = new byte[4], otp = new byte[32], ez2 = new byte[128];
    public final byte[] uuid, info = new byte[100];
    public byte[] pin;
    public int tries, otpFuse, ez1Fuse;
    public boolean verified;

    private final SecureRandom random = new SecureRandom();
    private byte[] challenge, r1, sk;
    private int authKey = -1;

    Sle4442Card(boolean encrypted, String cardNo) {
        blank(true);
        uuid = HexSupport.toBytesFromHex("86010003000000000000AA" + cardNo);
        put(mz, 0x20, cardNo + "01000013880003");
        put(otp, 0, "2020081900" + cardNo);
        put(info, 0, "0100" + cardNo);
        ez1Fuse = encrypted ? 0 : 1;
    }

    /** Erase: user blank clears the user data; factory blank also the OTP, EZ1 info and fuses. */
    void blank(boolean factory) {
        Arrays.fill(mz, (byte) 0xFF);
        System.arraycopy(HEADER, 0, mz, 0, HEADER.length);
        put(pz, 0, "F0FFFFFF");
        pin = HexSupport.toBytesFromHex("FFFFFF");
        tries = 3;
        verified = false;
        Arrays.fill(ez2, (byte) 0);
        if (factory) {
            Arrays.fill(otp, (byte) 0xFF);
            Arrays.fill(info, (byte) 0);
            otpFuse = 1;
            ez1Fuse = 1;
        }
    }

    @Override
    public void powerOn() {
        verified = false;
        challenge = r1 = sk = null;
        authKey = -1;
    }

    @Override
    public byte[] transceive(byte[] a) {
        int ins = a[1] & 0xFF, p1 = a[2] & 0xFF, p2 = a[3] & 0xFF;
        boolean secure = a[0] == 0x04;
        byte[] data = a.length > 5 ? Arrays.copyOfRange(a, 5, a.length) : new byte[0];
        if (secure) {
            if (sk == null) {
                return CardSimulator.sw(0x6982);
            }
            if (a.length > 5 && (data = unwrap(a)) == null) {
                return CardSimulator.sw(0x6988);
            }
        } else if (a[0] != 0x00) {
            return CardSimulator.sw(0x6E00);
        }
        boolean needsSecure = !secure && ez1Fuse == 0;
        switch (ins) {
            case 0xA4: // SELECT
                sk = null;
                authKey = -1;
                return Arrays.equals(data, new byte[]{(byte) 0xDF, 0x01}) ? cat(FCI, OK) : CardSimulator.sw(0x6A82);
            case 0xB8: // READ FUSE
            case 0xD8: // BURN FUSE
                if (p2 != 2 && p2 != 3) {
                    return CardSimulator.sw(0x6A86);
                }
                if (ins == 0xD8) {
                    if (p2 == 3) {
                        otpFuse = 0;
                    } else {
                        ez1Fuse = 0;
                    }
                    return OK;
                }
                return cat(new byte[]{(byte) (p2 == 3 ? otpFuse : ez1Fuse)}, OK);
            case 0x84: // GET CHALLENGE
                challenge = random16();
                return cat(challenge, OK);
            case 0x82: { // EXTERNAL AUTHENTICATE
                byte[] want = challenge == null ? null : AESHelper.aesEncryptECB16(AK, challenge, 0, 16);
                challenge = null;
                authKey = want != null && Arrays.equals(want, data) && (p2 == 0 || p2 == 1 || p2 == 3) ? p2 : -1;
                return authKey < 0 ? CardSimulator.sw(0x6988) : OK;
            }
            case 0x8A: // INITHSM1
                if (ez1Fuse != 0 || authKey != 3) {
                    return CardSimulator.sw(0x6985);
                }
                r1 = random16();
                return cat(cat(new byte[]{SC_KEY_INDEX}, uuid), cat(ecb(true, r1, 0), OK));
            case 0x8B: { // INITHSM2: host proves UUID^R1, card proves R2
                if (r1 == null || data.length != 32) {
                    return CardSimulator.sw(0x6985);
                }
                if (!Arrays.equals(xor(ecb(false, data, 0), r1), uuid)) {
                    r1 = null;
                    return CardSimulator.sw(0x6988);
                }
                return cat(ecb(true, xor(ecb(false, data, 16), uuid), 0), OK);
            }
            case 0x8C: // INITHSM3: session key = Dec(K, data) ^ R1
                if (r1 == null || data.length != 16) {
                    return CardSimulator.sw(0x6985);
                }
                sk = xor(ecb(false, data, 0), r1);
                r1 = null;
                return OK;
            case 0xB0: { // READ BINARY
                byte[] area = area(p1);
                int len = a[4] & 0xFF;
                if (area == null) {
                    return CardSimulator.sw(0x6A86);
                }
                if (p2 + len > area.length) {
                    return CardSimulator.sw(0x6B00);
                }
                if (needsSecure && isSecureArea(p1)) {
                    return CardSimulator.sw(0x6982);
                }
                byte[] out = Arrays.copyOfRange(area, p2, p2 + len);
                if (!secure) {
                    return cat(out, OK);
                }
                byte[] c = AESHelper.NFCard_EncData(sk, out, 0, out.length, (byte) 0x0a);
                return cat(cat(c, Arrays.copyOf(AESHelper.NFCard_getMAC(AESHelper.iv_zero16, sk, c, 0, c.length), 8)), OK);
            }
            case 0xD6: // UPDATE BINARY
                return update(p1, p2, data, needsSecure);
            case 0x33: // VERIFY PIN
                if (needsSecure) {
                    return CardSimulator.sw(0x6982);
                }
                if (data.length != 3) {
                    return CardSimulator.sw(0x6700);
                }
                if (tries > 0 && Arrays.equals(data, pin)) {
                    tries = 3;
                    verified = true;
                    return OK;
                }
                tries = Math.max(tries - 1, 0);
                verified = false;
                return CardSimulator.sw(0x63C0 | tries);
            case 0x5E: // CHANGE PIN
                if (needsSecure || !verified) {
                    return CardSimulator.sw(0x6982);
                }
                if (data.length != 3) {
                    return CardSimulator.sw(0x6700);
                }
                pin = data;
                return OK;
            case 0x35: // PIN ERROR COUNTER (tries left)
                return cat(new byte[]{(byte) tries}, OK);
            case 0xE4: // ERASE: 02 factory (after auth key 1), 01 user (after auth key 0)
                if ((p2 != 1 && p2 != 2) || authKey != (p2 == 2 ? 1 : 0)) {
                    return CardSimulator.sw(0x6982);
                }
                authKey = -1;
                blank(p2 == 2);
                return OK;
            default:
                return CardSimulator.sw(0x6D00);
        }
    }

    private byte[] update(int p1, int off, byte[] data, boolean needsSecure) {
        byte[] area = area(p1);
        if (area == null) {
            return CardSimulator.sw(0x6A86);
        }
        if (off + data.length > (p1 == 0x82 ? 32 : area.length)) {
            return CardSimulator.sw(0x6B00);
        }
        if ((needsSecure && isSecureArea(p1)) || ((p1 == 0x81 || p1 == 0x82) && !verified)) {
            return CardSimulator.sw(0x6982);
        }
        if (p1 == 0x86 && otpFuse == 0) {
            return CardSimulator.sw(0x6985);
        }
        for (int i = 0; i < data.length; i++) {
            int n = off + i;
            if (p1 == 0x82) { // protect main byte n: data must match it
                if (data[i] != mz[n]) {
                    return CardSimulator.sw(0x6A80);
                }
                pz[n / 8] &= ~(1 << (n % 8));
            } else if (p1 != 0x81 || n >= 32 || (pz[n / 8] & (1 << (n % 8))) != 0) {
                area[n] = data[i]; // protected main bytes keep their value, as on the chip
            }
        }
        return OK;
    }

    private byte[] area(int p1) {
        switch (p1) {
            case 0x81: return mz;
            case 0x82: return pz;
            case 0x83: return uuid;
            case 0x84: return info;
            case 0x85: return ez2;
            case 0x86: return otp;
            default: return null;
        }
    }

    private static boolean isSecureArea(int p1) {
        return p1 == 0x81 || p1 == 0x82 || p1 == 0x85;
    }

    /** Secure-messaged command: 04 INS P1 P2 Lc' | Enc(SK, data) | MAC8 over all before it. */
    private byte[] unwrap(byte[] a) {
        int lc = a[4] & 0xFF;
        if (lc < 8 || a.length != 5 + lc) {
            return null;
        }
        byte[] mac = AESHelper.NFCard_getMAC(AESHelper.iv_zero16, sk, a, 0, a.length - 8);
        if (mac == null || !Arrays.equals(Arrays.copyOf(mac, 8), Arrays.copyOfRange(a, a.length - 8, a.length))) {
            return null;
        }
        return AESHelper.NFCard_DecData(sk, a, 5, lc - 8);
    }

    private static byte[] ecb(boolean enc, byte[] in, int off) {
        return enc ? AESHelper.aesEncryptECB16(SC_KEY, in, off, 16) : AESHelper.aesDecryptECB16(SC_KEY, in, off, 16);
    }

    private byte[] random16() {
        byte[] r = new byte[16];
        random.nextBytes(r);
        return r;
    }

    private static byte[] xor(byte[] x, byte[] y) {
        byte[] r = new byte[x.length];
        for (int i = 0; i < r.length; i++) {
            r[i] = (byte) (x[i] ^ y[i]);
        }
        return r;
    }

    static byte[] cat(byte[] x, byte[] y) {
        byte[] r = Arrays.copyOf(x, x.length + y.length);
        System.arraycopy(y, 0, r, x.length, y.length);
        return r;
    }

    static void put(byte[] dst, int off, String hex) {
        byte[] b = HexSupport.toBytesFromHex(hex);
        System.arraycopy(b, 0, dst, off, b.length);
    }
}
