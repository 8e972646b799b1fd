package com.seltaza.igas.iccard;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.os.Looper;

import com.garbebex.nfcardsdk.LogicCard;
import com.garbebex.nfcardsdk.hsmimpl.HSMImpl;
import com.seltaza.igas.iccard.Enums.CardReaderType;
import com.seltaza.igas.iccard.bluetooth.BluetoothSeacher;
import com.seltaza.igas.iccard.cardReader.CardReaderImpl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import stub.card.BluetoothReaderDevice;
import stub.card.CardSimulator;
import stub.card.Sle4442Card;

@RunWith(RobolectricTestRunner.class)
public class ScratchBtTest {
    final List<String> events = new ArrayList<>();
    volatile BluetoothSocket sock;

    @Test
    public void scratch() throws Exception {
        for (boolean bondedReader : new boolean[]{false, true}) {
        events.clear(); sock = null;
        Sle4442Card sim = CardSimulator.encryptedSle4442();
        CardSimulator.insert(sim);
        BluetoothReaderDevice.inRange(bondedReader ? "JK-B" : "JK-0001", bondedReader);
        final CardReaderImpl reader = new CardReaderImpl(RuntimeEnvironment.getApplication(), CardReaderType.GOLDCARD);
        reader.setCallback(new BluetoothSeacher.BluetoothUtilCallBack() {
            public void btNotSupport() { events.add("notSupport"); }
            public void btNotEnable() { events.add("notEnable"); }
            public void btSearchTimeOut() { events.add("timeout"); }
            public void bleNotSupport() { }
            public void deviceFound(BluetoothDevice d) { events.add("found " + d.getName()); reader.connect(d); }
            public void deviceConnected(BluetoothSocket s) { events.add("connected"); sock = s; }
            public void connectFailed(String m) { events.add("failed " + m); }
            public void btPermissionDenied() { }
            public void btClose() { events.add("close"); }
        });
        reader.startSearch();
        for (int i = 0; i < 50 && sock == null; i++) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(20); }
        System.out.println(events);
        assertNotNull(sock);
        reader.setSocket(sock);
        reader.reset();
        LogicCard card = new LogicCard(reader, new HSMImpl());
        assertEquals(0, card.MC_Reset());

        assertArrayEquals(sim.mz, card.readBlock(0, 256));
        card.checkPW(new byte[]{-1, -1, -1});
        card.writeBlock(0x26, 2, new byte[]{1, 2});
        assertEquals(1, sim.mz[0x26]);
        reader.powerOff();
        reader.release();
        }
    }
}
