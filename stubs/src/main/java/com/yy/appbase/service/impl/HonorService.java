// Stand-in for the app's honor service: no medals or head frames are handed out here.
package com.yy.appbase.service.impl;

import com.yy.appbase.service.IHonorService;
import com.yy.appbase.service.OnGetHeadFrameCallback;

import java.util.Collections;

public class HonorService implements IHonorService {
    @Override
    public String getHeadFrameUrlFromCache(int headFrameType) {
        return "";
    }

    @Override
    public void getSingleHeadFrame(long uid, OnGetHeadFrameCallback callback) {
        if (callback != null) {
            callback.onGetHeadFrameSuccess(Collections.<Integer>emptyList());
        }
    }
}
