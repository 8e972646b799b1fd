package com.seltaza.igas.app;

/** Configuration of this build's flavour (company RQHGGas). */
public class AppConfigs {

    public static final String MERCHANT_CODE = "RQHG0001";

    /** Project type; "P0011" projects show their own card-selection remark. */
    public static String PROJECT_TYPE = "P0001";

    /** Whether the IC purchase page shows the account balance read from the card. */
    public static boolean showIcBalance() {
        return true;
    }
}
