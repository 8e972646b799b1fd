// Stand-in for the phone's RFCOMM link to a card reader (BluetoothReaderDevice): a fresh socket per connection.
package stub.card;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBluetoothDevice;

import java.io.IOException;
import java.util.UUID;

@Implements(BluetoothDevice.class)
public class ShadowReaderBluetoothDevice extends ShadowBluetoothDevice {
    @RealObject
    private BluetoothDevice device;

    @Implementation
    @Override
    protected BluetoothSocket createRfcommSocketToServiceRecord(UUID uuid) throws IOException {
        if (!BluetoothReaderDevice.isReader(device.getAddress())) {
            return super.createRfcommSocketToServiceRecord(uuid);
        }
        // For readers the uuid is ignored, and serving starts at once, unlike Android, where the
        // socket stays unconnected until connect().
        BluetoothSocket socket = Shadow.newInstanceOf(BluetoothSocket.class);
        BluetoothReaderDevice.serve(socket);
        return socket;
    }
}
