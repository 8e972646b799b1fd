package com.garbebex.nfcardsdk;

/**
 * A class implements operations of Host Security Module (HSM). HSM is a device
 * that can securely implements algorithm and protocol and communicate with
 * smart card. Host application shall always communicate with smart card through
 * HSM.
 * 
 */
public abstract class HSM {

	/**
	 * identify an authenticate key of HSM implementation.
	 */
	public static final int AK0 = 0;

	/**
	 * identify an authenticate key of HSM implementation.
	 */
	public static final int AK1 = 1;

	/**
	 * identify an authenticate key of HSM implementation.
	 */
	public static final int AK3 = 3;


	/**
	 * Reset the HSM.
	 * 
	 * @return 0 success, negative integer otherwise.
	 */
	public abstract int Reset();

	/**
	 * Encrypt capdu.
	 * 
	 * @param capdu
	 *            - specify the command in plain text.
	 * @param ak
	 *            - identify the key that will be use.
	 * 
	 * @return encrypted capdu.
	 */
	public abstract byte[] Enc_CAPDU(byte[] capdu, int ak);

	/**
	 * Decrypt the rapdu, the rapdu should have only one data field.
	 * 
	 * @param data
	 *            - specify the rapdu to be decrypted.
	 * @param ak
	 *            - identify the key that will be use.
	 * 
	 * @return decrypted rapdu.
	 */
	public abstract byte[] Dec_RAPDU_Data(byte[] data, int ak);

	/**
	 * Build the capdu for external authentication.
	 * 
	 * @param capdu
	 *            - specified a capdu to be encrypted
	 * @param random
	 *            - 8 byte card challenge, should be the same with the challenge
	 *            used to build C-APDU.
	 * @param ak
	 *            - identify the key that will be use.
	 * @param cm
	 *            - The command message is protected by an authenticity
	 *            signature.(MAC)
	 * @return result code.
	 */
	public abstract int GetCAPDU_ExternalAuth(byte[] capdu, byte[] random,
			int ak, boolean cm);

	/**
	 * Build a secure channel capdu.
	 * 
	 * @param capdu
	 *            - specified a capdu to be encrypted.
	 * @param ak
	 *            - identify the key that will be use.
	 * @param card_chal
	 *            - 8 byte card challenge, should be the same with the challenge
	 *            used to build C-APDU.
	 * @param scp_ver
	 *            - ScpVersion.
	 * @return result code.
	 */
	public abstract int GetCAPDU_SSC2(byte[] capdu, int ak, byte[] card_chal,
			byte[] scp_ver);

	/**
	 * Build a secure channel capdu.
	 * 
	 * @param capdu
	 *            - specified a capdu to be encrypted
	 * @param scp_ver
	 *            - ScpVersion.
	 * @return result code.
	 */
	public abstract int GetCAPDU_SSC3(byte[] capdu, byte[] scp_ver);

}
