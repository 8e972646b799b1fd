/*
 * Implements the HSM operations in software: a two-step handshake that agrees a session key with
 * the card, then encryption and MAC of command APDUs, and MAC check and decryption of responses,
 * under that key. GetCAPDU_SSC2 must run first: it picks the key, stores the UUID and the card's
 * random1, and makes random2. GetCAPDU_SSC3 checks the card's answer against these and creates
 * g_SessionKey, which Enc_CAPDU and Dec_RAPDU_Data then use. External-auth commands are built from
 * the AK values and can be wrapped by Enc_CAPDU. Reset clears the handshake state and restores the
 * key arrays from the defaults.
 */
package com.garbebex.nfcardsdk.hsmimpl;

import com.garbebex.nfcardsdk.Error;
import com.garbebex.nfcardsdk.HSM;
import com.garbebex.nfcardsdk.util.AESHelper;
import com.garbebex.nfcardsdk.util.LOG;

import java.security.SecureRandom;
import java.util.Arrays;

public class HSMImpl extends HSM {

	/**
	 * First handshake step. It decrypts the card's random1 under the indexed key, XORs it with the
	 * UUID and encrypts the result, then encrypts a fresh random2, and writes a 37-byte INS 8B
	 * command into capdu. It returns that length or an Error code.
	 */
	@Override
	public int GetCAPDU_SSC2(byte[] capdu, int index, byte[] uuid, byte[] random1enced) {
		if (index < 0 || index > 7)
			return Error.ERR_INVALID_PARAMETER;

		if (uuid == null || uuid.length != 16)
			return Error.ERR_INVALID_PARAMETER;

		if (random1enced == null || random1enced.length != 16)
			return Error.ERR_INVALID_PARAMETER;

		// The UUID and key are stored before decryption can fail, so a failed call still leaves
		// g_uuid and g_currentAK changed.
		System.arraycopy(uuid, 0, g_uuid, 0, 16);
		g_currentAK = DEFAULT_EZ1_SCKEY[index];
		byte[] random1 = AESHelper.aesDecryptECB16(g_currentAK,
				random1enced, 0, random1enced.length);
		if (random1 == null)
			return Error.ERR_AES_DEC;

		System.arraycopy(random1, 0, g_random1, 0, 16);

		SecureRandom r = new SecureRandom();
		// 随机生成C2
		r.nextBytes(g_random2);

		// 数据加密
		byte[] xor = new byte[16];
		// Example: a uuid byte of 0x12 with a random1 byte of 0x34 gives 0x26.
		for (int i = 0; i < 16; i++) {
			xor[i] = (byte) (uuid[i] ^ random1[i]);
		}

		byte[] uuidenc = AESHelper.aesEncryptECB16(g_currentAK, xor, 0,
				g_random2.length);
		byte[] random2Enc = AESHelper.aesEncryptECB16(g_currentAK, g_random2,
				0, g_random2.length);

		if (uuidenc == null || random2Enc == null)
			return Error.ERR_AES_ENC;

		// The layout is a 5-byte header, 16 bytes of encrypted UUID^random1, then 16 bytes of
		// encrypted random2, so Lc is 0x20 (32) and the total is 37.
		byte[] apdu = new byte[5 + 16 + 16];
		// 00 8B 00 00 20 UUIDEnc C2Enc
		apdu[CLA] = 0x00;
		apdu[INS] = (byte) 0x8b;
		apdu[P1] = 0x00;
		apdu[P2] = 0x00;
		apdu[Lc] = 0x20;

		System.arraycopy(uuidenc, 0, apdu, DATA, 16);
		System.arraycopy(random2Enc, 0, apdu, DATA + 16, 16);

		// capdu must hold at least 37 bytes, or arraycopy throws.
		System.arraycopy(apdu, 0, capdu, 0, apdu.length);
		return apdu.length;
	}

	/**
	 * Second handshake step, valid only after GetCAPDU_SSC2. The card's 16-byte answer must
	 * decrypt to g_uuid XOR g_random2. If it does, a new random session key is made and sent as
	 * random1 XOR sessionKey, encrypted, in a 21-byte INS 8C command.
	 */
	@Override
	public int GetCAPDU_SSC3(byte[] capdu, byte[] xorMacInfo) {
		if (xorMacInfo == null || xorMacInfo.length != 16)
			return Error.ERR_INVALID_PARAMETER;

		byte[] xorMac = AESHelper.aesDecryptECB16(g_currentAK, xorMacInfo,
				0, xorMacInfo.length);
		if (xorMac == null)
			return Error.ERR_AES_DEC;

		// 判断内容
		byte[] chk = new byte[16];
		// The comparison returns on the first mismatching byte, before any new session key is
		// generated.
		for (int i = 0; i < 16; i++) {
			chk[i] = (byte) (xorMac[i] ^ g_uuid[i]);

			if (chk[i] != g_random2[i])
				return Error.ERR_INVALID_SSC2_RANDOM2;
		}

		// The session key is overwritten here, before encryption can fail, so after ERR_AES_ENC
		// the held key has already changed.
		SecureRandom r = new SecureRandom();
		// 随机生成sessionKey
		r.nextBytes(g_SessionKey);

		byte[] xor = new byte[16];
		for (int i = 0; i < 16; i++) {
			xor[i] = (byte) (g_random1[i] ^ g_SessionKey[i]);
		}

		byte[] xorEnc = AESHelper.aesEncryptECB16(g_currentAK, xor, 0,
				xor.length);
		if (xorEnc == null)
			return Error.ERR_AES_ENC;

		byte[] apdu = new byte[5 + 16];
		// 00 8C 00 00 10
		apdu[CLA] = 0x00;
		apdu[INS] = (byte) 0x8c;
		apdu[P1] = 0x00;
		apdu[P2] = 0x00;
		apdu[Lc] = 0x10;

		System.arraycopy(xorEnc, 0, apdu, DATA, 16);
		System.arraycopy(apdu, 0, capdu, 0, apdu.length);
		return apdu.length;
	}

	/**
	 * Wraps a plain command for the secure channel. It sets CLA to 0x04 in the caller's array,
	 * encrypts the data bytes with the session key, and appends an 8-byte MAC computed over the
	 * header plus ciphertext.
	 */
	@Override
	public byte[] Enc_CAPDU(byte[] capduori, int capduSize) {
		capduori[CLA] = 0x04;
		// Lc is masked to 0..255, so a byte of 0x90 reads as 144 rather than as a negative number.
		int originlen = ((capduori[Lc] & 0x00FF));
		byte[] plain = new byte[originlen];
		System.arraycopy(capduori, DATA, plain, 0, plain.length);

		byte[] enc = AESHelper.NFCard_EncData(g_SessionKey, plain, 0,
				plain.length, (byte) 0x0a);
		// The new Lc covers the ciphertext plus 8 MAC bytes. For example, if NFCard_EncData
		// returns 32 bytes, Lc becomes 40 and the command is 45 bytes long.
		int datalen = 8 + enc.length;

		byte[] retByte = new byte[5 + datalen];
		// Only CLA through P2 are copied; Lc is replaced by the new length on the next step.
		System.arraycopy(capduori, 0, retByte, 0, 4);

		retByte[Lc] = (byte) datalen;
		System.arraycopy(enc, 0, retByte, DATA, enc.length);

		// The MAC covers every byte before the last eight, including the rewritten header, using
		// AESHelper.iv_zero16 as the IV.
		byte[] mac = AESHelper.NFCard_getMAC(AESHelper.iv_zero16,
				g_SessionKey, retByte, 0, retByte.length - 8);

		System.arraycopy(mac, 0, retByte, retByte.length - 8, 8);
		return retByte;
	}

	/**
	 * Treats the last 8 of rapduSize bytes as the MAC and recomputes it over the rest with the
	 * session key, returning null on any mismatch; otherwise it returns the decryption of the
	 * bytes before the MAC. For example, with rapduSize 40 the MAC is computed over bytes 0..31
	 * and compared with bytes 32..39.
	 */
	@Override
	public byte[] Dec_RAPDU_Data(byte[] rapdu, int rapduSize) {
		byte[] wantMac = AESHelper.NFCard_getMAC(AESHelper.iv_zero16,
				g_SessionKey, rapdu, 0, rapduSize - 8);
		if (wantMac == null)
			return null;

		for (int i = 0; i < 8; i++) {
			if (wantMac[i] != rapdu[rapduSize - 8 + i]) {
				LOG.e(TAG, "err: invalid MAC");
				return null;
			}
		}

		return AESHelper.NFCard_DecData(g_SessionKey, rapdu, 0,
				rapduSize - 8);
	}
	
	/**
	 * Drops the handshake key and zeroes the randoms, UUID and session key, so Enc_CAPDU and
	 * Dec_RAPDU_Data need a new handshake afterwards. It then copies the default sector and auth
	 * keys back into the working arrays and always returns 0.
	 */
	@Override
	public int Reset() {
		g_currentAK = null;
		
		Arrays.fill(g_random1, (byte)0);
		Arrays.fill(g_random2, (byte)0);
		Arrays.fill(g_uuid, (byte)0);
		Arrays.fill(g_SessionKey, (byte)0);
		
		// 恢复SCKEY 等初始化设置
		for(int i = 0; i < 8; i++) {
			System.arraycopy(DEFAULT_EZ1_SCKEY[i], 0, ez1_sc_key[i], 0, DEFAULT_EZ1_SCKEY[i].length);
		}
		
		 // 恢复AUTHKEY的设置
		System.arraycopy(DEFAULT_EXTERNAL_AUTH_KEY_AK0, 0, AK0_Value, 0, DEFAULT_EXTERNAL_AUTH_KEY_AK0.length);
		System.arraycopy(DEFAULT_EXTERNAL_AUTH_KEY_AK1, 0, AK1_Value, 0, DEFAULT_EXTERNAL_AUTH_KEY_AK1.length);
		System.arraycopy(DEFAULT_EXTERNAL_AUTH_KEY_AK3, 0, AK3_Value, 0, DEFAULT_EXTERNAL_AUTH_KEY_AK3.length);
		
		return 0;
	}
	
	/**
	 * Encrypts the 16-byte challenge with the AK value chosen by ak_index, accepting only AK0, AK1
	 * and AK3, and builds an INS 82 command whose P2 is that index. When enc is set, the command
	 * goes through Enc_CAPDU and therefore needs a prior session key.
	 */
	@Override
	public int GetCAPDU_ExternalAuth(byte[] challenge, byte[] oapdu, int ak_index, boolean enc) {
		if (challenge == null || challenge.length != 16)
			return Error.ERR_INVALID_PARAMETER;
		
		byte[] challengeEnc = null;
		int on_ak; 
		
		switch(ak_index) {
		case AK0:
			on_ak = AK0;
			challengeEnc = AESHelper.aesEncryptECB16(AK0_Value, challenge, 0, challenge.length);
			break;
			
		case AK1:
			on_ak = AK1;
			challengeEnc = AESHelper.aesEncryptECB16(AK1_Value, challenge, 0, challenge.length);
			break;
			
		case AK3:
			on_ak = AK3;
			challengeEnc = AESHelper.aesEncryptECB16(AK3_Value, challenge, 0, challenge.length);
			break;
		
		default:
			return Error.ERR_INVALID_PARAMETER;
		}
		
		if (challengeEnc == null) {
			return Error.ERR_AES_ENC;
		}
		
		byte[] apdu = new byte[5 + 16];
		// CLA | INS | P1 | P2 | Lc
		apdu[CLA] = 0x00;
		apdu[INS] = (byte)0x82;
		apdu[P1] = 0x00;
		apdu[P2] = (byte)on_ak;
		apdu[Lc] = 16;
		
		System.arraycopy(challengeEnc, 0, apdu, DATA, 16);
		
		// Enc_CAPDU also rewrites CLA in apdu itself, and oapdu must be large enough for the
		// longer wrapped form.
		if (enc) {
			byte[] encApdu = Enc_CAPDU(apdu, apdu.length);
			if (encApdu == null)
				return Error.ERR_ENC_CAPDU;
			
			System.arraycopy(encApdu, 0, oapdu, 0, encApdu.length);
			return encApdu.length;
		} else {
			System.arraycopy(apdu, 0, oapdu, 0, apdu.length);
			return apdu.length;
		}
	}
	
	/**
	 * Eight 16-byte keys, selected by index in GetCAPDU_SSC2 and copied into ez1_sc_key by Reset.
	 */
	private final byte[][] DEFAULT_EZ1_SCKEY = new byte[][] {
		{ (byte)0xff,(byte)0xff,(byte)0xff,(byte)0xff,(byte)0xff,(byte)0xff,(byte)0xff,(byte)0xff,(byte)0xff,(byte)0xff,(byte)0xff,(byte)0xff,(byte)0xff,(byte)0xff,(byte)0xff,(byte)0xff },
		{ (byte)0xff,(byte)0xff,(byte)0xff,(byte)0xff,(byte)0xff,(byte)0xff,(byte)0xff,(byte)0xff,(byte)0xff,(byte)0xff,(byte)0xff,(byte)0xff,(byte)0xff,(byte)0xff,(byte)0xff,(byte)0xff },
		{ (byte)0xff,(byte)0xff,(byte)0xff,(byte)0xff,(byte)0xff,(byte)0xff,(byte)0xff,(byte)0xff,(byte)0xff,(byte)0xff,(byte)0xff,(byte)0xff,(byte)0xff,(byte)0xff,(byte)0xff,(byte)0xff },
		{ (byte)0xff,(byte)0xff,(byte)0xff,(byte)0xff,(byte)0xff,(byte)0xff,(byte)0xff,(byte)0xff,(byte)0xff,(byte)0xff,(byte)0xff,(byte)0xff,(byte)0xff,(byte)0xff,(byte)0xff,(byte)0xff },
		{ (byte)0xff,(byte)0xff,(byte)0xff,(byte)0xff,(byte)0xff,(byte)0xff,(byte)0xff,(byte)0xff,(byte)0xff,(byte)0xff,(byte)0xff,(byte)0xff,(byte)0xff,(byte)0xff,(byte)0xff,(byte)0xff },
		{ (byte)0xff,(byte)0xff,(byte)0xff,(byte)0xff,(byte)0xff,(byte)0xff,(byte)0xff,(byte)0xff,(byte)0xff,(byte)0xff,(byte)0xff,(byte)0xff,(byte)0xff,(byte)0xff,(byte)0xff,(byte)0xff },
		{ (byte)0xff,(byte)0xff,(byte)0xff,(byte)0xff,(byte)0xff,(byte)0xff,(byte)0xff,(byte)0xff,(byte)0xff,(byte)0xff,(byte)0xff,(byte)0xff,(byte)0xff,(byte)0xff,(byte)0xff,(byte)0xff },
		{ (byte)0xff,(byte)0xff,(byte)0xff,(byte)0xff,(byte)0xff,(byte)0xff,(byte)0xff,(byte)0xff,(byte)0xff,(byte)0xff,(byte)0xff,(byte)0xff,(byte)0xff,(byte)0xff,(byte)0xff,(byte)0xff }
	};
	
	private final byte[] DEFAULT_EXTERNAL_AUTH_KEY_AK0 = new byte[] {0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00};
	private final byte[] DEFAULT_EXTERNAL_AUTH_KEY_AK1 = new byte[] {0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00};
	private final byte[] DEFAULT_EXTERNAL_AUTH_KEY_AK3 = new byte[] {0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00};
	private final String TAG = "ttt";
	
	/**
	 *  用于存放扇区的8组密钥
	 */
	private byte[][] ez1_sc_key = new byte[][] {new byte[16], new byte[16], new byte[16], new byte[16], new byte[16], new byte[16], new byte[16], new byte[16]};
	
	/**
	 * 随机因素
	 */
	byte[] g_currentAK = null;
	/**
	 * Handshake state, filled by GetCAPDU_SSC2 and GetCAPDU_SSC3, read by the later steps and
	 * zeroed by Reset.
	 */
	byte[] g_random1 = new byte[16];
	byte[] g_random2 = new byte[16];
	byte[] g_uuid = new byte[16];
	byte[] g_SessionKey = new byte[16];
	
	/**
	 * 外部认证密钥
	 */
	private byte[] AK0_Value = new byte[16];
	private byte[] AK1_Value = new byte[16];
	private byte[] AK3_Value = new byte[16];

	/**
	 * Byte offsets of the APDU header fields; command data starts at offset 5.
	 */
	private final int CLA  = 0;
	private final int INS  = 1;
	private final int P1   = 2;
	private final int P2   = 3;
	private final int Lc   = 4;
	private final int DATA = 5;
}
