// Stand-in for the ad loader's result callback.
package com.yy.socialplatformbase.callback;

import android.util.Log;

import com.yy.socialplatformbase.data.AdEntity;

public abstract class IAdCallback {
    public abstract void onAdLoadSuccess(AdEntity adEntity);

    public abstract void onError(int code, String message);

    /** The user closed the ad. */
    public void onAdClickClose() {
        Log.i("IAdCallback", "ad closed");
    }
}
