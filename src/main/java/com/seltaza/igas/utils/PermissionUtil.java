/*
 * Runtime permission helpers. hasPermissons checks each permission. requestPerssions asks the
 * system only when some permission is missing. onRequestPermissionsResult sorts the system's
 * answer into granted and refused lists for an OnRequestPermissionsResultCallbacks. The Activity
 * must forward its own onRequestPermissionsResult here, and the requestCode it receives is the one
 * passed to requestPerssions.
 */
package com.seltaza.igas.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

public class PermissionUtil {

    /**
     * onPermissionsGranted is only called with isAllGranted true, because this class calls it only
     * when nothing was refused.
     */
    public interface OnRequestPermissionsResultCallbacks {
        void onPermissionsGranted(int requestCode, List<String> perms, boolean isAllGranted);

        void onPermissionsDenied(int requestCode, List<String> perms, boolean hasPermanentlyDenied);
    }

    public static boolean hasPermissons(Context context, String... perms) {
        // Below API 23 permissions are granted at install time, so every check passes.
        if (Build.VERSION.SDK_INT < 23) {
            return true;
        }
        // Returns false at the first permission not held. An empty perms list gives true, so
        // requestPerssions then asks for nothing.
        for (String perm : perms) {
            if (ContextCompat.checkSelfPermission(context, perm) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /** True when all are granted already; otherwise asks for them (answer in onRequestPermissionsResult) and returns false. */
    public static boolean requestPerssions(Activity activity, int requestCode, String... perms) {
        if (hasPermissons(activity, perms)) {
            return true;
        }
        // The whole list is requested again, including any permissions already held.
        ActivityCompat.requestPermissions(activity, perms, requestCode);
        return false;
    }

    /** Calls onPermissionsGranted when every permission was granted, otherwise onPermissionsDenied with the refused ones. */
    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults,
                                                  OnRequestPermissionsResultCallbacks callbacks) {
        if (permissions.length == 0) {
            return; // the request was interrupted, no answer
        }
        List<String> granted = new ArrayList<String>();
        List<String> denied = new ArrayList<String>();
        // grantResults is read at the same index as permissions, so the two arrays must be the
        // same length.
        for (int i = 0; i < permissions.length; i++) {
            if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                granted.add(permissions[i]);
            } else {
                denied.add(permissions[i]);
            }
        }
        // For example, two permissions with one refused call onPermissionsDenied with a one-item
        // list, and the granted one is not reported.
        if (denied.isEmpty()) {
            callbacks.onPermissionsGranted(requestCode, granted, true);
        } else {
            callbacks.onPermissionsDenied(requestCode, denied, false);
        }
    }
}
