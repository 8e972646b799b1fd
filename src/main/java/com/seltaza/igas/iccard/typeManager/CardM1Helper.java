/*
 * Reads and writes three data blocks of an M1 card with storage-card APDUs sent through
 * CardHelper.apdu. Reading authenticates with key A and joins the blocks into the image; the
 * password step authenticates with key B, and writing then updates only the blocks the new data
 * touches, built from the stored image. The write relies on that key-B authentication and on the
 * image read earlier in the same run.
 */
package com.seltaza.igas.iccard.typeManager;

import com.garbebex.nfcardsdk.exception.APDUException;
import com.garbebex.nfcardsdk.exception.ReaderException;
import com.garbebex.nfcardsdk.util.HexSupport;
import com.seltaza.igas.iccard.Enums.ICCardTypeEnum;
import com.seltaza.igas.iccard.cardReader.CardReaderImpl;

import java.util.Arrays;

/**
 * M1 (Mifare-like) RF card, through the reader's storage-card commands (CLA FF: GET UID CA, LOAD KEY 82,
 * AUTHENTICATE 86, READ B0, UPDATE D6 of 16-byte blocks). Image = the data blocks 4..6 of sector 1, read with the
 * public key A; password = the sector's 6-byte key B, which allows writing.
 */
public class CardM1Helper extends CardHelper {
    private static final int FIRST_BLOCK = 4, BLOCKS = 3;
    private static final byte[] READ_KEY = HexSupport.toBytesFromHex("FFFFFFFFFFFF");

    public CardM1Helper(CardReaderImpl cardReader) {
        super(ICCardTypeEnum.CM1RFID, cardReader);
    }

    @Override
    protected String open() throws ReaderException, APDUException {
        // Any card that answers GET UID with 9000 passes and the UID is not used; a card that does
        // not answer fails INIT with a type error.
        apdu("FFCA000000", new byte[0]);
        return null;
    }

    @Override
    protected byte[] readImage() throws ReaderException, APDUException {
        // 0x60 selects key A for this authentication.
        authenticate(READ_KEY, 0x60);
        byte[] image = new byte[BLOCKS * 16];
        for (int i = 0; i < BLOCKS; i++) {
            // Example: i=1 sends FFB0000510, which reads block 5 into image bytes 16 to 31.
            System.arraycopy(apdu(String.format("FFB000%02X10", FIRST_BLOCK + i), new byte[0]), 0, image, i * 16, 16);
        }
        return image;
    }

    @Override
    protected void checkPass(byte[] pass) throws ReaderException, APDUException {
        try {
            authenticate(pass, 0x61);
        } catch (APDUException e) {
            // Rewrapped with SW 6A88, which does not start with 63, so verify shows the key-error
            // message instead of a tries count.
            throw new APDUException("密钥错误", e.getApdu(), "6A88");
        }
    }

    private void authenticate(byte[] key, int keyType) throws ReaderException, APDUException {
        apdu("FF82000006", key);
        // Authenticates block 4 with the key just loaded; one authentication covers the sector's
        // blocks 4 to 6.
        apdu("FF86000005", new byte[]{1, 0, FIRST_BLOCK, (byte) keyType, 0});
    }

    @Override
    protected void writeImage(int offset, byte[] data) throws ReaderException, APDUException {
        // Works on a copy, so the image field stays as it was read.
        byte[] updated = image.clone();
        System.arraycopy(data, 0, updated, offset, data.length);
        // Example: offset 20 with 8 bytes touches only block 20/16 = 1, so a single UPDATE writes
        // card block 5 with bytes 16 to 31.
        for (int block = offset / 16; block <= (offset + data.length - 1) / 16; block++) {
            apdu(String.format("FFD600%02X10", FIRST_BLOCK + block), Arrays.copyOfRange(updated, block * 16, block * 16 + 16));
        }
    }
}
