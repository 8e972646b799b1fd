package com.garbebex.nfcardsdk;

import com.garbebex.nfcardsdk.exception.ReaderException;

/**
 * A abstract class represent a smart card/sim reader device.
 */
public abstract class Reader {

	/**
	 * Reset the reader.
	 */
	public byte[] reset() throws ReaderException {
		// By default reset does nothing and returns null. Subclasses override it, for example to
		// connect to the card.
		return null;
	}

	/**
	 * Transmit a command apdu and return the result.
	 * 
	 * @param command
	 *            - the capdu to be transmitted
	 * @param offset
	 *            - the number of capdu bytes to send
	 * 
	 * @return rapdu from card
	 */
	public abstract byte[] transmit(byte[] command, int offset) throws ReaderException;

	/**
	 * Power off the sim card.
	 */
	public void powerOff() throws ReaderException {
	}
}
