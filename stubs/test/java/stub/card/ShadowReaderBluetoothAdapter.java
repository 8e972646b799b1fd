// Stand-in for the phone's Bluetooth radio discovery: reports the card readers in range (BluetoothReaderDevice).
package stub.card;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowBluetoothAdapter;

import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/** startDiscovery broadcasts ACTION_FOUND for each reader in range that is not bonded, then ACTION_DISCOVERY_FINISHED. */
@Implements(BluetoothAdapter.class)
public class ShadowReaderBluetoothAdapter extends ShadowBluetoothAdapter {
    final Map<String, BluetoothDevice> readers = new LinkedHashMap<>();
    final Set<BluetoothDevice> bonded = new HashSet<>();
    volatile int connections;

    @Implementation
    @Override
    protected boolean startDiscovery() {
        super.startDiscovery();
        // Found devices come without EXTRA_CLASS, which Android always adds, and every broadcast
        // goes out before startDiscovery returns rather than during a running scan.
        for (BluetoothDevice device : BluetoothReaderDevice.discoverable()) {
            RuntimeEnvironment.getApplication().sendBroadcast(new Intent(BluetoothDevice.ACTION_FOUND)
                    .putExtra(BluetoothDevice.EXTRA_DEVICE, device).putExtra(BluetoothDevice.EXTRA_NAME, device.getName()));
        }
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(BluetoothAdapter.ACTION_DISCOVERY_FINISHED));
        return true;
    }

}
