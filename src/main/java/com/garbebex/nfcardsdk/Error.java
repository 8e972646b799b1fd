/*
 * Collects the SDK's error codes as int constants, each negative and distinct, made by subtracting
 * an offset from the private base -1000 so that every code lies between -1001 and -1080. The
 * offset ranges form groups: 1 to 3 for device and general exceptions, 10 to 16 for parameter and
 * data checks, 30 for any status word other than 9000, 31 to 53 for particular status words, 70 to
 * 75 for encryption and secure messaging, and 80 for a burned fuse. The class has no methods.
 */
package com.garbebex.nfcardsdk;

/**
 * A class with only public/static fields. It specifies the 
 * various possible error codes returned from MCard interface functions.
 */
public class Error
{
	/**
	 * mcard error code base.
	 */
	private static final int ERR_MCARD_BASE = -1000;
	
	// error code
	public static final int ERR_DEVICE_NULL				= ERR_MCARD_BASE - 1;
    /**
     * Offsets count down from the base, so this value is -1000 - 2 = -1002, and a higher offset
     * always means a more negative code.
     */
    public static final int ERR_SC_UNSUPPORTED			= ERR_MCARD_BASE - 2;
    public static final int ERR_UNKNOWN_EXCEPTION		= ERR_MCARD_BASE - 3;
    /**
     * Offset 10 opens a separate group for input and data checks, -1010 to -1016; offsets 4 to 9
     * are unused, so no code equals -1004 to -1009.
     */
    public static final int ERR_INVALID_PARAMETER		= ERR_MCARD_BASE - 10;
    public static final int ERR_INVALID_CAPDU_NULL		= ERR_MCARD_BASE - 11;
    public static final int ERR_BUFFER_TOO_SMALL 		= ERR_MCARD_BASE - 12;
    public static final int ERR_RAPDU_NULL				= ERR_MCARD_BASE - 13;
    public static final int ERR_SW_NULL					= ERR_MCARD_BASE - 14;
    public static final int ERR_DATA_NULL				= ERR_MCARD_BASE - 15;
    /**
     * Ends the data group at -1016; the status-word group starts after a gap, at offset 30.
     */
    public static final int ERR_DATA_WRONG				= ERR_MCARD_BASE - 16;
	/**status word
	 * (6D00,INS_NOT_SUPPORT)
	 */
	public static final int ERR_SW_6D00                =  ERR_MCARD_BASE - 31;
	//(6E00)
	public static final int ERR_SW_6E00  				= ERR_MCARD_BASE - 32;
	//(6B00)
	public static final int ERR_SW_6B00					= ERR_MCARD_BASE - 33;
	//(6700)
	public static final int ERR_SW_6700					= ERR_MCARD_BASE - 34;
	//(6A86)
	public static final int ERR_SW_6A86					= ERR_MCARD_BASE - 35;
	//(6988)
	public static final int ERR_SW_6988					= ERR_MCARD_BASE - 36;
	//(6A80)
	public static final int ERR_SW_6A80					= ERR_MCARD_BASE - 37;
	//(63C0)
	public static final int ERR_SW_63C0					= ERR_MCARD_BASE - 38;
	//(63C1)
	public static final int ERR_SW_63C1					= ERR_MCARD_BASE - 39;
	//(63C2)
	public static final int ERR_SW_63C2					= ERR_MCARD_BASE - 40;
	//(63C3)
	public static final int ERR_SW_63C3					= ERR_MCARD_BASE - 41;
	//(63C4)
	public static final int ERR_SW_63C4					= ERR_MCARD_BASE - 42;
	//(63C5)
	public static final int ERR_SW_63C5					= ERR_MCARD_BASE - 43;
	//(63C6)
	public static final int ERR_SW_63C6					= ERR_MCARD_BASE - 44;
	//(63C7)
	public static final int ERR_SW_63C7					= ERR_MCARD_BASE - 45;
	//(63C8)
	public static final int ERR_SW_63C8					= ERR_MCARD_BASE - 46;
	//(6983)
	public static final int ERR_SW_6983					= ERR_MCARD_BASE - 47;
	//(6581)
	public static final int ERR_SW_6581					= ERR_MCARD_BASE - 48;
	//(6985)
	public static final int ERR_SW_6985					= ERR_MCARD_BASE - 49;
	//(6982)
	public static final int ERR_SW_6982					= ERR_MCARD_BASE - 50;
	//(6A82)
	public static final int ERR_SW_6A82					= ERR_MCARD_BASE - 51;
	//(6901)
	public static final int ERR_SW_6901					= ERR_MCARD_BASE - 52;
	//(6984)
	public static final int ERR_SW_6984					= ERR_MCARD_BASE - 53;
	
	/**
	 * At -1030 this sits just above the specific status-word codes, -1031 to -1053, so every
	 * status-word error falls in -1030 to -1053.
	 */
	public static final int ERR_SW_NOT_9000    			= ERR_MCARD_BASE - 30;
	/**
	 * encryption and secure messaging errors
	 */
    public static final int  ERR_AES_ENC 				= -1070;     
    /**
     * These are written as literals, not from ERR_MCARD_BASE; -1070 to -1075 equal base minus 70
     * to 75 only while the base stays -1000.
     */
    public static final int  ERR_AES_DEC 				= -1071;    
    public static final int  ERR_ENC_CAPDU 				= -1072;   
    public static final int  ERR_DEC_RAPDU_DATA 		= -1073;    
    public static final int  ERR_INVALID_SSC2_RANDOM2	= -1074;
    public static final int  ERR_INVALID_MAC 			= -1075;
  
	/**
	 * Specified error.
	 */
	public static final int ERR_FUSE_ALREASY_BURNED		= ERR_MCARD_BASE - 80;
}
