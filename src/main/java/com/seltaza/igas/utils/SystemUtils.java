/*
 * Returns the device model name that Build.MODEL reports.
 */
package com.seltaza.igas.utils;

import android.os.Build;

public class SystemUtils {

    public static String getSystemModel() {
        return Build.MODEL;
    }
}
