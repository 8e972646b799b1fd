// Stand-in for an AT88SC102 memory card in the NFC carrier: no DF01 to select, zones read by READ BINARY;
// VERIFY (00 20) of the security code, UPDATE BINARY (00 D6) of application zone 1 once it is verified.
package stub.card;

import com.garbebex.nfcardsdk.util.HexSupport;

import java.util.Arrays;

public class At88sc102Card extends CardSimulator.Card {

    /** Zones by READ BINARY P1: 00 FZ, 01 IZ, 02 SC, 03 CPZ, 04 AZ1, 05 AZ2, 06 EC, 07 MTZ. */
    public final byte[][] zones = {
            HexSupport.toBytesFromHex("0F0F"),
            HexSupport.toBytesFromHex("8615000000024680"),
            HexSupport.toBytesFromHex("F0F0"),
            HexSupport.toBytesFromHex("FFFFFFFFFFFFFFFF"),
            new byte[64], new byte[64], new byte[16],
            HexSupport.toBytesFromHex("FFFF")};

    public int tries = 3;
    public boolean verified;

    At88sc102Card(String cardNo) {
        Arrays.fill(zones[4], (byte) 0xFF);
        Sle4442Card.put(zones[4], 0x20, cardNo + "0100000FA00002");
        Arrays.fill(zones[5], (byte) 0xFF);
        Arrays.fill(zones[6], (byte) 0xFF);
    }

    @Override
    public void powerOn() {
        verified = false;
    }

    @Override
    public byte[] transceive(byte[] a) {
        if (a[0] != 0x00) {
            return CardSimulator.sw(0x6E00);
        }
        if (a[1] == (byte) 0xA4) {
            return CardSimulator.sw(0x6A82);
        }
        if (a[1] == 0x20) { // VERIFY security code
            if (tries > 0 && Arrays.equals(Arrays.copyOfRange(a, 5, a.length), zones[2])) {
                tries = 3;
                verified = true;
                return Sle4442Card.OK;
            }
            tries = Math.max(tries - 1, 0);
            verified = false;
            return CardSimulator.sw(0x63C0 | tries);
        }
        if (a[1] == (byte) 0xD6) { // UPDATE BINARY, AZ1 only
            int off = a[3] & 0xFF, len = a[4] & 0xFF;
            if (a[2] != 4 || off + len > 64 || a.length != 5 + len) {
                return CardSimulator.sw(0x6A86);
            }
            if (!verified) {
                return CardSimulator.sw(0x6982);
            }
            System.arraycopy(a, 5, zones[4], off, len);
            return Sle4442Card.OK;
        }
        if (a[1] != (byte) 0xB0) {
            return CardSimulator.sw(0x6D00);
        }
        int zone = a[2] & 0xFF, off = a[3] & 0xFF, len = a[4] & 0xFF;
        if (zone >= zones.length) {
            return CardSimulator.sw(0x6A86);
        }
        if (off + len > zones[zone].length) {
            return CardSimulator.sw(0x6B00);
        }
        return Sle4442Card.cat(Arrays.copyOfRange(zones[zone], off, off + len), Sle4442Card.OK);
    }
}
