// Stand-in for the user module's interest-label page: the labels the in-process server keeps per user.
package com.yy.hiyo.user.interest;

import android.util.Log;

import com.yy.appbase.account.AccountUtil;
import com.yy.appbase.common.Callback;
import com.yy.hiyo.proto.server.StubServer;

import java.util.ArrayList;
import java.util.List;

/** There is no label page in this host: the request is logged and answered with the user's labels. */
public class InterestLabelService implements IInterestLabelService {

    @Override
    public void openChooseInterestLabel(int source, Callback<List<String>> callback) {
        Log.i("InterestLabelService", "choose interest labels (source " + source + ")");
        StubServer.User u = StubServer.get().getUser(AccountUtil.getUid());
        List<String> labels = u == null ? new ArrayList<>() : new ArrayList<>(u.interestLabels);
        if (callback != null) {
            callback.onResponse(labels);
        }
    }
}
