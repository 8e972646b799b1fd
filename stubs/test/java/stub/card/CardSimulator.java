// Stand-in for the IC card a customer holds to the phone (or inserts into the Bluetooth reader): the card device itself.
package stub.card;

import android.nfc.Tag;
import android.os.Bundle;

/**
 * The card simulator. One card is "present" at a time: the NFC shadow (ShadowSimIsoDep) and the Bluetooth reader
 * (BluetoothReaderDevice) hand every APDU to present().transceive(apdu). remove() takes the card away: connect() and
 * transceive() then fail.
 * <p>
 * The gas application's data, the same on every card type (offsets in the card image: SLE4442 main zone, AT88SC102
 * application zone 1, M1 blocks 4..6): 0x20 card number (5 bytes, 10 BCD digits), 0x25 card kind (01), 0x26 amount
 * on the card not yet taken by the meter (4 bytes big-endian, hundredths), 0x2A purchase count (2 bytes big-endian).
 */
public final class CardSimulator {

    /** One simulated card: takes a whole C-APDU, answers data || SW1 SW2. */
    public abstract static class Card {
        public abstract byte[] transceive(byte[] apdu);

        /** Power-on / new connection: drops the card's session state. */
        public void powerOn() {
        }
    }

    private static volatile Card present;

    private CardSimulator() {
    }

    public static void insert(Card card) {
        present = card;
    }

    public static void remove() {
        present = null;
    }

    public static Card present() {
        return present;
    }

    /** A plain SLE4442 (EZ1 fuse intact: no secure channel). */
    public static Sle4442Card plainSle4442() {
        return new Sle4442Card(false, "3201000001");
    }

    /** An encrypted SLE4442 (EZ1 fuse burned: LogicCard opens the secure channel). */
    public static Sle4442Card encryptedSle4442() {
        return new Sle4442Card(true, "3201000002");
    }

    public static At88sc102Card at88sc102() {
        return new At88sc102Card("3201000003");
    }

    public static M1Card m1() {
        return new M1Card("3201000004");
    }

    /** A discovered ISO-DEP tag, as NFC foreground dispatch hands it to the app. */
    public static Tag tag() {
        return Tag.createMockTag(new byte[]{0x04, 0x12, 0x34, 0x56}, new int[]{3 /* TagTechnology.ISO_DEP */},
                new Bundle[]{new Bundle()}, 0L);
    }

    static byte[] sw(int sw) {
        return new byte[]{(byte) (sw >> 8), (byte) sw};
    }
}
