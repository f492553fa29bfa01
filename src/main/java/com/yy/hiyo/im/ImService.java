package com.yy.hiyo.im;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import com.yy.appbase.data.MyBox;
import com.yy.appbase.im.ImPageSourceData;
import com.yy.appbase.service.IService;
import com.yy.appbase.service.IServiceManager;
import com.yy.framework.core.ui.dialog.frame.DialogLinkManager;
import com.yy.hiyo.channel.base.bean.CInterregion;
import com.yy.hiyo.channel.base.bean.unreadmsg.IChannelUnreadMsgPuller;
import com.yy.hiyo.channel.base.service.IMsgService;
import com.yy.hiyo.channel.publicscreen.BaseImMsg;
import com.yy.hiyo.im.base.CimPullMsgResp;
import com.yy.hiyo.im.base.CimPullParams;

/**
 * The IM module's service: sending and receiving private messages, opening a chat page and
 * knowing whom the user chats with now; for the app's shell and other modules also the foreground
 * and account changes, chat history, suggested friends and the channel messages carried over CIM.
 */
public interface ImService extends IService {

    /**
     * Non-null, so callers use the sender directly; sendOldIMToDbMsg stores the message, while
     * sendOldIMHttpMsg does not.
     */
    @NonNull
    IMsgSendService getSendService();

    /**
     * Non-null as well; its pullMsg takes an ikxd.msg.PullType value.
     */
    @NonNull
    IMsgReceiveService getReceiveMsg();

    /** Opens the chat page (or the official page) of the source's target uid. */
    void openImPage(ImPageSourceData imPageBean);

    /** Adds the IM JS events to the web service once. */
    void addImJsEvent();

    /** Uid of the peer of the chat page now open, 0 when none. */
    long getCurrChatUid();

    /**
     * Pass 0 when the chat page closes, since getCurrChatUid reports 0 as no open chat; a stale
     * uid would keep naming a closed page's peer.
     */
    void setCurrChatUid(long uid);

    /** The app went to the foreground (true) or the background. */
    void onForegroundChange(boolean isForeground);

    /** The signed-in account changed. */
    void onAccountChange();

    /** pos 1: the peer's recent messages; else the session's recent messages. */
    <T> void getIMHistory(int pageSize, long userId, int pos, @NonNull MyBox.IGetItemsCallBack<T> callBack);

    /** The user a profile source points at, or null. */
    OpenUserData getOpenUserData(Object imSource);

    ISuggestedFriendViewModel getSuggestedFriendVM(FragmentActivity aty, IServiceManager serviceManager,
                                                   DialogLinkManager dialogLinkManager);

    /** Pulls a channel's unread messages over CIM. */
    IChannelUnreadMsgPuller createUnreadMsgPuller();

    /** Deletes a channel message carried over CIM. */
    void deleteMsg(String channelId, String region, BaseImMsg msg, IMsgDeleteCallback msgDeleteCallback);

    /** A channel's history over CIM, before the anchor. */
    void getHistoryMsgList(String channelId, CInterregion region, IMsgService.MsgAnchor msgAnchor, int limit,
                           boolean preferColdDb, IMsgService.IGetMsgList callBack);

    /** Pull parameters from JSON, or null. */
    CimPullParams transform(String data);

    /** A pull response as JSON. */
    String transform(CimPullMsgResp pullMsgRespData);
}
