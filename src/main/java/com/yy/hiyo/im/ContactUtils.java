package com.yy.hiyo.im;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

import com.yy.hiyo.im.base.ContactBaseUtils;

/**
 * The contacts permission. The dialog flag is ContactBaseUtils' (one field under both names).
 */
public class ContactUtils extends ContactBaseUtils {

    public interface IContactPermissionCheckCallBack {
        void onHasContactPermissionCallBack(boolean contactPermission);
    }

    /** Tells the callback whether the app may read the contacts. */
    public static void hasContactPermission(Context context, IContactPermissionCheckCallBack callBack) {
        // A null context counts as not granted, so the callback still gets an answer.
        boolean granted = context != null && ContextCompat.checkSelfPermission(context,
                Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED;
        // A null callback skips the report; the check itself changes nothing.
        if (callBack != null) {
            callBack.onHasContactPermissionCallBack(granted);
        }
    }
}
