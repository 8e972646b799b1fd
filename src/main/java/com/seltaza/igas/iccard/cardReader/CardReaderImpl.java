/*
 * Turns the card SDK's reset, transmit and powerOff into framed request and answer exchanges over
 * a Bluetooth socket, and fronts BluetoothSeacher for finding and connecting the reader. The
 * socket arrives through setSocket once connected and is dropped by startSearch or release. Every
 * exchange goes through one synchronized request method, which writes a frame, reads the whole
 * answer and maps its status to a ReaderException code.
 */
package com.seltaza.igas.iccard.cardReader;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Context;

import com.garbebex.nfcardsdk.Reader;
import com.garbebex.nfcardsdk.exception.ReaderException;
import com.seltaza.igas.iccard.Enums.CardReaderType;
import com.seltaza.igas.iccard.bluetooth.BluetoothSeacher;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * The Bluetooth card reader as a card SDK Reader. Its serial protocol: each request is [len-hi len-lo cmd][payload]
 * (cmd 01 power the card on, 02 power it off, 03 send the payload APDU to the card), each answer
 * [len-hi len-lo status][payload] (status 00 ok with the card's R-APDU for 03, 01 no card, 02 bad request).
 */
public class CardReaderImpl extends Reader {
    /**
     * ReaderException codes, in order: no socket, stream failure, status 01, and any other nonzero
     * status.
     */
    public static final int ERR_NOT_CONNECTED = -3101;
    public static final int ERR_IO = -3102;
    public static final int ERR_NO_CARD = -3103;
    public static final int ERR_BAD_REQUEST = -3104;
    private static final int CMD_POWER_ON = 1, CMD_POWER_OFF = 2, CMD_APDU = 3;

    private final BluetoothSeacher seacher;
    /**
     * Volatile, so a socket set or cleared on one thread is seen by request on another.
     */
    private volatile BluetoothSocket socket;

    public CardReaderImpl(Context context, CardReaderType type) {
        seacher = new BluetoothSeacher(context, type.getBtNamePrefix());
    }

    public void setCallback(BluetoothSeacher.BluetoothUtilCallBack callback) {
        seacher.setCallBack(callback);
    }

    /** Drops an earlier connection and looks for the reader again. */
    public void startSearch() {
        // The old socket is closed first, so a new search does not leave the earlier link open.
        closeSocket();
        seacher.search();
    }

    public void connect(BluetoothDevice device) {
        seacher.connect(device);
    }

    public void setSocket(BluetoothSocket socket) {
        this.socket = socket;
    }

    /** Stops searching and closes the link (the reader powers the card off); may be called again. */
    public void release() {
        seacher.stop();
        closeSocket();
    }

    private void closeSocket() {
        BluetoothSeacher.close(socket);
        socket = null;
    }

    @Override
    public byte[] reset() throws ReaderException {
        // Power-on sends an empty payload; whatever payload the reader answers is returned.
        return request(CMD_POWER_ON, new byte[0], 0);
    }

    @Override
    public byte[] transmit(byte[] command, int len) throws ReaderException {
        return request(CMD_APDU, command, len);
    }

    @Override
    public void powerOff() throws ReaderException {
        request(CMD_POWER_OFF, new byte[0], 0);
    }

    /**
     * Synchronized so each frame and its answer finish before the next exchange starts;
     * interleaved callers would read each other's answers.
     */
    private synchronized byte[] request(int cmd, byte[] data, int len) throws ReaderException {
        // Copied to a local, so a concurrent closeSocket that nulls the field cannot break this
        // exchange midway.
        BluetoothSocket socket = this.socket;
        if (socket == null) {
            throw new ReaderException("读卡器未连接", ERR_NOT_CONNECTED);
        }
        // Example: a 5-byte APDU becomes 00 05 03 followed by the 5 bytes, 8 bytes in all; len
        // counts only the payload, and data must hold at least len bytes.
        byte[] frame = new byte[len + 3];
        frame[0] = (byte) (len >> 8);
        frame[1] = (byte) len;
        frame[2] = (byte) cmd;
        System.arraycopy(data, 0, frame, 3, len);
        int status;
        byte[] reply;
        try {
            OutputStream out = socket.getOutputStream();
            out.write(frame);
            out.flush();
            DataInputStream in = new DataInputStream(socket.getInputStream());
            // Answer header: a 2-byte big-endian payload length, then the status byte; readFully
            // blocks until the whole payload has arrived.
            reply = new byte[in.readUnsignedShort()];
            status = in.readUnsignedByte();
            in.readFully(reply);
        } catch (IOException e) {
            throw new ReaderException("读卡器通讯失败: " + e.getMessage(), ERR_IO);
        }
        // Status is checked only after the payload is read, so even a failed answer leaves the
        // stream at the start of the next frame.
        if (status == 1) {
            throw new ReaderException("读卡器中无卡", ERR_NO_CARD);
        }
        if (status != 0) {
            throw new ReaderException("读卡器不支持该指令", ERR_BAD_REQUEST);
        }
        return reply;
    }
}
