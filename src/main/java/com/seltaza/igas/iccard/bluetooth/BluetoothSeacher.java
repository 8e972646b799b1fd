/*
 * Wraps the platform Bluetooth adapter for one reader-name prefix: search() checks the adapter,
 * registers a receiver once, tries paired devices and then starts discovery, and reports the first
 * match through deviceFound. The caller then passes that device to connect(), which opens the
 * socket on a new thread and hands it over through deviceConnected. The searching flag is shared
 * by search, found, stop and the receiver, so each search reports at most one outcome, a device or
 * a timeout.
 */
package com.seltaza.igas.iccard.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import java.io.IOException;
import java.util.UUID;

/**
 * Finds the card reader (a paired one, else by discovery: the first device whose name starts with the reader's
 * prefix; a reader without a Bluetooth name prefix is never found) and opens its serial (SPP) socket. search() runs on the UI thread and so do the callbacks it makes;
 * deviceConnected / connectFailed come from the connecting thread.
 */
public class BluetoothSeacher {
    private static final UUID SPP_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");

    public interface BluetoothUtilCallBack {
        void btNotSupport();

        void btNotEnable();

        void btSearchTimeOut();

        void bleNotSupport();

        void deviceFound(BluetoothDevice device);

        void deviceConnected(BluetoothSocket socket);

        void connectFailed(String msg);

        void btPermissionDenied();

        void btClose();
    }

    private final Context context;
    private final String namePrefix;
    /**
     * Must be set before search(), which calls it without a null check; the receiver and the
     * connect thread call it too.
     */
    private BluetoothUtilCallBack callBack;
    private BluetoothAdapter adapter;
    /**
     * True from search() until a device is found, discovery finishes or stop() runs; it keeps a
     * search from reporting both a device and a timeout.
     */
    private boolean searching;
    /**
     * Tracks registration so search() registers the receiver once and stop() unregisters only what
     * was registered.
     */
    private boolean registered;

    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (BluetoothDevice.ACTION_FOUND.equals(action)) {
                BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                // Discovery can report several matching devices; found() clears searching on the
                // first, so later ones are ignored.
                if (searching && isReader(device)) {
                    found(device);
                }
            } else if (BluetoothAdapter.ACTION_DISCOVERY_FINISHED.equals(action)) {
                // When found() has cancelled discovery, searching is already false, so the finish
                // that follows is not reported as a timeout.
                if (searching) {
                    searching = false;
                    callBack.btSearchTimeOut();
                }
            } else if (intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, -1) == BluetoothAdapter.STATE_OFF) {
                // Bluetooth turned off: listening stops first, then the caller is told.
                stop();
                callBack.btClose();
            }
        }
    };

    public BluetoothSeacher(Context context, String namePrefix) {
        // The application context is kept so the registered receiver does not hold on to an
        // activity.
        this.context = context.getApplicationContext();
        this.namePrefix = namePrefix;
    }

    public void setCallBack(BluetoothUtilCallBack callBack) {
        this.callBack = callBack;
    }

    public void search() {
        adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter == null) {
            callBack.btNotSupport();
            return;
        }
        if (!adapter.isEnabled()) {
            callBack.btNotEnable();
            return;
        }
        // Repeated searches reuse one registration; stop() clears the flag, so the next search
        // registers again.
        if (!registered) {
            IntentFilter filter = new IntentFilter(BluetoothDevice.ACTION_FOUND);
            filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
            filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
            context.registerReceiver(receiver, filter);
            registered = true;
        }
        // Set before the paired-device scan, because found() is what clears it.
        searching = true;
        // A paired reader wins without any discovery; only the first match is used.
        for (BluetoothDevice device : adapter.getBondedDevices()) {
            if (isReader(device)) {
                found(device);
                return;
            }
        }
        adapter.startDiscovery();
    }

    private boolean isReader(BluetoothDevice device) {
        // A null prefix matches nothing, and devices without a name are skipped.
        return namePrefix != null && device != null && device.getName() != null && device.getName().startsWith(namePrefix);
    }

    private void found(BluetoothDevice device) {
        searching = false;
        // Cancelled here so discovery is not still running when the caller connects to the device.
        adapter.cancelDiscovery();
        callBack.deviceFound(device);
    }

    public void connect(final BluetoothDevice device) {
        // The blocking connect runs off the calling thread; every call starts its own thread.
        new Thread() {
            @Override
            public void run() {
                BluetoothSocket socket = null;
                try {
                    socket = device.createRfcommSocketToServiceRecord(SPP_UUID);
                    socket.connect();
                } catch (IOException e) {
                    // A half-opened socket is closed before the failure is reported, so nothing
                    // stays open.
                    close(socket);
                    callBack.connectFailed("连接读卡器失败");
                    return;
                }
                // From here the socket belongs to the callback, which is responsible for closing
                // it.
                callBack.deviceConnected(socket);
            }
        }.start();
    }

    /** Stops searching and listening; a later search() starts again. */
    public void stop() {
        searching = false;
        if (adapter != null) {
            adapter.cancelDiscovery();
        }
        if (registered) {
            context.unregisterReceiver(receiver);
            registered = false;
        }
    }

    /**
     * Null-tolerant close that logs and swallows IOException; used by connect and by
     * CardReaderImpl.
     */
    public static void close(BluetoothSocket socket) {
        try {
            if (socket != null) {
                socket.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
