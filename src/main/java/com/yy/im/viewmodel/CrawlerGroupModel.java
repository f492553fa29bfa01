package com.yy.im.viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;

/**
 * View model of the crawler-group card of the chat tab; it follows the chat page's window like the
 * other chat-tab view models.
 */
public class CrawlerGroupModel extends BizViewModel {
    /**
     * The (Application) constructor lets the AndroidViewModel factory in getVM create it.
     */
    public CrawlerGroupModel(@NonNull Application application) {
        super(application);
    }
}
