// Stand-in for the app's honor (medals, head frames) service.
package com.yy.appbase.service;

public interface IHonorService extends IService {
    /** The cached head frame picture of a frame id, or "" when unknown. */
    String getHeadFrameUrlFromCache(int headFrameType);

    void getSingleHeadFrame(long uid, OnGetHeadFrameCallback callback);
}
