/*
 * Checked exception that carries, besides its message, the command APDU and the response it
 * concerns, both returned unchanged by the getters.
 */
package com.garbebex.nfcardsdk.exception;

/**
 * APDU相关异常信息的描述
 */
public class APDUException extends Exception {

	private String apdu;
	private String response;
	
	public APDUException(String msg, String apdu, String response) {
		super(msg);
		this.apdu = apdu;
		this.response = response;
	}

	public String getApdu() {
		return apdu;
	}

	public String getResponse() {
		return response;
	}
	
}
