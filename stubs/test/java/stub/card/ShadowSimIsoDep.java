// Stand-in for the phone's NFC ISO-DEP link: hands each APDU to the card present in stub.card.CardSimulator.
package stub.card;

import android.nfc.tech.IsoDep;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowIsoDep;

import java.io.IOException;

/** connect() powers the present card on; with no card present (CardSimulator.remove()) the tag is lost. */
@Implements(IsoDep.class)
public class ShadowSimIsoDep extends ShadowIsoDep {

    @Implementation
    @Override
    protected void connect() throws IOException {
        CardSimulator.Card card = CardSimulator.present();
        if (card == null) {
            throw new IOException("Tag was lost.");
        }
        card.powerOn();
        super.connect();
    }

    @Implementation
    @Override
    protected byte[] transceive(byte[] data) throws IOException {
        if (!isConnected()) {
            throw new IllegalStateException("Call connect() first!");
        }
        CardSimulator.Card card = CardSimulator.present();
        if (card == null) {
            throw new IOException("Tag was lost.");
        }
        // A timeout set on the tag has no effect here: the card answers at once, where a real
        // IsoDep throws an IOException once the timeout passes.
        return card.transceive(data);
    }
}
