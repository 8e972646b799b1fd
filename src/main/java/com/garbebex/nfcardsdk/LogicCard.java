/*
 * Drives contact smart cards through a Reader: each command builds a raw APDU, sends it through
 * ICC_Transmit, splits the reply into the trailing status word and the data, and turns any status
 * other than 9000 into a negative error code. MC_Reset has to run first. It clears the cached
 * state, selects DF01, and picks the card type from the COS version the card reports; if that
 * fails it probes the card as an AT88SC102. For an SLE4442 whose EZ1 fuse reads 0, MC_Reset also
 * authenticates with the HSM and builds a secure channel. From then on, commands for the encrypted
 * areas are encrypted or decrypted by the HSM. The public MC_* methods return int codes, and the
 * block and PIN wrappers turn those codes into exceptions.
 */
package com.garbebex.nfcardsdk;

import com.garbebex.nfcardsdk.exception.APDUException;
import com.garbebex.nfcardsdk.exception.ReaderException;
import com.garbebex.nfcardsdk.util.HexSupport;
import com.garbebex.nfcardsdk.util.LOG;

import java.util.Arrays;

/**
 * 逻辑卡, 封装了卡片APDU指令操作
 */

public class LogicCard
{
    //----------------------------------
    // Logic Layer
    //----------------------------------
    final String TAG        = "ttt";    //log tag
    /**
     * Returned unchanged by getSDKVersion and logged once by the constructor.
     */
    final String SDK_VERSION = "1.0.0.20200819";    //sdk版本
    /**
     * Starts as null, becomes "" after ClearCacheValue, and is then set by CMD_Select_MF to the
     * hex form of three response bytes. guessCardTypeByCOSVer compares it, ignoring case, with
     * COS_VER_SLE4442_ENN.
     */
    private String cos_ver = null;      //SLE4442: 010003
    /**
     * Written only by MC_Reset and ClearCacheValue. It stays CARD_TYPE_UNKNOWN until a reset
     * detects a card.
     */
    private int g_card_type = CARD_TYPE_UNKNOWN;     //card type

    /**
     * Largest length sent in one read or write command. A longer transfer is split into two
     * commands: one of this size, then one for the remainder. ClearCacheValue restores 255, and
     * MC_Reset lowers it to 0xEF (239) once it decides a secure channel is needed.
     */
    private int             max_data_slice_size = 255;  //max number of data bytes per APDU
    /**
     * Modes accepted by MC_RestoreBlankCard. CMD_Erase_Card turns them into P2 0x02 (factory) and
     * 0x01 (user).
     */
    public static final int FACTORY_BLANK_CARD = 0x00;  //出厂白卡
    public static final int USER_BLANK_CARD    = 0x01;  //用户白卡

    /**
     * Values 1 and 2 select a fuse for MC_Read_Fuse and MC_Burn_Fuse. Values 3 to 6 select a
     * system area, which CMD_Read_Data and CMD_Write_Data map to P1 0x86, 0x83, 0x84 and 0x85.
     */
    public static final int CARD_AREA_OTP_FUSE = 1;
    public static final int CARD_AREA_EZ1_FUSE = 2;
    public static final int CARD_AREA_OTP_DATA = 3;     //32bytes
    public static final int CARD_AREA_EZ1_UUID = 4;     //16bytes
    public static final int CARD_AREA_EZ1_INFO = 5;
    public static final int CARD_AREA_EZ2_DATA = 6;     //128bytes

    /**
     * Only the length of this buffer (32) is used, as the bound for OTP data reads and writes;
     * ClearCacheValue zeroes its contents.
     */
    private  byte[] otp_data      = new byte[32];   //buffered data
    /**
     * Cached OTP fuse value, where 0 means burned. MC_Reset stores MC_Read_Fuse's result here, and
     * that result may also be a negative error code. MC_Burn_Fuse sets it to 0 after a burn
     * succeeds.
     */
    private  int    otp_fuse      = 1;               //buffered fuse value
    /**
     * Set to true only after CMD_Create_SSC succeeds inside MC_Reset. While it is true, EZ2 and
     * SLE4442 reads use CLA 0x04 and have their replies decrypted, and EZ2, SLE4442 and PIN
     * commands are encrypted. The flag is also passed to the HSM when it builds
     * external-authentication commands.
     */
    boolean hasBuildSSC  = false;
    /**
     * Cached EZ1 fuse value. When it reads exactly 0, MC_Reset builds the secure channel.
     */
    private  int    ez1_fuse      = 1;
    /**
     * ClearCacheValue resets it to sixteen 0xFF bytes. CMD_Create_SSC overwrites it with the 16
     * bytes the card returns and passes it to the HSM. Its length also bounds EZ1 UUID reads and
     * writes.
     */
    private  byte[] ez1_uuid      = new byte[16];
    /**
     * Only its length, 100, is used, as the bound for EZ1 info reads and writes in the system-area
     * methods.
     */
    private  byte[] ez1_info      = new byte[100];  //is unknown, store as byte[100]
    /**
     * Its length, 128, bounds EZ2 data reads and writes.
     */
    private  byte[] ez2_data      = new byte[128];
    /**
     * These three counters are set to 8 here and again by ClearCacheValue.
     */
    private  int AK0_counter      = 8;   //verify失败次数计数器
    private  int AK1_counter      = 8;
    private  int AK2_counter      = 8;
    /**
     * ClearCacheValue fills this buffer and the protected-zone buffer below with 0xFF.
     */
    private  byte[] sle4442_mz    = new byte[256];   //main block
    private  byte[] sle4442_pz    = new byte[32];    //protected block
    /**
     * Mirror of the SLE4442 security memory. Bytes 0 to 2 hold the last PIN that was verified or
     * updated successfully, or 0xFF after a failure. Byte 3 holds the try-counter pattern from
     * getSCData3. Secure-zone reads are answered from this array.
     */
    private  byte[] sle4442_sz    = new byte[4];     //secure block

    //AT88SC1608
    public static final int AT88SC1608_ZONE_TYPE_UZ0 = 0;
    public static final int AT88SC1608_ZONE_TYPE_UZ1 = 1;
    public static final int AT88SC1608_ZONE_TYPE_UZ2 = 2;
    public static final int AT88SC1608_ZONE_TYPE_UZ3 = 3;
    public static final int AT88SC1608_ZONE_TYPE_UZ4 = 4;
    public static final int AT88SC1608_ZONE_TYPE_UZ5 = 5;
    public static final int AT88SC1608_ZONE_TYPE_UZ6 = 6;
    public static final int AT88SC1608_ZONE_TYPE_UZ7 = 7;
    public static final int AT88SC1608_ZONE_TYPE_CZ  = 8;
    public static final int AT88SC1608_ZONE_TYPE_FZ  = 10;
    //AT88SC102
    public static final int AT88SC102_ZONE_TYPE_FZ = 0;
    public static final int AT88SC102_ZONE_TYPE_IZ = 1;
    public static final int AT88SC102_ZONE_TYPE_SC = 2;
    public static final int AT88SC102_ZONE_TYPE_SCAC = 3;
    public static final int AT88SC102_ZONE_TYPE_CPZ = 4;
    public static final int AT88SC102_ZONE_TYPE_AZ1 = 5;
    public static final int AT88SC102_ZONE_TYPE_EZ1 = 6;
    public static final int AT88SC102_ZONE_TYPE_AZ2 = 7;
    public static final int AT88SC102_ZONE_TYPE_EZ2 = 8;
    public static final int AT88SC102_ZONE_TYPE_EC = 9;
    public static final int AT88SC102_ZONE_TYPE_MTZ = 10;
    public static final int AT88SC102_ZONE_TYPE_MFZ = 12;
    public static final int AT88SC102_ZONE_TYPE_BLOCK_WRITE_ERASE = 13;
    public static final int AT88SC102_ZONE_TYPE_BLOCK_MANUFACTURER_FUSE = 14;
    public static final int AT88SC102_ZONE_TYPE_BLOCK_EC2EN_FUSE = 15;
    public static final int AT88SC102_ZONE_TYPE_BLOCK_ISSUER_FUSE = 16;
    //SLE4442
    public static final int SLE4442_ZONE_TYPE_MZ = 0;
    public static final int SLE4442_ZONE_TYPE_PZ = 1;
    public static final int SLE4442_ZONE_TYPE_SZ = 2;
    public static final int MAX_4442_MZ_LENGTH = 256; //size of main zone
    /**
     * PZ writes are bounded by this value, 32. PZ reads in MC_Read_SLE4442 and readProtectedBlock
     * use 4.
     */
    public static final int PROTECTED_BLOCK_LENGTH = 32; //size of protected block
    public static final int SECURE_BLOCK_LENGTH = 4; //size of secure block
    //Card Type
    public static final int CARD_TYPE_UNKNOWN  = -100;
    public static final int CARD_TYPE_SLE4442  = 1;
    public static final int CARD_TYPE_AT24C02  = 2;
    public static final int CARD_TYPE_AT88SC1608=3;
    public static final int CARD_TYPE_AT88SC102 = 4;
    public static final int CARD_TYPE_CPU      = 5;
    public static final int CARD_TYPE_AT24C16  = 6;
    public static final int CARD_TYPE_AT88SC153= 7;

    /**
     * Sixteen 0xFF bytes that ClearCacheValue copies into ez1_uuid.
     */
    private final byte[] DEFAULT_EZ1_UUID       = { (byte) 0xFF, (byte) 0xFF, (byte) 0xFF, (byte) 0xFF, (byte) 0xFF, (byte) 0xFF, (byte) 0xFF, (byte) 0xFF,
                                                    (byte) 0xFF, (byte) 0xFF, (byte) 0xFF, (byte) 0xFF, (byte) 0xFF, (byte) 0xFF, (byte) 0xFF, (byte) 0xFF };
    /**
     * guessCardTypeByCOSVer compares this value with cos_ver, ignoring case.
     */
    private final String COS_VER_SLE4442_ENN    = "010003";         //SLE4442 Encrypted
    /**
     * Private area ids 7 and 8 lie outside the public 1 to 6. MC_Read_SystemArea and
     * MC_Write_SystemArea therefore reject them, while CMD_Read_Data and CMD_Write_Data map them
     * to P1 0x81 and 0x82 with encryption enabled.
     */
    private final int CARD_AREA_4442_MZ         = 7;                //simulated, CPU Main Zone
    private final int CARD_AREA_4442_PZ         = 8;                //simulated, CPU Protected Zone

    /**
     * Byte positions inside a command APDU: the header occupies bytes 0 to 4 and command data
     * starts at 5. Commands that carry Le instead of Lc still write it at index Lc.
     */
    private final int CLA=0, INS=1, P1=2, P2=3, Lc=4, DATA=5;
    /**
     * A null reader is allowed at construction; ICC_Transmit then returns ERR_DEVICE_NULL for
     * every command.
     */
    private Reader reader;    //card reader
    /**
     * Must not be null, because ClearCacheValue calls hsm.Reset() unconditionally and MC_Reset
     * calls ClearCacheValue before anything else.
     */
    private HSM hsm;    //supplied by the caller

    /**
     * 构造
     * @param reader reader object that transfers APDU commands.
     * @param hsm hsm object
     */
    public LogicCard(Reader reader, HSM hsm)
    {
        // The constructor talks to no card, so MC_Reset must be called before any other command;
        // card type, fuse caches and the secure channel are all set up there.
        LOG.i(TAG, "LogicCard()");
        LOG.i(TAG, "   SDK_VER=" + SDK_VERSION);
        this.reader = reader;
        this.hsm       = hsm;
    }

    public Reader getReader() {
        return reader;
    }

    //---------------------------------------------------------------------
    // CPU Card
    //---------------------------------------------------------------------
    //Read CPU Card's main zone data with address and length.
    public byte[] readBlock(int address, int length)
            throws APDUException, ReaderException
    {
        LOG.d(TAG, "readBlock()");
        LOG.d(TAG, "   address=" + address);
        LOG.d(TAG, "   length=" + length);
        
        // Basic error checking
        if ((address < 0)
            || (length <= 0)
            || ((address + length) > MAX_4442_MZ_LENGTH))
        {
            LOG.e(TAG, "   err:invalid parameter");
            throw new IllegalArgumentException("Invalid Parameter");
        }

        byte[] data = new byte[length];
        // Returns the byte count on success. With a slice size of 0xEF, a 256-byte read at address
        // 0 is done as 239 bytes followed by 17 bytes and returns 256.
        int ret = MC_Read_SLE4442(SLE4442_ZONE_TYPE_MZ, address, length, data);
        if(ret>0){
            return data;
        }else{
            // Codes from -3999 to -3000 become a ReaderException carrying the code. Every other
            // failure, including the codes mapped from status words, becomes an APDUException
            // whose response text is "ret=<code>".
            if(ret<=-3000 && ret>=-3999){
                throw new ReaderException("", ret);
            }else{
                throw new APDUException("readBlock failed", "", "ret="+ret);
            }
        }
    }
    
    //Write data to CPU Card's main zone.
    public void writeBlock(int address, int length, byte[] data)
            throws APDUException, ReaderException
    {
        LOG.d(TAG, "writeBlock()");
        LOG.d(TAG, "   address=" + address);
        LOG.d(TAG, "   length=" + length);
        LOG.d(TAG, "   data=" + (data == null ? "null" : HexSupport.toHexFromBytes(data)));

        // Basic error checking
        if ((address < 0)
            || (length <= 0)
            || ((address + length) > MAX_4442_MZ_LENGTH))
        {
            LOG.e(TAG, "err: invalid parameter");
            throw new IllegalArgumentException("Invalid Parameter");
        }

        // data is not null-checked. It must hold at least length bytes from index 0, or
        // System.arraycopy in CMD_Write_Data throws and the exception propagates out of this
        // method.
        int ret = MC_Write_SLE4442(SLE4442_ZONE_TYPE_MZ, address, data, 0, length);
        if(ret==0){
            LOG.d(TAG, "writeBlock() successful");
            return;
        }
        LOG.e(TAG,"writeBlock() failed, ret="+ret);

        // Uses the same classification as readBlock: codes from -3999 to -3000 are reader errors,
        // and anything else is an APDU failure.
        if(ret<=-3000 && ret>=-3999){
            throw new ReaderException("", ret);
        } else {
            throw new APDUException("writeBlock failed", "", "ret="+ret);
        }
    }
    
    public byte[] readProtectedBlock()
            throws APDUException, ReaderException
    {
        LOG.d(TAG, "readProtectedBlock()");

        // Always reads 4 bytes from offset 0 of the protected zone, which is the largest read the
        // PZ bounds in MC_Read_SLE4442 allow.
        byte[] data = new byte[4];
        int ret = MC_Read_SLE4442(SLE4442_ZONE_TYPE_PZ, 0, 4, data);
        if(ret>0){
            LOG.d(TAG, "readProtectedBlock() successful");
            return data;
        }

        LOG.e(TAG,"readProtectedBlock() failed, ret="+ret);
        if(ret<=-3000 && ret>=-3999){
            throw new ReaderException("", ret);
        } else {
            throw new APDUException("readProtectedBlock failed", "", "ret="+ret);
        }
    }
    
    public void writeProtectedBlock(int address, int length, byte[] data)
            throws APDUException, ReaderException
    {
        LOG.d(TAG, "writeProtectedBlock()");
        LOG.d(TAG, "   address=" + address);
        LOG.d(TAG, "   length=" + length);
        LOG.d(TAG, "   data=" + (data == null ? "null" : HexSupport.toHexFromBytes(data)));
        
        // Basic error checking
        if ((address < 0)
            || (length <= 0)
            || ((address + length) > PROTECTED_BLOCK_LENGTH))
        {
            LOG.e(TAG, "err: invalid parameter");
            throw new IllegalArgumentException("Invalid Parameter");
        }
        
        int ret = MC_Write_SLE4442(SLE4442_ZONE_TYPE_PZ, address, data, 0, length);
        if(ret==0){
            LOG.d(TAG, "writeProtectedBlock() successful");
            return;
        }
        LOG.e(TAG,"writeProtectedBlock() failed, ret="+ret);

        if(ret<=-3000 && ret>=-3999){
            throw new ReaderException("", ret);
        } else {
            throw new APDUException("writeProtectedBlock failed", "", "ret="+ret);
        }
    }
    
    public byte[] readSecureBlock()
            throws APDUException, ReaderException
    {
        LOG.d(TAG, "readSecureBlock()");

        // The read is served from the cached security bytes after a fresh PIN-counter query, not
        // from the card's memory.
        byte[] data = new byte[SECURE_BLOCK_LENGTH];
        int ret = MC_Read_SLE4442(SLE4442_ZONE_TYPE_SZ, 0, SECURE_BLOCK_LENGTH, data);
        if(ret>0){
            LOG.d(TAG, "readSecureBlock() successful");
            return data;
        }
        LOG.e(TAG,"readSecureBlock() failed, ret="+ret);

        if(ret<=-3000 && ret>=-3999){
            throw new ReaderException("", ret);
        } else {
            throw new APDUException("readSecureBlock failed", "", "ret="+ret);
        }
    }
    
    public void writeSecureBlock(int address, int length, byte[] data)
            throws APDUException, ReaderException
    {
        LOG.d(TAG, "writeSecureBlock()");
        LOG.d(TAG, "   address=" + address);
        LOG.d(TAG, "   length=" + length);
        // The data is masked in the log, because these bytes are the PIN.
        LOG.d(TAG, "   data=" + (data == null ? "null" : "***"));
        
        // Basic error checking
        if ((address < 0)
            || (length <= 0)
            || ((address + length) > SECURE_BLOCK_LENGTH))
        {
            LOG.e(TAG, "err: invalid parameter");
            throw new IllegalArgumentException("Invalid Parameter");
        }
        
        // check parameter
        if ((data == null) || (data.length < 3))
        {
            LOG.e(TAG, "err: invalid parameter");
            throw new IllegalArgumentException("Invalid Parameter");
        }
        
        // Address and length are only range-checked. Whatever they are, the first three bytes of
        // data are sent as the new PIN with the update command, and the fourth security byte is
        // never written from data.
        int ret = MC_UpdatePIN_SLE4442(Arrays.copyOf(data, 3));
        if(ret==0){
            LOG.d(TAG, "writeSecureBlock() successful");
            return;
        }
        LOG.e(TAG,"writeSecureBlock() failed, ret="+ret);

        if(ret<=-3000 && ret>=-3999){
            throw new ReaderException("", ret);
        } else {
            throw new APDUException("writeSecureBlock failed", "", "ret="+ret);
        }
    }

    /**
     * 密钥校验.
     * @param password 密码3个字节
     */
    public void checkPW(byte[] password)
            throws APDUException, ReaderException
    {
        LOG.d(TAG, "checkPW()");
        LOG.d(TAG, "   password=" + (password == null ? "null" : "***"));

        // password must not be null: the log line above handles null, but this length check
        // dereferences it and would throw NullPointerException.
        if (password.length != 3)
        {
            LOG.e(TAG, "err:Invalid parameter");
            throw new IllegalArgumentException("Invalid Parameter");
        }
        
        // pac[0] starts at -1 and is set only on an SW 63Cx reply, so any other card-side failure
        // is reported as ret=<code>, as are counts of 4 to 8.
        int[] pac = new int[]{ -1 };
        int ret = MC_VerifyPIN_SLE4442(password, pac);
        if(ret==0){
            LOG.d(TAG, "checkPW() successful");
            return;
        }
        LOG.e(TAG,"checkPW() failed, ret="+ret);

        if(ret<=-3000 && ret>=-3999){
            throw new ReaderException("", ret);
        } else {
            String response = null;
            // A remaining count from 0 to 3 is reported as a four-character status text; for
            // example, a count of 2 becomes "6302".
            if( (pac[0]>=0) && (pac[0]<=3) ){
                response = "630" + pac[0];
                LOG.d(TAG, "pac=" + pac[0]);
            }else{
                response = "ret=" + ret;
            }
            throw new APDUException("checkPW failed", "", response);
        }

    }

    /**
     * Clear Chip's cache data(COS_VER, PIN Counter etc.).
     */
    private void ClearCacheValue(){
        // MC_Reset calls this method first, so that fuse values, the COS version and
        // secure-channel state from a previous card cannot affect detection of the current one.
        LOG.d(TAG, "!!! ClearCacheValue !!!");
        cos_ver                 ="";
        g_card_type             = CARD_TYPE_UNKNOWN;
        // Restores the plaintext slice size, because MC_Reset lowers it only when it builds a
        // secure channel.
        max_data_slice_size     = 0xFF;
        Arrays.fill(otp_data, (byte)0x00);
        otp_fuse                = 1;
        // The HSM is reset at the same time as hasBuildSSC is cleared, so that neither side keeps
        // a secure channel from the previous card.
        hsm.Reset();
        hasBuildSSC             = false;
        ez1_fuse                = 1;
        System.arraycopy(DEFAULT_EZ1_UUID, 0, ez1_uuid, 0, DEFAULT_EZ1_UUID.length);
        Arrays.fill(ez1_info, (byte) 0x00);
        Arrays.fill(ez2_data, (byte) 0x00);
        AK0_counter     = 0x08;
        AK1_counter     = 0x08;
        AK2_counter     = 0x08;
        // The SLE4442 mirrors are filled with 0xFF rather than 0x00. In sle4442_sz, that gives
        // byte 3 a full try-counter pattern until a PIN command or counter query rewrites it.
        Arrays.fill(sle4442_mz, (byte) 0xFF);
        Arrays.fill(sle4442_pz, (byte) 0xFF);
        Arrays.fill(sle4442_sz, (byte) 0xFF);
    }

    //---------------------------------------------------------------------
    // Internal Function: Data management
    //---------------------------------------------------------------------
    //Send APDU, copy response to resp, return response length or error code
    private int ICC_Transmit(byte[] apdu, final int apdu_len, byte[] resp)
    {
        // Returns the response length (zero or more) on success, or a negative error code. Callers
        // treat ret < 0 as failure, and a reply shorter than 2 bytes later fails the status-word
        // check.
        if(null==reader){
            LOG.e(TAG,"reader is null");
            return Error.ERR_DEVICE_NULL; //reader is null
        }else{
            try{
                // Only the first apdu_len bytes are sent. For commands built by the HSM into a
                // 260-byte buffer, this length is the HSM's return value.
                byte[] ret = reader.transmit(apdu, apdu_len);
                if(ret==null){
                    return Error.ERR_RAPDU_NULL; //closed
                }else{
                    // A null resp is allowed: only the length is returned and the response bytes
                    // are dropped.
                    if(resp!=null){
                        if(resp.length>=ret.length){
                            System.arraycopy(ret, 0, resp, 0, ret.length);
                        }else{
                            // A reply longer than the caller's buffer is an error, not a
                            // truncation. For example, a select reply over 128 bytes returns
                            // ERR_BUFFER_TOO_SMALL.
                            return Error.ERR_BUFFER_TOO_SMALL; //resp buffer too small
                        }
                    }
                    return ret.length;
                }
            }catch (ReaderException ex){
                ex.printStackTrace();
                return ex.getErrorCode();
            }catch (Exception ex)  {
                ex.printStackTrace();
                return Error.ERR_UNKNOWN_EXCEPTION; //unknown error
            }
        }
    }
    
    //get ICC SW from ICC resp
    private byte[] getICC_SW(byte[] resp, final int resp_len)
    {
        // Returns the two bytes just before resp_len. With resp_len 3, for example, those are
        // bytes 1 and 2, and byte 0 is the data.
        if(resp==null)
            return null; //error
        if(resp_len<2)
            return null;

        byte[] ret = new byte[2];
        System.arraycopy(resp, resp_len-2, ret, 0, ret.length);
        return ret;
    }
    //get ICC Data from ICC resp
    private byte[] getICC_Data(byte[] resp, final int resp_len)
    {
        if(resp==null)
            return null;
        // A reply that is exactly 2 bytes holds only a status word and yields null. Callers that
        // need data then return ERR_DATA_NULL or ERR_DATA_WRONG.
        if(resp_len<=2)
            return null;
        byte[] ret = new byte[resp_len-2];
        System.arraycopy(resp, 0, ret, 0, ret.length);
        return ret;
    }
    //SW=9000, no data
    private boolean is9000(byte[] sw)
    {
        if(sw==null)
            return false;
        // The try returns false if sw has fewer than two bytes, although getICC_SW only ever
        // returns two.
        try{
            return ((sw[0] == (byte) 0x90) && (sw[1] == 0x00))? true:false;
        }catch (Exception e){
            e.printStackTrace();
            return false;
        }
    }
    //Get the Error code of Chip cos.
    private int getErrorCode(byte[] sw)
    {
        // A null status word, for example from a reply shorter than 2 bytes, maps to ERR_SW_NULL.
        if((sw==null)||(sw.length!=2))
            return Error.ERR_SW_NULL; //invalid SW

        //SW1, SW2, error code
        final int[] SW_Error = new int[]{   0x90, 0x90, 0     ,
                                            0x6D, 0x00, Error.ERR_SW_6D00 ,
                                            0x6E, 0x00, Error.ERR_SW_6E00 ,
                                            0x6B, 0x00, Error.ERR_SW_6B00 ,
                                            0x67, 0x00, Error.ERR_SW_6700 ,
                                            0x6A, 0x86, Error.ERR_SW_6A86 ,
                                            0x69, 0x88, Error.ERR_SW_6988 ,
                                            0x6A, 0x80, Error.ERR_SW_6A80 ,
                                            0x63, 0xC0, Error.ERR_SW_63C0 ,
                                            0x63, 0xC1, Error.ERR_SW_63C1 ,
                                            0x63, 0xC2, Error.ERR_SW_63C2 ,
                                            0x63, 0xC3, Error.ERR_SW_63C3 ,
                                            0x63, 0xC4, Error.ERR_SW_63C4 ,
                                            0x63, 0xC5, Error.ERR_SW_63C5 ,
                                            0x63, 0xC6, Error.ERR_SW_63C6 ,
                                            0x63, 0xC7, Error.ERR_SW_63C7 ,
                                            0x63, 0xC8, Error.ERR_SW_63C8 ,
                                            0x69, 0x83, Error.ERR_SW_6983 ,
                                            0x65, 0x81, Error.ERR_SW_6581 ,
                                            0x69, 0x85, Error.ERR_SW_6985 ,
                                            0x69, 0x82, Error.ERR_SW_6982 ,
                                            0x6A, 0x82, Error.ERR_SW_6A82 ,
                                            0x69, 0x01, Error.ERR_SW_6901 ,
                                            0x69, 0x84, Error.ERR_SW_6984
                                        };

        // A linear scan in steps of three that returns the first SW1/SW2 match. Callers reach it
        // only after is9000 is false, so the leading 9000 entry is not hit through them.
        for(int i=0; i<SW_Error.length; i+=3){
            if( (sw[0]==(byte)SW_Error[i]) && (sw[1]==(byte)SW_Error[i+1])){
                return SW_Error[i+2];
            }
        }

        // Any status word not in the table, for example 6F00, becomes ERR_SW_NOT_9000.
        return Error.ERR_SW_NOT_9000; //unknown SW
    }
    
    //---------------------------------------------------------------------
    // Internal Function: APDU Command
    //---------------------------------------------------------------------
    // Selects a dedicated file and reads COS_VER from the response.
    private int CMD_Select_MF(byte[] mf){
        LOG.i(TAG, "CMD_Select_MF()");
        LOG.d(TAG, "   mf=" + HexSupport.toHexFromBytes(mf));

        // Command APDU
        byte[] apdu = new byte[5+mf.length];
        
        apdu[CLA]  = 0x00;    // CLA
        apdu[INS]  = (byte) 0xA4;    // INS
        apdu[P1]   = 0x00;    // P1
        apdu[P2]   = 0x00;    // P2
        apdu[Lc]   = (byte) mf.length;  // Lc
        System.arraycopy(mf, 0/*源初始偏移量*/, apdu, DATA/*目标初始偏移量*/, mf.length/*需要拷贝的长度*/);

        // Response APDU
        byte[] resp = new byte[128];

        // Send command
        int len = ICC_Transmit(apdu, apdu.length, resp);
        if(len<=0)
            return len;

        // Check APDU response
        byte[] sw = getICC_SW(resp, len);
        if(!is9000(sw))
            return getErrorCode(sw);

        byte[] data = getICC_Data(resp, len);
        if(data==null)
            return Error.ERR_DATA_NULL; //no resp data

        //save cos_ver
        try{
            // Takes data bytes 4 to 6 and turns them into six hex characters. With fewer than 4
            // data bytes, Arrays.copyOfRange throws and ERR_DATA_WRONG is returned; with 4 to 6
            // bytes, it pads the missing bytes with zeros.
            cos_ver = HexSupport.toHexFromBytes(Arrays.copyOfRange(data, 4, 7));
            LOG.i(TAG, "   COS_VER="+cos_ver);
            return 0;
        }catch (Exception e){
            e.printStackTrace();
            return Error.ERR_DATA_WRONG; //resp data too short
        }
    }
    
    //---------------------------------------------------------------------
    // Encrypted transfer
    //---------------------------------------------------------------------
    /**
     * 建立安全通道
     * @return 返回0表示成功，其他失败
     */
    private int CMD_Create_SSC(){
        // Three exchanges run in a fixed order: the card's first reply feeds the HSM's second
        // command, and the card's second reply feeds the HSM's third. The caller sets hasBuildSSC
        // only after this method returns 0.
        LOG.i(TAG, "CMD_Create_SSC_1()");

        //INITHSM1
        byte[] capdu = new byte[]{ 0x00, (byte) 0x8A, 0x00, 0x00, 0x21 };
        byte[] rapdu = new byte[2+           1+16         +16];
        int ret = ICC_Transmit(capdu, capdu.length, rapdu);
        if(ret<0)
            return ret;

        byte[] sw = getICC_SW(rapdu, ret);
        if(!is9000(sw)){
            return getErrorCode(sw);
        }

        byte[] data = getICC_Data(rapdu, ret);
        if(data==null){
            return Error.ERR_DATA_NULL; //no resp data
        }else{
            // A reply whose data is shorter than 33 bytes is rejected before any field is copied.
            if(data.length<(1+16+16)){
                return Error.ERR_DATA_WRONG; //resp data too short
            }
        }
        byte skey_index;
        byte[] ssc1_card_enc = new byte[16];
        try{
            // Byte 0 is the key index, bytes 1 to 16 overwrite the cached ez1_uuid, and bytes 17
            // to 32 are the card cryptogram passed to the HSM.
            skey_index = data[0];
            System.arraycopy(data, 1/*from board ofs*/, ez1_uuid, 0/*to board ofs*/, 16);
            System.arraycopy(data, 1+16, ssc1_card_enc, 0/*to board ofs*/, 16);
            LOG.d(TAG, "SSC1:");
            LOG.d(TAG, "   skey_index=" + skey_index);
            LOG.d(TAG, "   ez1_uuid=" + HexSupport.toHexFromBytes(ez1_uuid));
            LOG.d(TAG, "   ssc1_card_enc=" + HexSupport.toHexFromBytes(ssc1_card_enc));
        }catch (Exception e){
            e.printStackTrace();
            return Error.ERR_DATA_WRONG; //resp data too short
        }

        //HSM
        LOG.i(TAG, "CMD_Create_SSC_2()");
        // The HSM writes the next command into this 260-byte buffer and returns its length, or a
        // negative code that is passed back unchanged.
        capdu = new byte[260];
        ret   = hsm.GetCAPDU_SSC2(capdu, skey_index, ez1_uuid, ssc1_card_enc);
        if(ret<0){
            LOG.e(TAG,"err:GetCAPDU_SSC2 failed, ret="+ret);
            return ret;
        }

        //INITHSM2
        rapdu = new byte[2+              16];
        ret   = ICC_Transmit(capdu, ret, rapdu);
        if(ret<0)
            return ret;   //Reader Error

        sw = getICC_SW(rapdu, ret);
        if(!is9000(sw)){
            return getErrorCode(sw);
        }

        data = getICC_Data(rapdu, ret);
        if(data==null){
            return Error.ERR_DATA_NULL;
        }else{
            if(data.length<16){
                return Error.ERR_DATA_WRONG;
            }
        }
        byte[] ssc2_card_enc = new byte[16];
        try{
            System.arraycopy(data, 0/*from board ofs*/, ssc2_card_enc, 0/*to board ofs*/, 16);
            LOG.d(TAG, "   ssc2_card_enc=" + HexSupport.toHexFromBytes(ssc2_card_enc));
        }catch (Exception e){
            e.printStackTrace();
            return Error.ERR_DATA_WRONG; //resp data too short
        }

        //HSM
        LOG.i(TAG,"CMD_Create_SSC_3()");

        // The same 260-byte buffer is reused for the third command, and only the newly returned
        // length is sent.
        ret   = hsm.GetCAPDU_SSC3(capdu, ssc2_card_enc);
        if(ret<0){
            LOG.e(TAG,"err:GetCAPDU_SSC3 failed, ret="+ret);
            return ret;
        }

        //INITHSM3
        rapdu = new byte[2];
        ret   = ICC_Transmit(capdu, ret, rapdu);
        if(ret<0)
            return ret;   //Reader Error

        sw = getICC_SW(rapdu, ret);
        if(!is9000(sw)){
            return getErrorCode(sw);
        }
        return 0;
    }


    /**
     * Read Fuse
     * @param card_area CARD_AREA_OTP_FUSE, CARD_AREA_EZ1_FUSE
     * @return fuse value (0 when burned), or a negative error code.
     */
    //读熔断值
    public int MC_Read_Fuse(int card_area){
        // Returns the card's fuse byte, 0 meaning burned, or a negative error code. MC_Reset
        // stores the result in the fuse cache.
        LOG.i(TAG, "CMD_Read_Fuse()");

        if(card_area==CARD_AREA_OTP_FUSE){
            LOG.d(TAG, "   fuse="+card_area+" (OTP Fuse)");
        }else if(card_area==CARD_AREA_EZ1_FUSE){
            LOG.d(TAG, "   fuse="+card_area+" (EZ1 Fuse)");
        }else{
            LOG.e(TAG, "   fuse="+card_area+" (Invalid)");
            return Error.ERR_INVALID_PARAMETER; //invalid parameter
        }

        // A 5-byte read with no command data. The byte at index Lc carries Le = 1, asking for one
        // fuse byte.
        byte[] apdu = new byte[5];
        apdu[CLA] = 0x00;
        apdu[INS] = (byte) 0xB8;	// INS
        apdu[P1]  = 0x00;	        // P1
        apdu[Lc]  = 0x01;                   //Le
        // P2 selects the fuse: 0x03 for OTP and 0x02 for EZ1. Invalid areas were rejected above,
        // so P2 is always set here.
        if(card_area==CARD_AREA_OTP_FUSE){
            apdu[P2]  =  0x03;
        }else if(card_area==CARD_AREA_EZ1_FUSE){
            apdu[P2]  =  0x02;
        }

        byte[] resp = new byte[32];

        int ret = ICC_Transmit(apdu, apdu.length, resp);
        if(ret<0){
            return ret;   //error: read error
        }else{
            byte[] sw = getICC_SW(resp, ret);
            if(is9000(sw)){
                //返回: fuse(1byte)+9000
                byte[] data = getICC_Data(resp, ret);
                if(data==null)
                    return Error.ERR_DATA_NULL; //no resp data
                if(data.length<1)
                    return Error.ERR_DATA_WRONG; //data is small
                LOG.d(TAG, "ret fuse value=" + data[0]);
                // data[0] is a signed Java byte, so fuse bytes from 0x80 to 0xFF come back as
                // values from -128 to -1, in the same range as error codes.
                return data[0];
            }else{
                return getErrorCode(sw);
            }
        }
    }

    /**
     * Burn Fuse
     * @return return 0, success.
     */
    public int MC_Burn_Fuse(int card_area){
        LOG.i(TAG, "CMD_Burn_Fuse()");

        if(card_area==CARD_AREA_OTP_FUSE){
            LOG.d(TAG, "   fuse="+card_area+" (OTP Fuse)");
            // The check uses the cached fuse values (read by MC_Reset, set by a successful burn); no
            // card read happens here.
            if(otp_fuse==0x00){
                LOG.e(TAG, "err: Fuse already burned");
                return Error.ERR_FUSE_ALREASY_BURNED; //Don't burn fuse again.
            }
        }else if(card_area==CARD_AREA_EZ1_FUSE){
            LOG.d(TAG, "   fuse="+card_area+" (EZ1 Fuse)");
            if(ez1_fuse==0x00){
                LOG.e(TAG, "err: Fuse already burned");
                return Error.ERR_FUSE_ALREASY_BURNED;
            }
        }else{
            LOG.e(TAG, "   fuse="+card_area+" (Invalid)");
            return Error.ERR_INVALID_PARAMETER;
        }

        // A 6-byte APDU: header, Lc = 1 and a single 0x00 data byte. P2 selects the fuse as in
        // MC_Read_Fuse.
        byte[] apdu = new byte[6];
        apdu[CLA]  = 0x00;    // CLA
        apdu[INS]  =  (byte) 0xD8;    // INS
        apdu[P1]   =  0x00; // P1, always.
        apdu[Lc]   =  0x01; // Lc
        if(card_area==CARD_AREA_OTP_FUSE){
            apdu[P2] = 0x03;
        }else if(card_area==CARD_AREA_EZ1_FUSE){
            apdu[P2] = 0x02;
        }
        //DATA
        apdu[DATA] = 0x00;

        byte[] resp = new byte[2];    //存放9000

        int ret = ICC_Transmit(apdu, apdu.length, resp);
        if(ret<0){
            return ret;     //error: read error
        }else{
            byte[] sw = getICC_SW(resp, ret);
            if(is9000(sw)){ //burn OK.
                LOG.d(TAG, "burn fuse successful");
                // Updates the cache, so a second burn of the same fuse is refused without any card
                // I/O until MC_Reset rereads the fuses.
                if(card_area==CARD_AREA_OTP_FUSE){
                    otp_fuse = 0;
                }else{
                    ez1_fuse = 0;
                }
                return 0;
            }else{
                return getErrorCode(sw);
            }
        }
    }

    //读取数据
    private int CMD_Read_Data(int card_area, int data_offset, int data_len, byte[] outdata, int outdata_offset)
    {
        LOG.i(TAG, "CMD_Read_Data(): " + getAreaName(card_area));
        LOG.d(TAG, "   area=" + card_area);
        LOG.d(TAG, "   offset=" + data_offset);
        LOG.d(TAG, "   data_len=" + data_len);
        LOG.d(TAG, "   outdata_offset=" + outdata_offset);

        int p1;
        boolean isEncData = false; //明文or密文
        // P1 selects the area. EZ2 and both SLE4442 areas are marked encrypted; the OTP and EZ1
        // areas are always read in plaintext.
        switch(card_area){
            case CARD_AREA_OTP_DATA:
                p1 = 0x86;
                isEncData = false;
                break;
            case CARD_AREA_EZ1_UUID:
                p1 = 0x83;
                isEncData = false;
                break;
            case CARD_AREA_EZ1_INFO:
                p1 = 0x84;
                isEncData = false;
                break;
            case CARD_AREA_EZ2_DATA:
                p1 = 0x85;
                isEncData = true;
                break;
            case CARD_AREA_4442_MZ:
                p1 = 0x81;
                isEncData = true;
                break;
            case CARD_AREA_4442_PZ:
                p1 = 0x82;
                isEncData = true;
                break;
            default:
                return Error.ERR_INVALID_PARAMETER; //invalid parameter
        }
        if( (data_offset<0)||(data_len<=0) )
            return Error.ERR_INVALID_PARAMETER; //invalid parameter

        // Offset and length are cast to one byte each, so the callers' bounds keep them within 0
        // to 255. A 256-byte main-zone read arrives here already split, for example as 255 + 1 or
        // as 239 + 17.
        byte[] capdu = new byte[]{ 0x00/*CLA*/, (byte) 0xB0, (byte) p1, (byte) data_offset, (byte) data_len };
        //若: 4442/EZ2, 并且, 存在SSC, 则CLA=0x04
        if(isEncData&&hasBuildSSC){
            capdu[CLA] = 0x04;
        }

        int resp_len;
        byte[] rapdu;
        // Encrypted areas get a 258-byte buffer. Plaintext areas get exactly data_len + 2 bytes,
        // so a plaintext reply with extra data fails with ERR_BUFFER_TOO_SMALL.
        if(isEncData){
            resp_len = 256/*enc data*/+2;
            rapdu    = new byte[resp_len];
        }else{
            resp_len = data_len/*data*/+2;
            rapdu    = new byte[resp_len];
        }

        int ret = ICC_Transmit(capdu, capdu.length, rapdu);
        if(ret<0){
            return ret;
        }

        //检查APDU响应
        byte[] sw = getICC_SW(rapdu, ret);
        if(!is9000(sw))
            return getErrorCode(sw);

        //取得响应数据
        byte[] data = getICC_Data(rapdu, ret);
        if((data==null)||(data.length==0))
            return Error.ERR_DATA_NULL; //no resp data

        //解密
        if(isEncData && hasBuildSSC){
            data = hsm.Dec_RAPDU_Data(data, data.length);
            if((data==null)||(data.length==0))
                return Error.ERR_DEC_RAPDU_DATA; //DEC ERROR
        }

        // Copies every returned byte, after decryption if there was any, to outdata starting at
        // outdata_offset. If outdata is too small, System.arraycopy throws before copying
        // anything, and ERR_BUFFER_TOO_SMALL is returned.
        if(outdata!=null){
            //outdata存放DATA, 不含SW1SW2
            try        {
                System.arraycopy(data, 0/*src offset*/, outdata,outdata_offset, data.length);
            }catch (Exception e){
                e.printStackTrace();
                return Error.ERR_BUFFER_TOO_SMALL; //outdata too small
            }
        }

        // Returns the requested data_len, not data.length. The slicing callers add these values to
        // report the total.
        return data_len;
    }

    /**
     * @param zone          AT88SC102 zone
     * @param data_offset   数据偏移量
     * @param data_len      数据长度
     * @param outdata       数据存放
     * @param outdata_offset outdata存放偏移量
     * @return data_len on success, otherwise an error code.
     */
    private int CMD_Read_Data102(int zone, int data_offset, int data_len, byte[] outdata, int outdata_offset)
    {
        LOG.i(TAG, "CMD_Read_Data102(): " + getZoneName(CARD_TYPE_AT88SC102, zone));
        LOG.d(TAG, "   zone=" + zone);
        LOG.d(TAG, "   offset=" + data_offset);
        LOG.d(TAG, "   data_len=" + data_len);
        LOG.d(TAG, "   outdata_offset=" + outdata_offset);

        int p1;
        // P1 0x00 to 0x07 select FZ to MTZ.
        switch(zone){
            case AT88SC102_ZONE_TYPE_FZ:
                p1 = 0x00;
                break;
            case AT88SC102_ZONE_TYPE_IZ:
                p1 = 0x01;
                break;
            // SC and SCAC share P1 0x02.
            case AT88SC102_ZONE_TYPE_SC:
            case AT88SC102_ZONE_TYPE_SCAC:
                p1 = 0x02;
                break;
            case AT88SC102_ZONE_TYPE_CPZ:
                p1 = 0x03;
                break;
            case AT88SC102_ZONE_TYPE_AZ1:
                p1 = 0x04;
                break;
            case AT88SC102_ZONE_TYPE_AZ2:
                p1 = 0x05;
                break;
            case AT88SC102_ZONE_TYPE_EC:
                p1 = 0x06;
                break;
            case AT88SC102_ZONE_TYPE_MTZ:
                p1 = 0x07;
                break;
            // EZ1, EZ2, MFZ and the four BLOCK_* ids are not in the switch above and return
            // ERR_INVALID_PARAMETER.
            default:
                return Error.ERR_INVALID_PARAMETER; //invalid parameter
        }
        if( (data_offset<0)||(data_len<=0) )
            return Error.ERR_INVALID_PARAMETER; //invalid parameter

        // The same read instruction as CMD_Read_Data (0xB0), but with CLA 0x00 always and no
        // encryption, whatever the secure-channel state.
        byte[] apdu = new byte[]{ 0x00, (byte) 0xB0, (byte) p1, (byte) data_offset, (byte) data_len };

        // The buffer holds exactly the requested bytes plus the status word; a longer reply fails
        // in ICC_Transmit.
        byte[] resp = new byte[data_len/*data*/+2];

        int ret = ICC_Transmit(apdu, apdu.length, resp);
        if(ret<0){
            return ret;
        }

        //检查APDU响应
        byte[] sw = getICC_SW(resp, ret);
        if(!is9000(sw))
            return getErrorCode(sw);

        //取得响应数据
        byte[] data = getICC_Data(resp, ret);
        if((data==null)||(data.length==0))
            return Error.ERR_DATA_NULL; //no resp data

        if(outdata!=null){
            //outdata存放DATA, 不含SW1SW2
            try        {
                System.arraycopy(data, 0/*src offset*/, outdata,outdata_offset, data.length);
            }catch (Exception e){
                e.printStackTrace();
                return Error.ERR_BUFFER_TOO_SMALL; //outdata too small
            }
        }

        return data_len;
    }

    //写数据
    private int CMD_Write_Data(int card_area, int data_offset, int data_len, byte[] data, int data_offset2){
        LOG.i(TAG, "CMD_Write_Data(): " + getAreaName(card_area));
        LOG.d(TAG, "   area=" + card_area);
        LOG.d(TAG, "   offset=" + data_offset);
        LOG.d(TAG, "   data_len=" + data_len);
        LOG.d(TAG, "   data_offset=" + data_offset2);

        int p1;
        boolean isEncData = false;

        // Uses the same area-to-P1 mapping and encryption marking as CMD_Read_Data, with the
        // update instruction 0xD6.
        switch(card_area){
            case CARD_AREA_OTP_DATA:
                p1 = 0x86;
                isEncData = false;
                break;
            case CARD_AREA_EZ1_UUID:
                p1 = 0x83;
                isEncData = false;
                break;
            case CARD_AREA_EZ1_INFO:
                p1 = 0x84;
                isEncData = false;
                break;
            case CARD_AREA_EZ2_DATA:
                p1 = 0x85;
                isEncData = true;
                break;
            case CARD_AREA_4442_MZ:
                p1 = 0x81;
                isEncData = true;
                break;
            case CARD_AREA_4442_PZ:
                p1 = 0x82;
                isEncData = true;
                break;
            default:
                return Error.ERR_INVALID_PARAMETER;
        }
        if( (data_offset<0)||(data_len<=0) )
            return Error.ERR_INVALID_PARAMETER;

        // The command is the 5-byte header followed by data_len bytes taken from data, starting at
        // data_offset2. For example, writing 10 bytes builds a 15-byte APDU with Lc = 10.
        byte[] capdu = new byte[5/*apdu length*/+data_len/*lc's data*/];
        capdu[CLA] = 0x00;	// CLA
        capdu[INS] = (byte) 0xD6;	// INS
        capdu[P1] = (byte) p1;	        // P1
        capdu[P2] = (byte) data_offset;	// P2
        capdu[Lc] = (byte) data_len;	// Lc

        //APDU Command:	Lc's data
        System.arraycopy(data, data_offset2/*src offset*/, capdu, DATA/*dest offset*/, data_len);

        //enc capdu
        if(isEncData&&hasBuildSSC){
            capdu = hsm.Enc_CAPDU(capdu, capdu.length);
        }

        // Only protected-zone writes allow a data reply: up to 256 bytes plus the status word.
        // Other areas expect just the status word, so a reply with data fails as too large.
        int resp_len     = 2;  //9000
        if(card_area==CARD_AREA_4442_PZ){
            resp_len = isEncData ? 256+2 : data_len+2;
        }
        byte[] rapdu     = new byte[resp_len];

        int ret          = ICC_Transmit(capdu, capdu.length, rapdu);
        if(ret<0)
            return ret;   //read error

        byte[] sw = getICC_SW(rapdu, ret);
        if(is9000(sw)){
            return 0;
        }else{
            return getErrorCode(sw);
        }
    }

    /**擦除卡
     * @param mode FACTORY_BLANK_CARD or USER_BLANK_CARD
     * @return 0:成功  其他失败
     */
    private int CMD_Erase_Card(int mode)
    {
        LOG.i(TAG, "CMD_Erase_Card()");
        LOG.d(TAG, "   mode=" + mode);

        // Any mode other than the two blank-card modes is rejected before any I/O.
        int p2;
        switch(mode){
            case FACTORY_BLANK_CARD:
                p2 = 0x02;
                break;
            case USER_BLANK_CARD:
                p2 = 0x01;
                break;
            default:
                return Error.ERR_INVALID_PARAMETER; //invalid parameter
        }

        // A four-byte command without Lc or data. The mode selects only P2 (0x02 factory, 0x01
        // user).
        byte[] apdu = new byte[]{ 0x00, (byte) 0xE4, 0x00, (byte) p2};
        // The reply must be only the status word.
        byte[] resp = new byte[2];         //SW=0x9000
        int ret = ICC_Transmit(apdu, apdu.length, resp);
        if(ret<0)
            return ret;

        byte[] sw = getICC_SW(resp, ret);
        if(is9000(sw)){
            return 0;
        }else{
            return getErrorCode(sw);
        }
    }

    //校验PIN
    private int CMD_Verify_PIN(byte[] pin){
        LOG.i(TAG, "CMD_Verify_PIN()");
        LOG.d(TAG, "   pin=" + (pin == null ? "null" : "***"));

        if(pin==null)
            return Error.ERR_INVALID_PARAMETER;

        // The PIN must be exactly three bytes; null and other lengths return ERR_INVALID_PARAMETER
        // without any I/O.
        if(pin.length!=3)
            return Error.ERR_INVALID_PARAMETER;

        byte[] capdu = new byte[5+/*lc*/pin.length];

        // Command APDU
        capdu[CLA]  = 0x00;    // CLA
        capdu[INS]  = 0x33;    // INS
        capdu[P1]   = 0x00;    // P1
        capdu[P2]   = 0x00;    // P2
        capdu[Lc]   = (byte) pin.length;	// Lc

        //APDU Command:	Lc's data
        System.arraycopy(pin, 0/*src offset*/, capdu, DATA/*dest offset*/, pin.length);

        //enc
        if(hasBuildSSC){
            capdu = hsm.Enc_CAPDU(capdu, capdu.length);
        }

        // Response APDU
        byte[] rapdu = new byte[2/*SW*/];

        // Send command
        final int ret = ICC_Transmit(capdu, capdu.length, rapdu);
        if(ret<0)
            return ret;   //read error

        byte[] sw     = getICC_SW(rapdu, ret);
        if(is9000(sw)){
            return 0;
        }else{
            return getErrorCode(sw);
        }
    }

    //更新PIN
    private int CMD_Update_PIN(byte[] pin){
        LOG.i(TAG, "CMD_Update_PIN()");
        LOG.d(TAG, "   pin=" + (pin == null ? "null" : "***"));

        if(pin==null)
            return Error.ERR_INVALID_PARAMETER;

        // Uses the same three-byte rule as verify; the new PIN travels as the command data under
        // instruction 0x5E.
        if(pin.length!=3)
            return Error.ERR_INVALID_PARAMETER;

        byte[] capdu = new byte[5+pin.length];

        // Command APDU
        capdu[CLA]  = 0x00;    // CLA
        capdu[INS]  = 0x5E;    // INS
        capdu[P1]   = 0x00;    // P1
        capdu[P2]   = 0x00;    // P2
        capdu[Lc]   = (byte) pin.length;	// Lc

        //APDU Command:	Lc's data
        System.arraycopy(pin, 0/*源初始偏移量*/, capdu, DATA/*目标初始偏移量*/, pin.length/*需要拷贝的长度*/);

        //enc
        if(hasBuildSSC){
            capdu = hsm.Enc_CAPDU(capdu, capdu.length);
        }

        byte[] rapdu = new byte[2/*SW*/];

        int ret = ICC_Transmit(capdu, capdu.length, rapdu);
        if(ret<0)
            return ret;   //read error

        byte[] sw     = getICC_SW(rapdu, ret);
        if(is9000(sw)){
            return 0;
        }else{
            return getErrorCode(sw);
        }
    }

    //获取PIN错误计数器
    private int CMD_Get_PIN_Error_Counter(){
        LOG.i(TAG, "CMD_Get_PIN_Error_Counter()");

        byte[] capdu = new byte[5];            //无数据
        capdu[CLA]  = 0x00;    // CLA
        capdu[INS]  = 0x35;    // INS
        capdu[P1]   = 0x00;    // P1
        capdu[P2]   = 0x00;    // P2
        // The byte at index Lc carries Le = 1, asking for the one-byte counter.
        capdu[Lc]   = 0x01;	// Le

        int rapdu_len = 3;
        // Three bytes hold the counter byte plus the status word.
        byte[] rapdu  = new byte[rapdu_len/*data1+sw2*/];

        int ret = ICC_Transmit(capdu, capdu.length, rapdu);
        if(ret<0)
            return ret;   //read error

        byte[] sw = getICC_SW(rapdu, ret);
        if(is9000(sw)){
            byte[] data = getICC_Data(rapdu, ret);  //1byte
            if(data==null)
                return Error.ERR_DATA_WRONG;
            if(data.length==0)
                return Error.ERR_DATA_WRONG;
            // Returns the counter as a signed byte. For example, a counter of 3 returns 3; a 9000
            // reply with no data returns ERR_DATA_WRONG.
            return data[0];
        }else{
            return getErrorCode(sw);
        }
    }

    //获取随机数
    private int CMD_GetChallenge(byte[] outbuf){
        LOG.i(TAG, "CMD_GetChallenge()");

        if(outbuf==null){
            LOG.e(TAG,"   err:invalid parameter, outdata is null");
            return Error.ERR_INVALID_PARAMETER;
        }else{
            // outbuf needs room for the 16-byte challenge, which is copied to index 0.
            if(outbuf.length<16){
                LOG.e(TAG,"   err:invalid parameter, outdata[]'s length must >=16");
                return Error.ERR_INVALID_PARAMETER;
            }
        }

        // Le 0x10 requests a 16-byte challenge.
        byte[] capdu = new byte[]{ 0x00, (byte) 0x84, 0x00, 0x00, 0x10 };

        int rapdu_len = 0x10+2;
        byte[] rapdu  = new byte[rapdu_len];

        int ret = ICC_Transmit(capdu, capdu.length, rapdu);
        if(ret<0)
            return ret;

        byte[] sw = getICC_SW(rapdu, ret);
        if(is9000(sw)){
            byte[] data = getICC_Data(rapdu, ret);  //16byte
            if(data==null)
                return Error.ERR_DATA_NULL; //no resp data
            // Any data length other than 16 is treated as having no usable challenge.
            if(data.length!=0x10)
                return Error.ERR_DATA_NULL;
            if(outbuf!=null){
                //outbuf存放DATA, 不含SW1SW2
                try        {
                    System.arraycopy(data, 0/*源初始偏移量*/, outbuf,0/*目标初始偏移量*/, data.length);
                }catch (Exception e){
                    e.printStackTrace();
                    return Error.ERR_BUFFER_TOO_SMALL; //outbuf too small
                }
            }
            // Returns 16 on success.
            return data.length;
        }else{
            return getErrorCode(sw);
        }
    }

    private int CMD_ExternalAuth(int skey_index, byte[] data){
        LOG.i(TAG, "CMD_ExternalAuth()");
        LOG.d(TAG, "   keyId=" + skey_index);

        // The HSM builds the authentication command from the challenge, the key index and whether
        // a secure channel exists. It returns the command length or a negative code.
        byte[] capdu = new byte[260];
        int ret      = hsm.GetCAPDU_ExternalAuth(data, capdu, skey_index, hasBuildSSC);
        if(ret<0)
            return ret;   //HSM error

        byte[] rapdu = new byte[2];
        ret = ICC_Transmit(capdu, ret/*apdulen*/, rapdu);
        if(ret<0)
            return ret; //read error

        byte[] sw = getICC_SW(rapdu, ret);
        if(is9000(sw)){
            return 0;
        }else{
            return getErrorCode(sw);
        }
    }

    /**硬件加密机校验秘钥
     * @param skey_index key索引号
     * @return 0 on success, otherwise an error code.
     */
    private int MC_ExternalAuth(int skey_index){
        LOG.d(TAG, "MC_ExternalAuth()");
        LOG.d(TAG, "   keyId=" + skey_index);

        // The 16-byte challenge must be fetched from the card first, because it is the input the
        // HSM uses to build the external-authentication command sent right after it.
        byte[] data = new byte[0x10];
        //random
        int ret    = CMD_GetChallenge(data);    //data's length =0x10
        if(ret<0)
            return ret;
        LOG.d(TAG, "random=" + HexSupport.toHexFromBytes(data));

        return CMD_ExternalAuth(skey_index, data); //0或错误码
    }

    /**复位
     * @return 成功: 0  其余失败
     * 读取熔断值, 必要时建立安全通道
     */
    public int MC_Reset(){
        int ret;
        LOG.d(TAG, "MC_Reset()");

        // Clearing first means a failed reset leaves cos_ver as "", the card type UNKNOWN and no
        // secure channel.
        ClearCacheValue();
        // Selects DF01. On success, cos_ver holds the version bytes that guessCardTypeByCOSVer
        // examines.
        ret = CMD_Select_MF(new byte[]{ (byte) 0xDF, 0x01 });
        if(ret==0){
            g_card_type = guessCardTypeByCOSVer();
        }else{
            //no MF: try AT88SC102
            g_card_type = guessCardType102();
            if(g_card_type==CARD_TYPE_UNKNOWN)
                return ret;
        }

        //encrypted card: SSC needed when EZ1 fuse is burned
        if(g_card_type==CARD_TYPE_SLE4442){
            otp_fuse = MC_Read_Fuse(CARD_AREA_OTP_FUSE);
            LOG.d(TAG, "otp_fuse=" + otp_fuse);

            ez1_fuse = MC_Read_Fuse(CARD_AREA_EZ1_FUSE);
            LOG.d(TAG, "ez1_fuse=" + ez1_fuse);

            // Only an EZ1 fuse value of exactly 0 triggers the secure channel. An error code
            // stored in ez1_fuse leaves the card in plaintext mode.
            if(ez1_fuse==0x00){
                LOG.d(TAG, "ez1_fuse=0, must create the SSC");
                // Lowered before authentication, so it stays at 239 even if the authentication or
                // channel setup below fails.
                max_data_slice_size = 0xEF; //smaller slices for encrypted transfer
                // The reader authenticates with HSM key AK3 before the channel is built; if this
                // fails, CMD_Create_SSC is not attempted.
                ret = MC_ExternalAuth(HSM.AK3);
                if(ret!=0){
                    LOG.e(TAG, "Reader Authorization failed, ret="+ret);
                    return ret;
                }else{
                    LOG.d(TAG, "Reader Authorization successful");
                }
                //create SSC
                ret = CMD_Create_SSC();
                if(ret!=0){
                    LOG.e(TAG, "Create SSC failed, ret="+ret);
                    return ret;
                }else{
                    LOG.d(TAG, "Create SSC successful");
                    // Set only after all three channel exchanges return 0. From here on, EZ2,
                    // SLE4442 and PIN commands are encrypted.
                    hasBuildSSC = true;
                }
            }
        }

        return 0;
    }

    //底层COS版本号, updated when the MF is selected.
    public String MC_GetCosVersion(){
        // Returns null before the first reset, "" if the last select failed, and otherwise six hex
        // characters.
        LOG.d(TAG, "MC_GetCosVersion()");
        LOG.d(TAG, "   ret ver="+cos_ver);
        return cos_ver;
    }

    //get the type of card
    //ret =-100, UNKNOWN; otherwise CARD_TYPE_*
    public int ICC_GetCardType()
    {
        LOG.d(TAG, "ICC_GetCardType()");
        LOG.d(TAG, "   ret="+g_card_type);
        return g_card_type;
    }

    //Check whether is the Cos_ver
    private int guessCardTypeByCOSVer()
    {
        LOG.d(TAG, "guessCardTypeByCOSVer()");

        int ret = CARD_TYPE_UNKNOWN;
        // The version is the only criterion. Any other COS version, including a select that
        // succeeded, leaves the type UNKNOWN.
        if(cos_ver!=null && cos_ver.equalsIgnoreCase(COS_VER_SLE4442_ENN)){
            ret = CARD_TYPE_SLE4442;
            LOG.d(TAG, "   ret=CARD_TYPE_SLE4442");
        }else{
            LOG.e(TAG, "   ret=CARD_TYPE_UNKNOWN");
        }
        return ret;
    }

    //AT102: detect by reading the FZ zone
    private int guessCardType102()
    {
        LOG.d(TAG, "guessCardType102()");
        int ret = CARD_TYPE_UNKNOWN;
        byte[] data = new byte[2];
        // Reads 2 bytes from offset 0 of the fuse zone; any positive result marks the card as
        // AT88SC102.
        int read_ret = CMD_Read_Data102(AT88SC102_ZONE_TYPE_FZ, 0, 2, data, 0);
        if(read_ret>0){
            ret = CARD_TYPE_AT88SC102;
            LOG.d(TAG, "   ret=CARD_TYPE_AT88SC102");
        }else{
            LOG.e(TAG, "   ret=CARD_TYPE_UNKNOWN");
        }
        return ret;
    }

    /**SLE4442读数据
     * @param sle4442_zone SLE4442_ZONE_TYPE_MZ, SLE4442_ZONE_TYPE_PZ, SLE4442_ZONE_TYPE_SZ
     * @param data_offset   start address in the zone
     * @param data_len      Except (0<offset+data_len<=256) for MZ, (<=4) for PZ and SZ
     * @return return >0, read length; other, error.
     */
    public int MC_Read_SLE4442(int sle4442_zone, int data_offset, int data_len, byte[] outdata){
        LOG.d(TAG, "MC_Read_SLE4442()");
        LOG.d(TAG, "   zone="+sle4442_zone+" (" + getZoneName(CARD_TYPE_SLE4442, sle4442_zone) + ")");

        int area;
        switch(sle4442_zone){
            case SLE4442_ZONE_TYPE_MZ:
                // The main zone spans 256 bytes. For example, offset 200 with length 60 gives 260
                // and is rejected.
                if( (data_offset<0) || (data_len<=0) || ((data_offset+data_len)>MAX_4442_MZ_LENGTH) )
                    return Error.ERR_INVALID_PARAMETER; //invalid parameter
                area = CARD_AREA_4442_MZ; //map main block
                break;
            case SLE4442_ZONE_TYPE_PZ:
                if( (data_offset<0) || (data_len<=0) || ((data_offset+data_len)>4) )
                    return Error.ERR_INVALID_PARAMETER;
                area = CARD_AREA_4442_PZ; //map pro block
                break;
            case SLE4442_ZONE_TYPE_SZ:
                if( (data_offset<0) || (data_len<=0) || ((data_offset+data_len)>SECURE_BLOCK_LENGTH) )
                    return Error.ERR_INVALID_PARAMETER;
                // The secure zone is not read from the card. The try counter is queried, byte 3 of
                // the cache is rebuilt from it, and data_len cached bytes starting at data_offset
                // are copied into outdata. The method returns 4, whatever data_len was.
                try {
                    int ret = MC_PAC_SLE4442();
                    if(ret<0) return ret;
                    sle4442_sz[3] = getSCData3(ret);
                    System.arraycopy(sle4442_sz, data_offset, outdata, 0, data_len);
                    return sle4442_sz.length;
                }catch (Exception ex){
                    // A null or short outdata throws inside the try and is reported as
                    // ERR_BUFFER_TOO_SMALL.
                    ex.printStackTrace();
                    return Error.ERR_BUFFER_TOO_SMALL; //outdata too small
                }
            default:
                return Error.ERR_INVALID_PARAMETER;
        }

        // Data is always written into outdata starting at index 0, whatever data_offset is. The
        // second slice lands at index max_data_slice_size.
        if(data_len<=max_data_slice_size){
            //Phase 1
            return CMD_Read_Data(area, data_offset, data_len, outdata, 0);
        }else{
            //Phase 2.1
            int ret1 = CMD_Read_Data(area, data_offset, max_data_slice_size, outdata, 0);
            if(ret1<0) return ret1;
            //Phase 2.2
            int ret2 = CMD_Read_Data(area, data_offset+max_data_slice_size, data_len-max_data_slice_size, outdata, max_data_slice_size);
            if(ret2<0) return ret2;
            return ret1+ret2;
        }
    }

    /**SLE4442写数据
     * @param sle4442_zone
     * @param data_offset Except (0<offset+data_len<=256) for MZ, (<=32) for PZ
     * @param indata
     * @param indata_offset indata's offset
     * @param data_len
     * @return 0: successful, other failed.
     */
    public int MC_Write_SLE4442(int sle4442_zone, int data_offset, byte[] indata, int indata_offset, int data_len){
        LOG.d(TAG, "MC_Write_SLE4442()");
        LOG.d(TAG, "   zone="+sle4442_zone+" (" + getZoneName(CARD_TYPE_SLE4442, sle4442_zone) + ")");
        LOG.d(TAG, "   start_address=" + data_offset);
        LOG.d(TAG, "   write_data=" + (indata == null ? "null" : HexSupport.toHexFromBytes(indata)));
        LOG.d(TAG, "   data_offset=" + indata_offset);
        LOG.d(TAG, "   write_len=" + data_len);

        int area;
        switch(sle4442_zone){
            case SLE4442_ZONE_TYPE_MZ:
                // Rejects ranges past the 256-byte main zone before any card I/O.
                if( (data_offset<0) || (data_len<=0) || ((data_offset+data_len)>MAX_4442_MZ_LENGTH) )
                    return Error.ERR_INVALID_PARAMETER; //invalid parameter
                area = CARD_AREA_4442_MZ; //map main block
                break;
            case SLE4442_ZONE_TYPE_PZ:
                if( (data_offset<0) || (data_len<=0) || ((data_offset+data_len)>PROTECTED_BLOCK_LENGTH) )
                    return Error.ERR_INVALID_PARAMETER;
                area = CARD_AREA_4442_PZ; //map pro block
                break;
            case SLE4442_ZONE_TYPE_SZ:
                // The secure zone is changed only through MC_UpdatePIN_SLE4442, which is what
                // writeSecureBlock calls.
                LOG.e(TAG,"   sz can't be written");
                return Error.ERR_INVALID_PARAMETER; //can't be written
            default:
                return Error.ERR_INVALID_PARAMETER;
        }

        // As with reads, a long write becomes two commands. With a slice size of 239, a 256-byte
        // write sends indata bytes 0 to 238, then 17 bytes starting at indata_offset + 239. If the
        // first command fails, the second is not sent.
        if(data_len<=max_data_slice_size){
            return CMD_Write_Data(area, data_offset, data_len, indata, indata_offset);
        }else{
            //Phase 1
            int ret1 = CMD_Write_Data(area, data_offset, max_data_slice_size, indata, indata_offset+0);
            if(ret1!=0){
                return ret1;
            }
            //Phase 2
            int ret2 = CMD_Write_Data(area, data_offset+max_data_slice_size, data_len-max_data_slice_size, indata, indata_offset+max_data_slice_size);
            if(ret2!=0)
                return ret2;
        }
        return 0;
    }

    /**校验PIN
     * @param password 密码3个字节
     * @param pac  剩余校验次数
     * @return  return 0, 成功.否则, 失败.
     */
    public int MC_VerifyPIN_SLE4442(byte[] password, int[] pac){
        LOG.d(TAG, "MC_VerifyPIN_SLE4442()");

        int ret = CMD_Verify_PIN(password);
        // On success, the verified PIN is cached in bytes 0 to 2, and byte 3 becomes
        // getSCData3(3), which is 0xFF.
        if(ret==0){
            System.arraycopy(password, 0, sle4442_sz, 0, 3);
            sle4442_sz[3] = getSCData3(3);
        }else if( (ret<=Error.ERR_SW_63C0) && (ret>=Error.ERR_SW_63C8)  ){
            //SW 63Cx: x tries left
            int count = (Error.ERR_SW_63C0 - ret);
            if(count<0) count=0;
            Arrays.fill(sle4442_sz, 0, 3, (byte) 0xFF);
            sle4442_sz[3] = getSCData3(count);
            // pac may be null or empty; the count is written to pac[0] only when there is room.
            if(pac!=null && pac.length>=1)
                pac[0] = count;
        }else{
            // Any other failure clears the cached PIN bytes and shows a counter of 0 (0xF8).
            Arrays.fill(sle4442_sz, 0, 3, (byte) 0xFF);
            sle4442_sz[3] = getSCData3(0);
        }
        return ret;
    }
    //SLE4442修改PIN
    public int MC_UpdatePIN_SLE4442(byte[] pin)
    {
        LOG.d(TAG, "MC_UpdatePIN_SLE4442()");

        if(pin==null||(pin.length!=3)){
            return Error.ERR_INVALID_PARAMETER; //invalid parameter
        }

        int ret = CMD_Update_PIN(pin);
        // Updates the security cache the same way as MC_VerifyPIN_SLE4442, but reports no
        // remaining count to the caller.
        if(ret==0){
            System.arraycopy(pin, 0, sle4442_sz, 0, 3);
            sle4442_sz[3] = getSCData3(3);
        }else if( (ret<=Error.ERR_SW_63C0) && (ret>=Error.ERR_SW_63C8)  ){
            int count = (Error.ERR_SW_63C0 - ret);
            if(count<0) count=0;
            Arrays.fill(sle4442_sz, 0, 3, (byte) 0xFF);
            sle4442_sz[3] = getSCData3(count);
        }else{
            Arrays.fill(sle4442_sz, 0, 3, (byte) 0xFF);
            sle4442_sz[3] = getSCData3(0);
        }
        return ret;
    }
    //返回值: PIN剩余次数或错误码
    public int MC_PAC_SLE4442()
    {
        LOG.d(TAG, "MC_PAC_SLE4442()");

        // Returns the card's remaining-try byte or a negative code; nothing is cached here.
        // MC_Read_SLE4442 caches the value when serving the secure zone.
        int ret = CMD_Get_PIN_Error_Counter();
        if(ret<0){
            LOG.e(TAG, "   failed, ret=" + ret);
        }else{
            LOG.d(TAG, "   pac=" + ret);
        }
        return ret;
    }

    /**复位白卡: 外部认证后擦除卡
     * @param mode FACTORY_BLANK_CARD(0) or USER_BLANK_CARD(1)
     * @return return 0, 成功; 否则, 失败
     */
    public int MC_RestoreBlankCard(int mode)
    {
        LOG.d(TAG, "MC_RestoryBlankCard()");
        LOG.d(TAG, "   mode=" + mode);

        //Phase 1: check parameter
        if( (mode!=FACTORY_BLANK_CARD)&& (mode!=USER_BLANK_CARD) ){
            LOG.e(TAG, "err: invalid parameter");
            return Error.ERR_INVALID_PARAMETER;
        }
        //Phase 2: auth
        int ret;
        // The factory erase authenticates with AK1 and the user erase with AK0. The erase command
        // is sent only after the authentication returns 0.
        if(mode==FACTORY_BLANK_CARD){
            ret = MC_ExternalAuth(HSM.AK1);
        }else{
            ret = MC_ExternalAuth(HSM.AK0);
        }
        if(ret!=0){
            LOG.e(TAG,"err:ExternalAuth failed, ret="+ret);
            return ret;
        }

        //Phase 3: erase
        ret = CMD_Erase_Card(mode);
        // After a successful erase, MC_Reset reloads card type, fuses and channel state. This
        // method still returns the erase result, whatever MC_Reset returns.
        if(ret==0){
            //reload card state
            MC_Reset();
        }
        return ret;
    }

    /**系统区写
     * @param card_area CARD_AREA_OTP_DATA, CARD_AREA_EZ1_UUID, CARD_AREA_EZ1_INFO, CARD_AREA_EZ2_DATA
     * @param data_offset except(0<=offset, 0<offset+data_len<=area_len)
     * @param indata
     * @param indata_offset     except(0<=indata_offset)
     * @param data_len          except(0<len, offset+len<=area_len)
     * @return return 0 on success, otherwise an error code.
     */
    public int MC_Write_SystemArea(int card_area, int data_offset, byte[] indata, int indata_offset, int data_len){
        LOG.d(TAG, "MC_Write_SystemArea()");
        LOG.d(TAG, "   area=" + card_area);
        LOG.d(TAG, "   start_address=" + data_offset);
        LOG.d(TAG, "   write_data=" + (indata == null ? "null" : HexSupport.toHexFromBytes(indata)));
        LOG.d(TAG, "   data_offset=" + indata_offset);
        LOG.d(TAG, "   write_len=" + data_len);

        // Each area's bound is its cache buffer's length: 32 for OTP data, 16 for the UUID, 100
        // for EZ1 info and 128 for EZ2.
        int area_len;
        switch (card_area){
            case CARD_AREA_OTP_DATA:
                area_len = otp_data.length;
                break;
            case CARD_AREA_EZ1_UUID:
                area_len = ez1_uuid.length;
                break;
            case CARD_AREA_EZ1_INFO:
                area_len = ez1_info.length;
                break;
            case CARD_AREA_EZ2_DATA:
                area_len = ez2_data.length;
                break;
            default:
                return Error.ERR_INVALID_PARAMETER;
        }
        if(indata_offset<0)
            return Error.ERR_INVALID_PARAMETER; //invalid parameter
        // For example, an EZ2 write at offset 100 with length 40 gives 140 > 128 and is rejected.
        // indata is not checked against data_len here.
        if( (data_offset<0) || (data_len<=0) || ((data_offset+data_len)>area_len) )
            return Error.ERR_INVALID_PARAMETER;  //parameter error

        int ret = 0;
        // EZ2 writes are encrypted by CMD_Write_Data when a secure channel exists; the other three
        // areas are always sent in plaintext.
        if(data_len<=max_data_slice_size){
            ret = CMD_Write_Data(card_area, data_offset, data_len, indata, indata_offset);
        }else{
            int ret1 = CMD_Write_Data(card_area, data_offset, max_data_slice_size, indata, indata_offset+0);
            if(ret1!=0)
                return ret1;
            int ret2 = CMD_Write_Data(card_area, data_offset+max_data_slice_size, data_len-max_data_slice_size, indata, indata_offset+max_data_slice_size);
            if(ret2!=0)
                return ret2;
            ret = 0;
        }
        return ret;
    }


    /**系统区域读
     * @param card_area
     * @param data_offset except(0<=offset, 0<offset+data_len<=area_len)
     * @param outdata
     * @param data_len except(0<len, offset+len<=area_len)
     * @return: return the length of data had been read.
     */
    public int MC_Read_SystemArea(int card_area, int data_offset, int data_len, byte[] outdata){
        LOG.d(TAG, "MC_Read_SystemArea()");
        LOG.d(TAG, "   area=" + card_area);
        LOG.d(TAG, "   start_address=" + data_offset);
        LOG.d(TAG, "   read_len=" + data_len);


        // Uses the same area bounds as MC_Write_SystemArea. The bytes read land in outdata
        // starting at index 0.
        int area_len;
        switch (card_area){
            case CARD_AREA_OTP_DATA:
                area_len = otp_data.length;
                break;
            case CARD_AREA_EZ1_UUID:
                area_len = ez1_uuid.length;
                break;
            case CARD_AREA_EZ1_INFO:
                area_len = ez1_info.length;
                break;
            case CARD_AREA_EZ2_DATA:
                area_len = ez2_data.length;
                break;
            default:
                return Error.ERR_INVALID_PARAMETER;
        }
        if(data_offset<0)
            return Error.ERR_INVALID_PARAMETER;
        if( (data_offset<0) || (data_len<=0) || ((data_offset+data_len)>area_len) )
            return Error.ERR_INVALID_PARAMETER;  //parameter error

        if(data_len<=max_data_slice_size){
            return CMD_Read_Data(card_area, data_offset, data_len, outdata, 0);
        }else{
            //Phase 1
            int ret1 = CMD_Read_Data(card_area, data_offset, max_data_slice_size, outdata, 0);
            // A slice result of 0 or less stops the read and is returned as is.
            if(ret1<=0)
                return ret1;
            //Phase 2
            int ret2 = CMD_Read_Data(card_area, data_offset+max_data_slice_size, data_len-max_data_slice_size, outdata, max_data_slice_size);
            if(ret2<=0)
                return ret2;
            return ret1+ret2;
        }
    }

    /**
     * @param zone                      AT88SC102 zone
     * @param data_offset               数据偏移量
     * @param data_len                  数据长度, offset+data_len不能跨越区域边界
     * @param outdata
     * @param outdata_offset            outdata存放偏移量
     * @return the length read on success, otherwise an error code.
     */
    public int MC_Read_AT88SC102(int zone, int data_offset, int data_len, byte[] outdata, int outdata_offset){
        LOG.d(TAG, "MC_Read_AT88SC102()");
        LOG.d(TAG, "   zone="+zone+" (" + getZoneName(CARD_TYPE_AT88SC102, zone) + ")");

        int zone_len;
        // Sets each zone's size, checks offset + length against it, and rejects negative offsets
        // and non-positive lengths. For example, IZ is 8 bytes, so offset 6 with length 4 is
        // rejected.
        switch (zone){
            case AT88SC102_ZONE_TYPE_FZ:
            case AT88SC102_ZONE_TYPE_SCAC:
                zone_len = 2;
                if( (data_offset<0)||(data_len<=0)||((data_offset+data_len)>zone_len) )
                    return Error.ERR_INVALID_PARAMETER; //invalid parameter
                break;
            case AT88SC102_ZONE_TYPE_IZ:
            case AT88SC102_ZONE_TYPE_CPZ:
                zone_len = 8;
                if( (data_offset<0)||(data_len<=0)||((data_offset+data_len)>zone_len) )
                    return Error.ERR_INVALID_PARAMETER;
                break;
            case AT88SC102_ZONE_TYPE_AZ1:
            case AT88SC102_ZONE_TYPE_AZ2:
                zone_len = 64;
                if( (data_offset<0)||(data_len<=0)||((data_offset+data_len)>zone_len) )
                    return Error.ERR_INVALID_PARAMETER;
                break;
            case AT88SC102_ZONE_TYPE_MTZ:
                zone_len = 2;
                if( (data_offset<0)||(data_len<=0)||((data_offset+data_len)>zone_len) )
                    return Error.ERR_INVALID_PARAMETER;
                break;
            /**************以下为特殊zone******************/
            case AT88SC102_ZONE_TYPE_BLOCK_WRITE_ERASE:
            case AT88SC102_ZONE_TYPE_BLOCK_MANUFACTURER_FUSE:
            case AT88SC102_ZONE_TYPE_BLOCK_ISSUER_FUSE:
                zone_len = 2;
                if( (data_offset<0)||(data_len<=0)||((data_offset+data_len)>zone_len) )
                    return Error.ERR_INVALID_PARAMETER;
                break;
            case AT88SC102_ZONE_TYPE_BLOCK_EC2EN_FUSE:
                zone_len = 1;
                if( (data_offset<0)||(data_len<=0)||((data_offset+data_len)>zone_len) )
                    return Error.ERR_INVALID_PARAMETER;
                break;
            case AT88SC102_ZONE_TYPE_EC:
                zone_len = 16;
                if( (data_offset<0)||(data_len<=0)||((data_offset+data_len)>zone_len) )
                    return Error.ERR_INVALID_PARAMETER;
                break;
            case AT88SC102_ZONE_TYPE_MFZ:
                zone_len = 2;
                if( (data_offset<0)||(data_len<=0)||((data_offset+data_len)>zone_len) )
                    return Error.ERR_INVALID_PARAMETER;
                break;
            default:
                return Error.ERR_INVALID_PARAMETER;
        }

        // Unlike the SLE4442 reads, this path honours outdata_offset. The second slice lands at
        // outdata_offset + max_data_slice_size.
        if(data_len<=max_data_slice_size){
            return CMD_Read_Data102(zone, data_offset, data_len, outdata, outdata_offset);
        }else{
            //Phase 1
            int ret1 = CMD_Read_Data102(zone, data_offset, max_data_slice_size, outdata, outdata_offset);
            if(ret1<0)
                return ret1;
            //Phase 2
            int ret2 = CMD_Read_Data102(zone, data_offset+max_data_slice_size, data_len-max_data_slice_size, outdata, outdata_offset+max_data_slice_size);
            if(ret2<0)
                return ret2;
            return ret1+ret2;
        }
    }


    /**
     * Used only in log lines; ids outside the six areas log as "Unknown Area".
     */
    private String getAreaName(int card_area){
        String name;
        switch (card_area){
            case CARD_AREA_OTP_DATA:
                name = "OTP.Data";
                break;
            case CARD_AREA_EZ1_UUID:
                name = "EZ1.UUID";
                break;
            case CARD_AREA_EZ1_INFO:
                name = "EZ1.Info";
                break;
            case CARD_AREA_EZ2_DATA:
                name = "EZ2.Data";
                break;
            case CARD_AREA_4442_MZ:
                name = "4442.MZ";
                break;
            case CARD_AREA_4442_PZ:
                name = "4442.PZ";
                break;
            default:
                name = "Unknown Area";
                break;
        }
        return name;
    }

    //Security status byte 3: 0xF8 with one low bit set per remaining try (from bit2 down)
    private byte getSCData3(int counter){
        // Starts at 0xF8 and sets one bit per remaining try, from bit 2 downward. 0 gives 0xF8, 1
        // gives 0xFC, 2 gives 0xFE and 3 gives 0xFF. After three tries bit becomes 0, so larger
        // counters such as 8 also give 0xFF.
        byte ret = (byte)0xF8;
        byte bit = 0x04;
        while(counter>0){
            ret |= bit;
            bit >>=1;
            counter--;
        }
        return ret;
    }

    //zone name for the given card type, "" if unknown
    private String getZoneName(int card_type, int zone_id){
        // Returns "" for an unknown card type or zone id. Only log lines use the result, and the
        // SLE4442 secure zone is logged as "CZ".
        String zone_name = "";

        if(card_type==CARD_TYPE_AT88SC102){
            switch (zone_id){
                case AT88SC102_ZONE_TYPE_FZ:
                    zone_name = "FZ";
                    break;
                case AT88SC102_ZONE_TYPE_IZ:
                    zone_name = "IZ";
                    break;
                case AT88SC102_ZONE_TYPE_SC:
                    zone_name = "SC";
                    break;
                case AT88SC102_ZONE_TYPE_SCAC:
                    zone_name = "SCAC";
                    break;
                case AT88SC102_ZONE_TYPE_MTZ:
                    zone_name = "MTZ";
                    break;
                case AT88SC102_ZONE_TYPE_MFZ:
                    zone_name = "MFZ";
                    break;
                case AT88SC102_ZONE_TYPE_CPZ:
                    zone_name = "CPZ";
                    break;
                case AT88SC102_ZONE_TYPE_AZ1:
                    zone_name = "AZ1";
                    break;
                case AT88SC102_ZONE_TYPE_EZ1:
                    zone_name = "EZ1";
                    break;
                case AT88SC102_ZONE_TYPE_AZ2:
                    zone_name = "AZ2";
                    break;
                case AT88SC102_ZONE_TYPE_EZ2:
                    zone_name = "EZ2";
                    break;
                case AT88SC102_ZONE_TYPE_EC:
                    zone_name = "EC";
                    break;
                /****************************************/
                case AT88SC102_ZONE_TYPE_BLOCK_WRITE_ERASE:
                    zone_name = "BLOCK_WRITE_ERASE";
                    break;
                case AT88SC102_ZONE_TYPE_BLOCK_MANUFACTURER_FUSE:
                    zone_name = "BLOCK_MANUFACTURER_FUSE";
                    break;
                case AT88SC102_ZONE_TYPE_BLOCK_EC2EN_FUSE:
                    zone_name = "BLOCK_EC2EN_FUSE";
                    break;
                case AT88SC102_ZONE_TYPE_BLOCK_ISSUER_FUSE:
                    zone_name = "BLOCK_ISSUER_FUSE";
                    break;
            }
        }else if(card_type==CARD_TYPE_SLE4442){
            switch (zone_id){
                case SLE4442_ZONE_TYPE_MZ:
                    zone_name = "MZ";
                    break;
                case SLE4442_ZONE_TYPE_PZ:
                    zone_name = "PZ";
                    break;
                case SLE4442_ZONE_TYPE_SZ:
                    zone_name = "CZ";
                    break;
            }
        }else if(card_type==CARD_TYPE_AT88SC1608){
            switch (zone_id){
                case AT88SC1608_ZONE_TYPE_UZ0:
                    zone_name = "UZ0";
                    break;
                case AT88SC1608_ZONE_TYPE_UZ1:
                    zone_name = "UZ1";
                    break;
                case AT88SC1608_ZONE_TYPE_UZ2:
                    zone_name = "UZ2";
                    break;
                case AT88SC1608_ZONE_TYPE_UZ3:
                    zone_name = "UZ3";
                    break;
                case AT88SC1608_ZONE_TYPE_UZ4:
                    zone_name = "UZ4";
                    break;
                case AT88SC1608_ZONE_TYPE_UZ5:
                    zone_name = "UZ5";
                    break;
                case AT88SC1608_ZONE_TYPE_UZ6:
                    zone_name = "UZ6";
                    break;
                case AT88SC1608_ZONE_TYPE_UZ7:
                    zone_name = "UZ7";
                    break;
                case AT88SC1608_ZONE_TYPE_CZ:
                    zone_name = "CZ";
                    break;
                case AT88SC1608_ZONE_TYPE_FZ:
                    zone_name = "FZ";
                    break;
            }
        }

        return zone_name;
    }

    /**
     * 获取SDK版本号
     * @return SDK版本号，"x.x.x.XXXXXXXX"
     */
    public String getSDKVersion() {
        return SDK_VERSION;
    }

}
