package com.yy.im.module.room.callback;

import android.view.View;

import androidx.core.util.Pair;

import com.yy.hiyo.im.base.data.IIMdata;
import com.yy.im.model.ChatMessageData;
import com.yy.im.module.room.IMessageOperationListener;

import java.util.List;

/**
 * What the rows and the page of an official-account chat ask of its controller.
 */
public interface IMsgUIBaseCallback {
    /** The messages the page shows, null when no page is open. */
    List<IIMdata> getMsgData();

    void onBackButtonPressed(View view);

    void onChatMessageItemLongClick(View view, ChatMessageData data);

    /**
     * The image message that was clicked is passed as data.
     */
    void onChatMessageImageClick(View view, ChatMessageData data);

    void onUserAvatarClick(long uid);

    void bindFb();

    void bindContact();

    void bindZalo();

    /**
     * Opens url in a web page that shows title.
     */
    void onJumpToWebClick(String url, String title);

    void onStreakWinMsgClick(String data);

    /** Loads the stored messages of the session for the page. */
    void onLoadHistoryMessageData(String sessionId, IMessageOperationListener.IMessageDbOperationListener listener);

    void onJumpUri(String uri);

    /** Turns the game's push notices on or off; the callback gets (gid, on) when done. */
    void toggleGamePush(String gid, boolean isShowNotify, Callback<Pair<String, Boolean>> callback);

    void onJumpToContactQuiz();

    void onJumpHelpCenterOrFeedback(View view, String feedbackContent, String payOrderId);

    /**
     * Takes a boxed Long, so implementations must handle a null uid.
     */
    void onJumpIm(Long uid);

    void onJumpHelpCenter(String url);
}
