// Stand-in for the wallet module's ads: no ads are served here.
package com.yy.hiyo.wallet.base;

import android.view.ViewGroup;

import com.yy.socialplatformbase.callback.IAdCallback;

public class AdService implements IAdService {
    public static final int CODE_NO_AD = -1;

    @Override
    public int getAdLineNumber(int placement) {
        return -1;
    }

    @Override
    public void loadAd(int placement, ViewGroup container, IAdCallback callback) {
        if (callback != null) {
            callback.onError(CODE_NO_AD, "no ads");
        }
    }
}
