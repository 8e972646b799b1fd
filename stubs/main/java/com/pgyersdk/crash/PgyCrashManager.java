// Stand-in for the Pgyer crash SDK's com.pgyersdk.crash.PgyCrashManager (not served; crash reporting is a service).
package com.pgyersdk.crash;

public class PgyCrashManager {
    /**
     * Empty body: no crash handler is installed and nothing is reported, unlike the Pgyer SDK.
     */
    public static void register() {
    }
}
