// Stand-in for the app's runtime-permission helper: answers from the current grant state.
package com.yy.appbase.permission.helper;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

/** No permission dialog here: a request is answered at once with what the system has granted. */
public final class PermissionHelper {
    private static final String[] CONTACTS = {Manifest.permission.READ_CONTACTS};
    private static final String[] LOCATION = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
    private static final String[] RECORD_AUDIO = {Manifest.permission.RECORD_AUDIO};

    private PermissionHelper() {
    }

    public static boolean hasContactPermission(Activity activity) {
        return granted(activity, CONTACTS);
    }

    public static boolean hasLocationPermission(Activity activity) {
        return granted(activity, LOCATION);
    }

    public static void requestContactPermission(Activity activity, IPermissionListener listener) {
        answer(activity, CONTACTS, listener);
    }

    public static void requestLocationPermission(Activity activity, IPermissionListener listener) {
        answer(activity, LOCATION, listener);
    }

    /** Same as above; listener may be null, showGuide has no effect without a permission dialog. */
    public static void requestLocationPermission(Activity activity, IPermissionListener listener, boolean showGuide) {
        answer(activity, LOCATION, listener);
    }

    public static void requestRecordAudioPermission(Activity activity, IPermissionListener listener) {
        answer(activity, RECORD_AUDIO, listener);
    }

    private static boolean granted(Activity activity, String[] permissions) {
        for (String p : permissions) {
            if (ContextCompat.checkSelfPermission(activity, p) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    private static void answer(Activity activity, String[] permissions, IPermissionListener listener) {
        if (listener == null) {
            return;
        }
        if (granted(activity, permissions)) {
            listener.onPermissionGranted(permissions);
        } else {
            listener.onPermissionDenied(permissions);
        }
    }
}
