/*
 * Runs LogicCard against simulated cards through the NFC reader under Robolectric. The SLE4442
 * tests repeat every step on a plain and on an encrypted simulator, and check each call's result
 * against the simulator's own fields. PIN must come before writes, fuses are one-way until a
 * factory restore, and a missing tag fails with the reader's own error codes.
 */
package com.garbebex.nfcardsdk;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.nfc.tech.IsoDep;

import com.garbebex.nfcardsdk.exception.APDUException;
import com.garbebex.nfcardsdk.exception.ReaderException;
import com.garbebex.nfcardsdk.hsmimpl.HSMImpl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import stub.card.At88sc102Card;
import stub.card.CardSimulator;
import stub.card.Sle4442Card;

@RunWith(RobolectricTestRunner.class)
public class LogicCardTest {

    /**
     * The simulators start with this PIN, as the first successful checkPW shows.
     */
    private static final byte[] PIN = {(byte) 0xFF, (byte) 0xFF, (byte) 0xFF};
    private static final byte[] NEW_PIN = {0x12, 0x34, 0x56};

    /** Connects to the present card as WQCard4442 does: NfcReader over IsoDep.get(tag), reset, MC_Reset. */
    private static LogicCard open(CardSimulator.Card sim) throws ReaderException {
        CardSimulator.insert(sim);
        NfcReader reader = new NfcReader(IsoDep.get(CardSimulator.tag()));
        reader.reset();
        LogicCard card = new LogicCard(reader, new HSMImpl());
        // A nonzero MC_Reset fails the test here, before any card command runs.
        assertEquals(0, card.MC_Reset());
        return card;
    }

    /**
     * Runs checkPW expecting an APDUException and returns its response string; if the PIN is
     * accepted, fail() throws, so the return after it is never reached.
     */
    private static String checkPWFails(LogicCard card, byte[] pin) throws Exception {
        try {
            card.checkPW(pin);
            fail();
            return null;
        } catch (APDUException e) {
            return e.getResponse();
        }
    }

    @Test
    public void mainZoneAndPinOnPlainAndEncryptedCard() throws Exception {
        // Each pass opens a new simulator, so the plain run leaves no state behind for the
        // encrypted run.
        for (boolean encrypted : new boolean[]{false, true}) {
            Sle4442Card sim = encrypted ? CardSimulator.encryptedSle4442() : CardSimulator.plainSle4442();
            LogicCard card = open(sim);
            assertEquals(LogicCard.CARD_TYPE_SLE4442, card.ICC_GetCardType());
            assertEquals("010003", card.MC_GetCosVersion());
            // hasBuildSSC follows whether the simulator is the encrypted variant.
            assertEquals(encrypted, card.hasBuildSSC);
            // Main memory is 256 bytes, and reading all of it must match the simulator byte for
            // byte.
            assertArrayEquals(sim.mz, card.readBlock(0, 256));
            assertArrayEquals(sim.pz, card.readProtectedBlock());

            // The 252 bytes, written from offset 4, fill main memory exactly to its end: 4 + 252 =
            // 256.
            byte[] data = new byte[252];
            for (int i = 0; i < data.length; i++) {
                data[i] = (byte) (i * 7);
            }
            assertEquals(-1050, card.MC_Write_SLE4442(0, 4, data, 0, data.length)); // PIN not verified

            // Two wrong PINs in a row: the responses step from "6302" to "6301", and
            // MC_PAC_SLE4442 then reports 1, which matches the last digit.
            assertEquals("6302", checkPWFails(card, NEW_PIN));
            assertEquals("6301", checkPWFails(card, NEW_PIN));
            assertEquals(1, card.MC_PAC_SLE4442());
            assertEquals((byte) 0xFC, card.readSecureBlock()[3]);
            // A correct PIN restores the simulator's counter to 3 and marks it verified; writes
            // depend on this.
            card.checkPW(PIN);
            assertEquals(3, sim.tries);
            assertTrue(sim.verified);

            card.writeBlock(4, data.length, data);
            assertArrayEquals(data, card.readBlock(4, data.length));
            assertArrayEquals(data, Arrays.copyOfRange(sim.mz, 4, 256));
            // After this call the protection read-back must be exactly these four bytes; only the
            // first differs from 0xFF.
            card.writeProtectedBlock(4, 2, data);
            assertArrayEquals(new byte[]{(byte) 0xC0, -1, -1, -1}, card.readProtectedBlock());

            // After the update the old PIN is refused and the new one accepted, and the counter is
            // back at 3.
            assertEquals(0, card.MC_UpdatePIN_SLE4442(NEW_PIN));
            assertArrayEquals(NEW_PIN, sim.pin);
            assertEquals("6302", checkPWFails(card, PIN));
            card.checkPW(NEW_PIN);
            assertEquals(3, card.MC_PAC_SLE4442());
            // Once verified, the secure block reads back the three PIN bytes followed by 0xFF.
            assertArrayEquals(new byte[]{0x12, 0x34, 0x56, -1}, card.readSecureBlock());
        }
    }

    @Test
    public void fusesSystemAreasAndBlankCard() throws Exception {
        for (boolean encrypted : new boolean[]{false, true}) {
            Sle4442Card sim = encrypted ? CardSimulator.encryptedSle4442() : CardSimulator.plainSle4442();
            LogicCard card = open(sim);
            // A fuse reads 1 until it is burned and 0 after; the encrypted simulator starts with
            // its EZ1 fuse already at 0.
            assertEquals(1, card.MC_Read_Fuse(LogicCard.CARD_AREA_OTP_FUSE));
            assertEquals(encrypted ? 0 : 1, card.MC_Read_Fuse(LogicCard.CARD_AREA_EZ1_FUSE));

            // Each pair is an area code and its full size in bytes; every write covers the whole
            // area from offset 0.
            int[][] areas = {{LogicCard.CARD_AREA_OTP_DATA, 32}, {LogicCard.CARD_AREA_EZ1_UUID, 16},
                    {LogicCard.CARD_AREA_EZ1_INFO, 100}, {LogicCard.CARD_AREA_EZ2_DATA, 128}};
            for (int[] area : areas) {
                byte[] data = new byte[area[1]];
                // Each area is filled with its code plus 0x40, so the final check's 0x43 to 0x46
                // hold only if the four codes are 3, 4, 5 and 6 in that order and each write
                // reached the area's last byte.
                Arrays.fill(data, (byte) (area[0] + 0x40));
                assertEquals(0, card.MC_Write_SystemArea(area[0], 0, data, 0, data.length));
                byte[] out = new byte[data.length];
                // The read returns the number of bytes it copied, which here is the whole area.
                assertEquals(data.length, card.MC_Read_SystemArea(area[0], 0, data.length, out));
                assertArrayEquals(data, out);
            }
            assertArrayEquals(new byte[]{0x43, 0x44, 0x45, 0x46}, new byte[]{sim.otp[31], sim.uuid[15], sim.info[99], sim.ez2[127]});

            assertEquals(0, card.MC_Burn_Fuse(LogicCard.CARD_AREA_OTP_FUSE));
            assertEquals(0, sim.otpFuse);
            // Once the OTP fuse is burned, writing the OTP area is refused with -1049.
            assertEquals(-1049, card.MC_Write_SystemArea(LogicCard.CARD_AREA_OTP_DATA, 0, new byte[1], 0, 1));

            // A user-blank restore resets main memory to 0xFF and keeps the encrypted state; the
            // OTP fuse stays burned, so a second burn returns -1080.
            assertEquals(0, card.MC_RestoreBlankCard(LogicCard.USER_BLANK_CARD));
            assertEquals(-1, sim.mz[0x20]);
            assertEquals(encrypted, card.hasBuildSSC);
            assertEquals(-1080, card.MC_Burn_Fuse(LogicCard.CARD_AREA_OTP_FUSE));
            if (!encrypted) {
                assertEquals(0, card.MC_Burn_Fuse(LogicCard.CARD_AREA_EZ1_FUSE));
                // The reset is needed because hasBuildSSC is worked out again only at MC_Reset.
                assertEquals(0, card.MC_Reset());
                assertTrue(card.hasBuildSSC); // the burned EZ1 fuse turns the card encrypted
            }
            // A factory-blank restore clears the encrypted state and leaves the OTP fuse readable
            // as unburned on both cards.
            assertEquals(0, card.MC_RestoreBlankCard(LogicCard.FACTORY_BLANK_CARD));
            assertFalse(card.hasBuildSSC);
            assertEquals(1, card.MC_Read_Fuse(LogicCard.CARD_AREA_OTP_FUSE));
        }
    }

    @Test
    public void at88sc102Card() throws Exception {
        At88sc102Card sim = CardSimulator.at88sc102();
        LogicCard card = open(sim);
        assertEquals(LogicCard.CARD_TYPE_AT88SC102, card.ICC_GetCardType());
        // This card type reports an empty COS version rather than a version string.
        assertEquals("", card.MC_GetCosVersion());
        byte[] out = new byte[66];
        // The final argument is the offset into out, so the 64 bytes of AZ1 land at out[2..65];
        // the return value is the byte count.
        assertEquals(64, card.MC_Read_AT88SC102(LogicCard.AT88SC102_ZONE_TYPE_AZ1, 0, 64, out, 2));
        assertArrayEquals(sim.zones[4], Arrays.copyOfRange(out, 2, 66));
        // The IZ read is 8 bytes at offset 0 and must match the simulator's zones[1].
        assertEquals(8, card.MC_Read_AT88SC102(LogicCard.AT88SC102_ZONE_TYPE_IZ, 0, 8, out, 0));
        assertArrayEquals(sim.zones[1], Arrays.copyOf(out, 8));
    }

    @Test
    public void tagThatFailsToConnect() throws Exception {
        // With no card present, the tag cannot connect.
        CardSimulator.remove();
        NfcReader reader = new NfcReader(IsoDep.get(CardSimulator.tag()));
        try {
            // reset reports a failed connect with its own error code.
            reader.reset();
            fail();
        } catch (ReaderException e) {
            assertEquals(NfcReader.ERR_NFCREADER_RESET_ISODEP_CONNECT, e.getErrorCode());
        }
        try {
            // Building the LogicCard does not throw; the failure appears at the first transmit,
            // with the transceive error code.
            new LogicCard(reader, new HSMImpl()).readBlock(0, 16);
            fail();
        } catch (ReaderException e) {
            assertEquals(NfcReader.ERR_NFCREADER_TRANSMIT_TRANSCEIVE_EXCEPTION, e.getErrorCode());
        }
    }
}
