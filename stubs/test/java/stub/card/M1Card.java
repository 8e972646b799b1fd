// Stand-in for an M1 (Mifare-like) RF gas card as the Bluetooth reader's storage-card commands (CLA FF) reach it.
package stub.card;

import com.garbebex.nfcardsdk.util.HexSupport;

import java.util.Arrays;

/**
 * 16 blocks of 16 bytes (sectors 0..3, block 4n+3 = trailer: key A | access bits | key B). GET UID (FF CA), LOAD KEY
 * (FF 82, one key slot), GENERAL AUTHENTICATE (FF 86 data 01 00 block 60|61 00: key A reads, key B reads and
 * writes the sector), READ / UPDATE BINARY (FF B0 / FF D6 00 block 10). Trailers are not readable or writable here.
 */
public class M1Card extends CardSimulator.Card {

    public final byte[][] blocks = new byte[16][16];
    private byte[] key;
    private int authSector = -1;
    private boolean keyB;

    M1Card(String cardNo) {
        blocks[0] = HexSupport.toBytesFromHex("A1B2C3D4" + "04" + "08" + "0400" + "6263646566676869");
        for (int s = 0; s < 4; s++) {
            blocks[4 * s + 3] = HexSupport.toBytesFromHex("FFFFFFFFFFFF" + "7F078869" + "B0B1B2B3B4B5");
        }
        Arrays.fill(blocks[6], (byte) 0xFF);
        Sle4442Card.put(blocks[6], 0, cardNo + "01000007D00001");
    }

    @Override
    public void powerOn() {
        authSector = -1;
    }

    @Override
    public byte[] transceive(byte[] a) {
        if (a[0] != (byte) 0xFF) {
            return CardSimulator.sw(0x6E00);
        }
        int block = a[3] & 0xFF;
        switch (a[1] & 0xFF) {
            case 0xCA:
                return Sle4442Card.cat(Arrays.copyOf(blocks[0], 4), Sle4442Card.OK);
            case 0x82:
                key = Arrays.copyOfRange(a, 5, a.length);
                return Sle4442Card.OK;
            case 0x86: {
                // GENERAL AUTHENTICATE here uses only the block and the key type; the key number
                // at a[9] and LOAD KEY's P2 are ignored, unlike PC/SC readers, which keep several
                // key slots.
                int b = a[7] & 0xFF, type = a[8] & 0xFF;
                byte[] trailer = blocks[(b / 4) * 4 + 3];
                byte[] want = type == 0x60 ? Arrays.copyOf(trailer, 6) : Arrays.copyOfRange(trailer, 10, 16);
                boolean ok = b < 16 && key != null && Arrays.equals(key, want);
                authSector = ok ? b / 4 : -1;
                keyB = type == 0x61;
                return ok ? Sle4442Card.OK : CardSimulator.sw(0x6300);
            }
            case 0xB0:
            case 0xD6:
                if (block >= 16 || block % 4 == 3) {
                    return CardSimulator.sw(0x6A82);
                }
                // Rights here follow only which key authenticated, not the trailer's access bits
                // as on a real MIFARE Classic card.
                if (authSector != block / 4 || (a[1] == (byte) 0xD6 && !keyB)) {
                    return CardSimulator.sw(0x6982);
                }
                if (a[1] == (byte) 0xB0) {
                    return Sle4442Card.cat(blocks[block].clone(), Sle4442Card.OK);
                }
                if (a.length != 21) {
                    return CardSimulator.sw(0x6700);
                }
                blocks[block] = Arrays.copyOfRange(a, 5, 21);
                return Sle4442Card.OK;
            default:
                return CardSimulator.sw(0x6D00);
        }
    }
}
