/*
 * Exercises the IC card layer below the pages against CardSimulator. WQCard4442 reads and writes
 * plain and encrypted 4442 cards over phone NFC, and the tests check its PIN tries and card type
 * check. CardHelper reads and writes 4442, 102 and M1 cards over a simulated Bluetooth reader.
 * Search outcomes without a reader, with Bluetooth off or with no Bluetooth support are checked
 * too. Callbacks put steps, results and events into copy-on-write lists, which the test polls from
 * its own thread. paidOrder seeds orders on the stub server, and amountAndCount reads the amount
 * and purchase count from each card type's memory image.
 */
package com.seltaza.igas.iccard;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.nfc.tech.IsoDep;

import com.alibaba.fastjson.JSONObject;
import com.garbebex.nfcardsdk.util.HexSupport;
import com.seltaza.igas.AppTest;
import com.seltaza.igas.iccard.Entity.ReadCardMessResult;
import com.seltaza.igas.iccard.Entity.ReadCardParam;
import com.seltaza.igas.iccard.Entity.StepInfo;
import com.seltaza.igas.iccard.Entity.WriteCardParam;
import com.seltaza.igas.iccard.Enums.ICCardTypeEnum;
import com.seltaza.igas.iccard.bluetooth.BluetoothSeacher;
import com.seltaza.igas.iccard.cardReader.CardReaderImpl;
import com.seltaza.igas.iccard.nfc.NFCReadCallBack;
import com.seltaza.igas.iccard.nfc.WQCard4442;
import com.seltaza.igas.iccard.typeManager.CardHelper;
import com.seltaza.igas.utils.SharePUtils;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBluetoothAdapter;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;

import stub.card.At88sc102Card;
import stub.card.BluetoothReaderDevice;
import stub.card.CardSimulator;
import stub.card.M1Card;
import stub.card.Sle4442Card;

public class CardLayerTest extends AppTest {

    /**
     * Copy-on-write lists let callbacks add from worker threads while the test thread iterates or
     * reads the last element.
     */
    private final List<StepInfo> steps = new CopyOnWriteArrayList<>();
    private final List<Object> results = new CopyOnWriteArrayList<>();
    private final List<String> events = new CopyOnWriteArrayList<>();

    private final NFCReadCallBack nfcCallBack = new NFCReadCallBack() {
        @Override
        public void onStepComplete(StepInfo info) {
            steps.add(info);
        }

        @Override
        public void onSuccess(Object info) {
            results.add(info);
        }
    };

    private final CardHelper.CardStepCallBack btCallBack = new CardHelper.CardStepCallBack() {
        @Override
        public void stepComplete(StepInfo info) {
            steps.add(info);
        }
    };

    /**
     * payState "1" marks the order as paid for the write; the same object is stored in the
     * server's orders and returned, so the test sees writeState set on it.
     */
    private JSONObject paidOrder(String batch, String appMeterId, String purchaseGas) {
        JSONObject order = new JSONObject();
        order.put("transactionBatchNum", batch);
        order.put("appMeterId", appMeterId);
        order.put("purchaseGas", purchaseGas);
        order.put("payState", "1");
        server.data().getJSONArray("orders").add(order);
        return order;
    }

    /** Runs a WQCard4442 read (order null) or write over the phone's NFC; the last step. */
    private StepInfo nfc(String appMeterId, JSONObject order) throws Exception {
        steps.clear();
        results.clear();
        // A new WQCard4442 on the currently inserted simulated tag each run, so earlier runs leave
        // no connection state behind.
        WQCard4442 card = new WQCard4442(IsoDep.get(CardSimulator.tag()));
        ReadCardParam param = new ReadCardParam(null, null, appMeterId, "GC01", "RQHG0101");
        if (order == null) {
            card.read(param, nfcCallBack);
        } else {
            card.write(param, new WriteCardParam(order.getString("transactionBatchNum"), appMeterId, "RQHG0101"), nfcCallBack);
        }
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The run ends on a success result or when the latest step failed; a failure
                // produces no result, so checking steps alone keeps a failed run from waiting
                // forever.
                return !results.isEmpty() || (!steps.isEmpty() && !steps.get(steps.size() - 1).isSuccess());
            }
        });
        return steps.get(steps.size() - 1);
    }

    /** The amount and purchase count (image offset 0x26) on the simulated card. */
    private static String amountAndCount(CardSimulator.Card sim) {
        byte[] image;
        if (sim instanceof Sle4442Card) {
            image = ((Sle4442Card) sim).mz;
        } else if (sim instanceof At88sc102Card) {
            // The 102 card keeps this data in zone 4.
            image = ((At88sc102Card) sim).zones[4];
        } else {
            // M1 blocks 4 to 6 are joined into 48 bytes, so offset 0x26 = 38 lands in block 6 at
            // byte 6 (38 = 2 × 16 + 6).
            image = new byte[48];
            for (int i = 0; i < 3; i++) {
                System.arraycopy(((M1Card) sim).blocks[4 + i], 0, image, 16 * i, 16);
            }
        }
        // Six bytes: four of amount in hundredths followed by two of purchase count.
        return HexSupport.toHexFromBytes(image, 0x26, 6);
    }

    @Test
    public void nfcReadAndWriteOnPlainAndEncryptedCard() throws Exception {
        String[][] cards = {{"M1001", "3201000001", "1001001"}, {"M2001", "3201000002", "1002001"}};
        for (String[] c : cards) {
            // M1001 gets the plain card and M2001 the encrypted one; both must read the same
            // amount and count.
            Sle4442Card sim = c[0].equals("M1001") ? CardSimulator.plainSle4442() : CardSimulator.encryptedSle4442();
            CardSimulator.insert(sim);
            assertTrue(nfc(c[0], null).isEndStep());
            ReadCardMessResult read = (ReadCardMessResult) results.get(0);
            assertEquals(Arrays.asList(c[1], c[2], "50.00", "3"), Arrays.asList(read.getCardNo(), read.getUserNo(), read.getMeterRemainAmt(), read.getOrderCnt()));

            JSONObject order = paidOrder("T" + c[0], c[0], "30");
            StepInfo last = nfc(c[0], order);
            assertEquals("SYN", last.getStep());
            assertTrue(last.isSuccess());
            // 0x00001F40 = 8000 hundredths, that is 80.00, followed by count 0x0004.
            assertEquals("00001F400004", amountAndCount(sim)); // 50.00 + 30 on the card, 4th purchase
            String pin = server.find("meters", "appMeterId", c[0]).getString("cardPass");
            // After a write the card's PIN equals the meter's stored cardPass, which the next line
            // requires to differ from FFFFFF.
            assertArrayEquals(HexSupport.toBytesFromHex(pin), sim.pin);
            assertNotEquals("FFFFFF", pin);
            assertEquals("1", order.getString("writeState"));
            int records = 0;
            for (Object r : server.data().getJSONArray("icWriteCardRecords")) {
                records += order.get("transactionBatchNum").equals(((JSONObject) r).get("transactionBatchNum")) ? 1 : 0;
            }
            // Exactly six write records are logged for this order's batch.
            assertEquals(6, records);
            assertFalse(nfc(c[0], order).isSuccess()); // written once only
        }
    }

    @Test
    public void nfcWrongPinTooFewTriesAndWrongCardType() throws Exception {
        Sle4442Card sim = CardSimulator.plainSle4442();
        // A three-byte PIN that does not match the meter's, so password checks fail.
        sim.pin = new byte[]{1, 2, 3};
        CardSimulator.insert(sim);
        JSONObject order = paidOrder("T1", "M1001", "30");
        StepInfo last = nfc("M1001", order);
        assertEquals("CheckPassword", last.getStep());
        assertEquals("密码校验失败: 剩余次数1", last.getMessage());
        // The second attempt is refused outright as too many wrong tries, without another check.
        assertEquals("校验卡密错误次数过多", nfc("M1001", order).getMessage());
        // The amount stays 0x1388 = 5000, that is 50.00, and writeState stays unset, so a failed
        // check writes nothing.
        assertEquals("00001388", HexSupport.toHexFromBytes(sim.mz, 0x26, 4));
        assertNull(order.get("writeState"));

        CardSimulator.insert(CardSimulator.at88sc102());
        // A 102 card read through the 4442 NFC class fails at INIT with a card type error.
        last = nfc(null, null);
        assertEquals("INIT", last.getStep());
        assertEquals("卡类型错误", last.getMessage());
    }

    /** Finds and connects the chosen reader the way ReadCardUtil does. */
    private CardReaderImpl connectReader() throws Exception {
        // The reader is whatever CardUtil picks for the saved reader type; events are cleared
        // after creating it so only this search is recorded.
        final CardReaderImpl reader = CardUtil.getCardReader(RuntimeEnvironment.getApplication(), null);
        events.clear();
        reader.setCallback(new BluetoothSeacher.BluetoothUtilCallBack() {
            public void btNotSupport() { events.add("btNotSupport"); }
            public void btNotEnable() { events.add("btNotEnable"); }
            public void btSearchTimeOut() { events.add("btSearchTimeOut"); }
            public void bleNotSupport() { events.add("bleNotSupport"); }
            // Connecting from inside deviceFound chains search into connection, as the pages do.
            public void deviceFound(BluetoothDevice device) {
                events.add(device.getName());
                reader.connect(device);
            }
            public void deviceConnected(BluetoothSocket socket) {
                // The socket is handed to the reader before "connected" is recorded, so a test
                // that sees "connected" can use the reader.
                reader.setSocket(socket);
                events.add("connected");
            }
            public void connectFailed(String msg) { events.add(msg); }
            public void btPermissionDenied() { events.add("btPermissionDenied"); }
            public void btClose() { events.add("btClose"); }
        });
        reader.startSearch();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Any one of these ends the wait: a connection or one of the search failures.
                return events.contains("connected") || events.contains("btSearchTimeOut") || events.contains("btNotEnable") || events.contains("btNotSupport");
            }
        });
        return reader;
    }

    @Test
    public void bluetoothReaderReadsAndWritesEachCardType() throws Exception {
        SharePUtils.saveData(RuntimeEnvironment.getApplication(), Constants.SP_READER_TYPE, "GOLDCARD");
        // Two readers are in range, yet only JK-0001 is expected to be found and connected under
        // the saved reader type.
        BluetoothReaderDevice.inRange("WQ-0001", false);
        BluetoothReaderDevice.inRange("JK-0001", false);
        Sle4442Card c4442 = CardSimulator.plainSle4442();
        // Each row holds the card type, simulated card, meter, expected card number, gas ordered
        // and expected amount-and-count image; for example 0x1964 = 6500 gives 65.00 with count 3,
        // and 0x2EE0 = 12000 gives 120.00 with count 2.
        Object[][] cards = {{ICCardTypeEnum.C4442, c4442, "M1001", "3201000001", "30", "00001F400004"},
                {ICCardTypeEnum.C102, CardSimulator.at88sc102(), "M4001", "3201000003", "25", "000019640003"},
                {ICCardTypeEnum.CM1RFID, CardSimulator.m1(), "M4002", "3201000004", "100", "00002EE00002"}};
        for (Object[] c : cards) {
            CardSimulator.insert((CardSimulator.Card) c[1]);
            CardReaderImpl reader = connectReader();
            assertEquals(Arrays.asList("JK-0001", "connected"), events);
            CardHelper helper = CardUtil.getCardHelper((ICCardTypeEnum) c[0], reader);
            steps.clear();
            helper.readCard(btCallBack, new ReadCardParam(null, null, (String) c[2], null, null));
            // The steps are read right after readCard returns, with no wait, so this test requires
            // the read to report them synchronously.
            StepInfo last = steps.get(steps.size() - 1);
            assertTrue(last.getMessage(), last.isEndStep() && last.isSuccess());
            assertEquals(c[3], ((ReadCardMessResult) last.getInfo()).getCardNo());

            paidOrder("B" + c[2], (String) c[2], (String) c[4]);
            steps.clear();
            // The write gets an empty ReadCardParam, so its data has to come from the server order
            // and the card.
            helper.writeCard(btCallBack, new WriteCardParam("B" + c[2], (String) c[2], null), new ReadCardParam());
            last = steps.get(steps.size() - 1);
            assertTrue(last.getMessage(), last.isEndStep() && last.isSuccess());
            assertEquals(c[5], amountAndCount((CardSimulator.Card) c[1]));
            // Releasing each reader lets the next card's search connect again; the count below
            // expects one connection per card.
            reader.release();
        }
        // The 4442 card's PIN ends up matching the meter's stored cardPass.
        assertEquals(HexSupport.toHexFromBytes(c4442.pin), server.find("meters", "appMeterId", "M1001").getString("cardPass"));
        assertEquals(3, BluetoothReaderDevice.connections());
    }

    @Test
    public void bluetoothSearchWithoutReaderOrRadio() throws Exception {
        ShadowBluetoothAdapter adapter = Shadow.extract(BluetoothAdapter.getDefaultAdapter());
        adapter.setEnabled(true);
        // Enabled with no reader in range, the search times out; releasing frees the reader before
        // the next search.
        connectReader().release();
        assertEquals(Arrays.asList("btSearchTimeOut"), events);
        adapter.setEnabled(false);
        connectReader();
        // With Bluetooth off the search stops at once with btNotEnable.
        assertEquals(Arrays.asList("btNotEnable"), events);
        ShadowBluetoothAdapter.setIsBluetoothSupported(false);
        connectReader();
        // Without Bluetooth support the search reports btNotSupport and nothing else.
        assertEquals(Arrays.asList("btNotSupport"), events);
    }
}
