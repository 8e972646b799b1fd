// Stand-in for the goldcard Bluetooth card-reader SDK's com.goldcard.lib.BTCardReader (vendor SDK, not served; the reader is a device).
package com.goldcard.lib;

import android.content.Context;

public class BTCardReader {
    private static Context appContext;

    public static void register(Context context) {
        appContext = context.getApplicationContext();
    }
}
