// Stand-in for the IM module's KVO module interface (sessions live in the IM module, so they are typed loosely here).
package com.yy.appbase.kvomodule.module;

import android.view.View;

import androidx.lifecycle.MutableLiveData;

import com.yy.appbase.kvomodule.IKvoModule;

import java.util.List;

public interface ImModule extends IKvoModule {
    <S> MutableLiveData<List<S>> getNormalChatSessions();

    <S> MutableLiveData<List<S>> getStrangerSessions();

    <S> MutableLiveData<List<S>> getGamePublicChatSessions();

    <S> MutableLiveData<List<S>> getOfficialAccountChatSessions();

    boolean getShowGamePublicEntrance();

    boolean getShowOfficialAccountEntrance();

    int getMessageListCount();

    int getUnreadMessageCount();

    int getUnreadRedCount();

    void getUserOnlineState(List<?> uids);

    ISessionMsgUIMapper getSessionMsgUIMapper(int type);

    void handleClickItem(Object session, View view, int position, int from);

    void handleLongClickItem(Object session, View view, int position, int from);

    void updateSession(String sessionId);

    void updateSession(Object session);

    void updateGamePublicSession(Object session);

    void deleteSession(String sessionId);

    void deleteStrangerSessions(List<String> sessionIds);

    void onShow();

    void onHide();

    void onPageShow();

    void onPageHide();
}
