/*
 * Fetches the user's contact friend list with one HTTP request to the server host plus a fixed
 * path, then hands the caller's callback either the uid list or an error.
 */
package com.yy.im.controller;

import com.yy.appbase.core.DefaultController;
import com.yy.appbase.envsetting.uriprovider.UriProvider;
import com.yy.appbase.http.BaseResponseBean;
import com.yy.appbase.http.HttpUtil;
import com.yy.appbase.http.INetRespCallback;
import com.yy.appbase.service.model.ContactFriendList;
import com.yy.base.logger.MLog;
import com.yy.framework.core.Environment;
import com.yy.hiyo.im.IContactService;
import com.yy.hiyo.im.base.OnGetContactFriendListCallback;

import java.util.ArrayList;

import okhttp3.Call;

public class ContactController extends DefaultController implements IContactService {
    public ContactController(Environment environment) {
        super(environment);
    }

    @Override
    public void getContactFriendList(OnGetContactFriendListCallback callback) {
        HttpUtil.httpReq(generateUrl("/addrlist/friends"), null, 1, new INetRespCallback<ContactFriendList>() {
            @Override
            public void onError(Call call, Exception e, int id) {
                if (!MLog.isLogLevelAboveDebug()) {
                    MLog.debug("ContactService", e.toString());
                }
                // The request id from the HTTP layer is passed on as the error code.
                callback.onError(id, e.toString());
            }

            @Override
            public void onResponse(String response, BaseResponseBean<ContactFriendList> res, int id) {
                if (!MLog.isLogLevelAboveDebug()) {
                    MLog.debug("ContactService", "res = " + res);
                }

                // A missing or unsuccessful response is reported with code 0 and a fixed message.
                if (res == null || !res.isSuccess()) {
                    callback.onError(0, "data == null || uids == null || uids.size == 0");
                    return;
                }

                // A success without data or uids yields an empty list, so the success callback
                // never receives null.
                callback.onGetContactFriendSuccess(res.data == null || res.data.uids == null ? new ArrayList<>() : res.data.uids);
            }
        });
    }

    private String generateUrl(String path) {
        return UriProvider.getIkxdSvrHost() + path;
    }
}
