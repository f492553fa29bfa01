// Stand-in for the user module's interest-label page: absent here, so nothing gets chosen.
package com.yy.hiyo.user.interest;

import android.util.Log;

import com.yy.appbase.common.Callback;

import java.util.Collections;
import java.util.List;

/** There is no label page in this host: the request is logged and answered with no labels. */
public class InterestLabelService implements IInterestLabelService {

    @Override
    public void openChooseInterestLabel(int source, Callback<List<String>> callback) {
        Log.i("InterestLabelService", "choose interest labels (source " + source + "): not available");
        if (callback != null) {
            callback.onResponse(Collections.emptyList());
        }
    }
}
