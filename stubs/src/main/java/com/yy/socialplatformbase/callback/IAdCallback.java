// Stand-in for the ad loader's result callback.
package com.yy.socialplatformbase.callback;

import com.yy.socialplatformbase.data.AdEntity;

public abstract class IAdCallback {
    public abstract void onAdLoadSuccess(AdEntity adEntity);

    public abstract void onError(int code, String message);

    /** The user closed the ad. */
    public void onAdClickClose() {
        android.util.Log.i("IAdCallback", "ad closed");
    }
}
