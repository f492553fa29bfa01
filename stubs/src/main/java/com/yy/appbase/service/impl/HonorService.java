// Stand-in for the app's honor service: head frames that the in-process server keeps per user.
package com.yy.appbase.service.impl;

import com.yy.appbase.service.IHonorService;
import com.yy.appbase.service.OnGetHeadFrameCallback;
import com.yy.hiyo.proto.server.ProtoHandler;
import com.yy.hiyo.proto.server.StubServer;

import java.util.Collections;

public class HonorService implements IHonorService {
    @Override
    public String getHeadFrameUrlFromCache(int headFrameType) {
        return StubServer.get().getHeadFrameUrl(headFrameType);
    }

    /** The frame uid wears, or none. */
    @Override
    public void getSingleHeadFrame(long uid, OnGetHeadFrameCallback callback) {
        if (callback == null) {
            return;
        }
        StubServer.User u = StubServer.get().getUser(uid);
        if (u == null) {
            callback.onResponseError(ProtoHandler.CODE_NOT_FOUND, "no such user", "");
        } else {
            callback.onGetHeadFrameSuccess(u.headFrame > 0
                    ? Collections.singletonList(u.headFrame) : Collections.<Integer>emptyList());
        }
    }
}
