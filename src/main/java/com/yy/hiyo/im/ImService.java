package com.yy.hiyo.im;

import androidx.annotation.NonNull;

import com.yy.appbase.im.ImPageSourceData;
import com.yy.appbase.service.IService;

/**
 * The IM module's service: sending and receiving private messages, opening a chat page and
 * knowing whom the user chats with now.
 */
public interface ImService extends IService {

    @NonNull
    IMsgSendService getSendService();

    @NonNull
    IMsgReceiveService getReceiveMsg();

    /** Opens the chat page (or the official page) of the source's target uid. */
    void openImPage(ImPageSourceData imPageBean);

    /** Adds the IM JS events to the web service once. */
    void addImJsEvent();

    /** Uid of the peer of the chat page now open, 0 when none. */
    long getCurrChatUid();

    void setCurrChatUid(long uid);
}
