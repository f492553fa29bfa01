// Stand-in for the wallet module's ad service.
package com.yy.hiyo.wallet.base;

import android.view.ViewGroup;

import com.yy.appbase.service.IService;
import com.yy.socialplatformbase.callback.IAdCallback;

public interface IAdService extends IService {
    /** Row of a list where an ad goes for this placement; -1 for none. */
    int getAdLineNumber(int placement);

    void loadAd(int placement, ViewGroup container, IAdCallback callback);
}
