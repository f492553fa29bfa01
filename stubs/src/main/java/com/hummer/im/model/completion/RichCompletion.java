// Stand-in for the IM SDK's RichCompletion (a completion handed to a service).
package com.hummer.im.model.completion;

import com.hummer.im.HMR;

public class RichCompletion {
    final HMR.Completion mCompletion;

    public RichCompletion(HMR.Completion completion) {
        mCompletion = completion;
    }
}
