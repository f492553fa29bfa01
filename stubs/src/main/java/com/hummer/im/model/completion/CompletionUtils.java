// Stand-in for the IM SDK's CompletionUtils.
package com.hummer.im.model.completion;

public class CompletionUtils {
    public static void dispatchSuccess(RichCompletion completion) {
        if (completion != null && completion.mCompletion != null) {
            completion.mCompletion.onSuccess();
        }
    }
}
