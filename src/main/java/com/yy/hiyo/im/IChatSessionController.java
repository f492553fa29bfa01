package com.yy.hiyo.im;

import android.view.View;

import androidx.annotation.Nullable;

/**
 * The chat tab's controller: builds the session list page and forwards the tab's show and hide.
 */
public interface IChatSessionController {
    /**
     * Nullable: check the result before calling the page's methods.
     */
    @Nullable
    IChatSessionPage getChatSessionPage();

    View getChatPageView();

    void destroyChatPageView();

    void onShow(boolean firstShow);

    void onHide();
}
