// Stand-in for the Bluetooth card reader (a serial/SPP device): found by the phone's Bluetooth, answering the app's
// reader protocol (see CardReaderImpl) with the card present in CardSimulator.
package stub.card;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;

import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowBluetoothSocket;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.HashSet;
import java.util.Set;

/**
 * A test turns the phone's Bluetooth on and puts a reader in range with inRange(name, bonded): a bonded reader is
 * among the adapter's paired devices, any other is reported by discovery (ShadowReaderBluetoothAdapter). Without it
 * discovery finds nothing. Each RFCOMM socket the app opens to a reader (ShadowReaderBluetoothDevice) is served by a
 * thread: request [len-hi len-lo cmd][payload] (01 power on, 02 power off, 03 APDU), answer
 * [len-hi len-lo status][payload] (00 ok + R-APDU, 01 no card, 02 bad request).
 */
public final class BluetoothReaderDevice {

    private BluetoothReaderDevice() {
    }

    /** The readers in range of the phone's adapter (a new adapter, without readers, for each test). */
    private static ShadowReaderBluetoothAdapter radio() {
        return Shadow.extract(BluetoothAdapter.getDefaultAdapter());
    }

    public static BluetoothDevice inRange(String name, boolean isBonded) {
        ShadowReaderBluetoothAdapter radio = radio();
        radio.setEnabled(true);
        String address = String.format("00:11:22:33:44:%02X", radio.readers.size());
        BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(address);
        ((ShadowBluetoothDevice) Shadow.extract(device)).setName(name);
        radio.readers.put(address, device);
        if (isBonded) {
            radio.bonded.add(device);
            radio.setBondedDevices(new HashSet<>(radio.bonded));
        }
        return device;
    }

    /** Sockets the app opened to a reader. */
    public static int connections() {
        return radio().connections;
    }

    static Iterable<BluetoothDevice> discoverable() {
        Set<BluetoothDevice> found = new HashSet<>(radio().readers.values());
        found.removeAll(radio().bonded);
        return found;
    }

    static boolean isReader(String address) {
        return radio().readers.containsKey(address);
    }

    /** Answers the app's requests on this socket until the link goes away. */
    static void serve(BluetoothSocket socket) {
        radio().connections++;
        final ShadowBluetoothSocket link = Shadow.extract(socket);
        Thread thread = new Thread("bt-card-reader") {
            @Override
            public void run() {
                try {
                    DataInputStream in = new DataInputStream(link.getOutputStreamSink());
                    OutputStream out = link.getInputStreamFeeder();
                    while (true) {
                        byte[] request = new byte[in.readUnsignedShort()];
                        int cmd = in.readUnsignedByte();
                        in.readFully(request);
                        CardSimulator.Card card = CardSimulator.present();
                        byte[] reply = new byte[0];
                        int status = 0;
                        if (card == null) {
                            status = 1;
                        } else if (cmd == 1) {
                            card.powerOn();
                        } else if (cmd == 3) {
                            reply = card.transceive(request);
                        } else if (cmd != 2) {
                            status = 2;
                        }
                        byte[] frame = new byte[reply.length + 3];
                        frame[0] = (byte) (reply.length >> 8);
                        frame[1] = (byte) reply.length;
                        frame[2] = (byte) status;
                        System.arraycopy(reply, 0, frame, 3, reply.length);
                        out.write(frame);
                        out.flush();
                    }
                } catch (IOException e) {
                    // the app's side of the link is gone
                }
            }
        };
        thread.setDaemon(true);
        thread.start();
    }
}
