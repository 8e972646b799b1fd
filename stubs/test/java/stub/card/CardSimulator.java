// Stand-in for the IC card a customer holds to the phone (or inserts into the Bluetooth reader): the card device itself.
package stub.card;

import android.nfc.Tag;
import android.os.Bundle;

/**
 * The card simulator. One card is "present" at a time: the NFC shadow (ShadowSimIsoDep) and later readers hand every
 * APDU to present().transceive(apdu). remove() takes the card away: connect() and transceive() then fail.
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
        return new Sle4442Card(false, "0000012345");
    }

    /** An encrypted SLE4442 (EZ1 fuse burned: LogicCard opens the secure channel). */
    public static Sle4442Card encryptedSle4442() {
        return new Sle4442Card(true, "0000067890");
    }

    public static At88sc102Card at88sc102() {
        return new At88sc102Card();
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
