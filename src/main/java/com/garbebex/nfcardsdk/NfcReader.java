package com.garbebex.nfcardsdk;

import android.nfc.tech.IsoDep;

import com.garbebex.nfcardsdk.exception.ReaderException;
import com.garbebex.nfcardsdk.util.HexSupport;
import com.garbebex.nfcardsdk.util.LOG;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Arrays;

/**
 * The reader class to control the NFC hardware to transceive APDU with
 * nfcard/sim.
 */
public class NfcReader extends Reader {
	/**
	 * nfc reader error code base.
	 */
	static final int ERR_NFCREADER_BASE = -3000;

	/**
	 * Reader codes span -3001 to -3999. Connect, transmit and close errors use offsets 1–3, 10–12
	 * and 20–21.
	 */
	static final int ERR_NFCREADER_END = -3999;

	/**
	 * isoDep is null so can't reset.
	 */
	public static final int ERR_NFCREADER_RESET_ISODEP_NULL = ERR_NFCREADER_BASE - 1;

	/**
	 * IOException error when connet isoDep.
	 */
	public static final int ERR_NFCREADER_RESET_ISODEP_CONNECT = ERR_NFCREADER_BASE - 2;

	/**
	 * Exception error when connet isoDep.
	 */
	public static final int ERR_NFCREADER_RESET_ISODEP_EXCEPTION = ERR_NFCREADER_BASE - 3;

	/**
	 * CAPDU is null so can't transmit.
	 */
	public static final int ERR_NFCREADER_TRANSMIT_CAPDU_NULL = ERR_NFCREADER_BASE - 10;

	/**
	 * IOException error when transceive isoDep.
	 */
	public static final int ERR_NFCREADER_TRANSMIT_TRANSCEIVE = ERR_NFCREADER_BASE - 11;

	/**
	 * Exception error when transceive isoDep.
	 */
	public static final int ERR_NFCREADER_TRANSMIT_TRANSCEIVE_EXCEPTION = ERR_NFCREADER_BASE - 12;

	/**
	 * IOException error when close isoDep.
	 */
	public static final int ERR_NFCREADER_POWEROFF_CLOSE = ERR_NFCREADER_BASE - 20;

	/**
	 * Exception error when close isoDep.
	 */
	public static final int ERR_NFCREADER_POWEROFF_CLOSE_EXCEPTION = ERR_NFCREADER_BASE - 21;

	final String TAG = "ttt";
	private IsoDep isoDep;
	/**
	 * reset and transmit share this lock, so a connect and a transceive cannot interleave.
	 * powerOff does not take it.
	 */
	private Object lock = new Object();

	// NFC for a ISO-DEP(ISO 14443-4) tag.
	public NfcReader(IsoDep isoDep) {
		// A null tag leaves the field null, and reset then throws ERR_NFCREADER_RESET_ISODEP_NULL
		// until setIsoDep is called. The 2000 ms timeout is set only here.
		if (null != isoDep) {
			this.isoDep = isoDep;
			this.isoDep.setTimeout(2000);
		}
	}

	/**
	 * Set isoDep.
	 */
	public void setIsoDep(IsoDep isoDep) {
		// Unlike the constructor, this does not apply the 2000 ms timeout.
		this.isoDep = isoDep;
	}

	/**
	 * Get isoDep.
	 */
	public IsoDep getIsoDep() {
		return this.isoDep;
	}

	/**
	 * Set timeout (in ms) for this IsoDep.
	 */
	public void setTimeout(int timeout) {
		if (isoDep != null) {
			isoDep.setTimeout(timeout);
		}
	}

	/**
	 * Implement from Reader
	 */
	@Override
	public byte[] reset() throws ReaderException {
		// Only connects the tag. No answer-to-reset bytes are returned, hence null.
		synchronized (lock) {
			if (null == isoDep) {
				throw new ReaderException("Reset Failed", ERR_NFCREADER_RESET_ISODEP_NULL);
			}
			try {
				isoDep.connect();
			} catch (IOException e) {
				e.printStackTrace();
				throw new ReaderException("Reset Failed", ERR_NFCREADER_RESET_ISODEP_CONNECT);
			} catch (Exception e) {
				e.printStackTrace();
				throw new ReaderException("Reset Failed", ERR_NFCREADER_RESET_ISODEP_EXCEPTION);
			}
			return null;
		}
	}

	/**
	 * Send the specified APDU to this tag and receive a response. Implement from
	 * Reader
	 */
	@Override
	public byte[] transmit(byte[] command, int offset) throws ReaderException {
		synchronized (lock) {
			if (null == command) {
				throw new ReaderException("transmit failed, capdu is null", ERR_NFCREADER_TRANSMIT_CAPDU_NULL);
			}
			byte[] retBuffer = null;
			try {
				// Only the first offset bytes are logged, matching what is sent.
				LOG.i(TAG, "T--> " + HexSupport.toHexFromBytes(command, 0, offset));
				// offset is the number of bytes to send. For example, a 260-byte buffer with
				// offset 5 sends just its first 5 bytes. An offset past the end pads the copy with
				// zeros.
				if (command.length == offset) {
					retBuffer = isoDep.transceive(command);
				} else {
					retBuffer = isoDep.transceive(Arrays.copyOf(command, offset));
				}
				if (null != retBuffer) {
					LOG.i(TAG, "C<-- " + HexSupport.toHexFromBytes(retBuffer));
				} else {
					LOG.i(TAG, "C<-- null");
				}
				return retBuffer;
			} catch (IOException e) {
				e.printStackTrace();
				// The stack trace is folded into the message, so callers see the cause alongside
				// the full command hex.
				StringWriter errors = new StringWriter();
				e.printStackTrace(new PrintWriter(errors));
				throw new ReaderException("transmit failed, capdu=" + HexSupport.toHexFromBytes(command) + "\n"
						+ errors.toString(), ERR_NFCREADER_TRANSMIT_TRANSCEIVE);
			} catch (Exception e) {
				e.printStackTrace();
				StringWriter errors = new StringWriter();
				e.printStackTrace(new PrintWriter(errors));
				throw new ReaderException("transmit failed, capdu=" + HexSupport.toHexFromBytes(command) + "\n"
						+ errors.toString(), ERR_NFCREADER_TRANSMIT_TRANSCEIVE_EXCEPTION);
			}
		}
	}

	/**
	 * Close this IsoDep. Implement from Reader
	 */
	@Override
	public void powerOff() throws ReaderException {
		// With a null tag, the NullPointerException lands in the generic branch as
		// ERR_NFCREADER_POWEROFF_CLOSE_EXCEPTION.
		try {
			isoDep.close();
		} catch (IOException e) {
			e.printStackTrace();
			StringWriter errors = new StringWriter();
			e.printStackTrace(new PrintWriter(errors));
			throw new ReaderException("powerOff failed.\n" + errors.toString(), ERR_NFCREADER_POWEROFF_CLOSE);
		} catch (Exception e) {
			e.printStackTrace();
			StringWriter errors = new StringWriter();
			e.printStackTrace(new PrintWriter(errors));
			throw new ReaderException("powerOff failed.\n" + errors.toString(), ERR_NFCREADER_POWEROFF_CLOSE_EXCEPTION);
		}
	}

	/**
	 * Set log enabled
	 * 
	 * @param enabled
	 *            enable or disable
	 */
	public void setLogEnabled(boolean enabled) {
		LOG.setLogEnabled(enabled);
	}

	/**
	 * Get log status
	 * 
	 * @return true,open;false,close
	 */
	public boolean getLogEabled() {
		return LOG.getLogEabled();
	}
}
