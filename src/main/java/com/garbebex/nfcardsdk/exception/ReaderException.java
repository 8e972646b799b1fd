/*
 * Checked exception pairing a message with an integer error code, read back through getErrorCode.
 */
package com.garbebex.nfcardsdk.exception;

/**
 * 读卡器相关异常的描述
 */
public class ReaderException extends Exception {

	private int error_code;
	
	public ReaderException(String msg, int code) {
		super(msg);
		
		error_code=code;
	}

	public int getErrorCode() {
		return error_code;
	}
	
}
