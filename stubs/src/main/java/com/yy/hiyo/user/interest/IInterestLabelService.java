// Stand-in for the user module's interest-label service.
package com.yy.hiyo.user.interest;

import com.yy.appbase.common.Callback;
import com.yy.appbase.service.IService;

import java.util.List;

public interface IInterestLabelService extends IService {
    /** Lets the user choose interest labels; callback (may be null) gets the chosen ones. */
    void openChooseInterestLabel(int source, Callback<List<String>> callback);
}
