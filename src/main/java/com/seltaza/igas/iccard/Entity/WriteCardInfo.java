/*
 * Holds what one card write needs from the server: the password pair, the bytes and the position
 * where they go, and whether the order is already on the card.
 */
package com.seltaza.igas.iccard.Entity;

/**
 * The server's write data: cardPass is the card password as hex, "OLD|NEW" (NEW is tried first and set after the
 * write); cardData the hex bytes to write at offset of the card image; writed = the card already holds this order.
 */
public class WriteCardInfo {
    private String cardPass;
    private String cardData;
    /**
     * Zero-based byte position in the card image where cardData starts; it is 0 when not set.
     */
    private int offset;
    /**
     * false by default, meaning the write still has to be done.
     */
    private boolean writed;

    public String getCardPass() {
        return cardPass;
    }

    public void setCardPass(String cardPass) {
        this.cardPass = cardPass;
    }

    public String getCardData() {
        return cardData;
    }

    public void setCardData(String cardData) {
        this.cardData = cardData;
    }

    public int getOffset() {
        return offset;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    public boolean isWrited() {
        return writed;
    }

    public void setWrited(boolean writed) {
        this.writed = writed;
    }
}
