/*
 * Acts as the IM service. It hands out send and receive services, recreating either one if it is
 * null. It routes open-chat requests to an official page, a recharge page or the regular IM room
 * depending on the target uid, and passes history, delete and unread-pull work on to helper
 * classes. Foreground and account changes drive the receive service, and an account change also
 * rebinds the offline-message store to the current user's database box. Two transform overloads
 * convert pull parameters from JSON and pull responses to JSON. addImJsEvent registers the IM
 * page's JS events once per controller, and currentUid holds the uid of the chat that is open.
 */
package com.yy.im.controller;

import android.os.Bundle;
import android.os.Message;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import com.yy.appbase.AppbaseMsgDef;
import com.yy.appbase.account.AccountUtil;
import com.yy.appbase.core.DefaultController;
import com.yy.appbase.data.MyBox;
import com.yy.appbase.data.OutOfLineBean;
import com.yy.appbase.im.ImPageSourceData;
import com.yy.appbase.service.IDBService;
import com.yy.appbase.service.IServiceManager;
import com.yy.appbase.service.IWebService;
import com.yy.base.logger.MLog;
import com.yy.base.utils.FP;
import com.yy.base.utils.SettingFlags;
import com.yy.base.utils.json.JsonParser;
import com.yy.framework.core.BaseMsgDef;
import com.yy.framework.core.Environment;
import com.yy.framework.core.ui.dialog.frame.DialogLinkManager;
import com.yy.hiyo.channel.base.bean.CInterregion;
import com.yy.hiyo.channel.base.bean.unreadmsg.IChannelUnreadMsgPuller;
import com.yy.hiyo.channel.base.service.IMsgService;
import com.yy.hiyo.channel.publicscreen.BaseImMsg;
import com.yy.hiyo.im.IMsgDeleteCallback;
import com.yy.hiyo.im.IMsgReceiveService;
import com.yy.hiyo.im.IMsgSendService;
import com.yy.hiyo.im.ISuggestedFriendViewModel;
import com.yy.hiyo.im.ImService;
import com.yy.hiyo.im.OpenUserData;
import com.yy.hiyo.im.Utils;
import com.yy.hiyo.im.base.CimPullMsgResp;
import com.yy.hiyo.im.base.CimPullParams;
import com.yy.hiyo.im.base.SuggestFriendData;
import com.yy.hiyo.user.base.profilesource.ProfileSourceBean;
import com.yy.im.chatim.MsgReceiveService;
import com.yy.im.chatim.MsgSendServiceDelegate;
import com.yy.im.cim.CIMMsgRequest;
import com.yy.im.cim.CimPullMsgRespItem;
import com.yy.im.cim.CimPullParamsItem;
import com.yy.im.cim.CimUnreadMsgPuller;
import com.yy.im.model.FriendRequest;
import com.yy.im.model.SearchFriend;
import com.yy.im.module.room.utils.ChatHistoryHelper;
import com.yy.im.viewmodel.BizViewModel;
import com.yy.im.viewmodel.SuggestedFriendViewModel;
import com.yy.im.web.ImJsEventModule;
import com.yy.webservice.event.JsEvent;
import com.yy.yylite.commonbase.hiido.HiidoEvent;
import com.yy.yylite.commonbase.hiido.HiidoStatis;

import ikxd.msg.PullType;

public class ImController extends DefaultController implements ImService {

    /**
     * Created in the constructor and recreated by getSendService or getReceiveMsg if null;
     * onForegroundChange and onAccountChange read the receive field directly rather than through
     * the getter.
     */
    private IMsgSendService mIMsgSendService;
    private IMsgReceiveService mIMsgReceiveService;
    private Environment mBaseEnv;
    private long currentUid;//当前聊天对象的uid
    /**
     * Set only after events were actually added, so an empty event list lets a later call try
     * again.
     */
    private boolean registerJsEvent = false;

    public ImController(Environment environment) {
        super(environment);
        this.mBaseEnv = environment;
        mIMsgSendService = new MsgSendServiceDelegate();
        mIMsgReceiveService = new MsgReceiveService(mContext);

        MLog.info("ImController", "create");

    }

    @Override
    @NonNull
    public IMsgSendService getSendService() {
        if (mIMsgSendService == null) {
            mIMsgSendService = new MsgSendServiceDelegate();
        }
        return mIMsgSendService;
    }

    @NonNull
    @Override
    public IMsgReceiveService getReceiveMsg() {
        if (mIMsgReceiveService == null) {
            mIMsgReceiveService = new MsgReceiveService(mContext);
        }

        return mIMsgReceiveService;
    }

    public <T> void getIMHistory(int pageSize, long userId, int pos, @NonNull MyBox.IGetItemsCallBack<T> callBack) {
        // Removes the SettingFlags entry keyed by this conversation's session id; this happens
        // before validation, so it runs even when the arguments are rejected.
        clearUnusedKey(Utils.getSessionId(AccountUtil.getUid(), userId));

        // A non-positive page size or uid answers the callback with null instead of querying.
        if (pageSize <= 0 || userId <= 0) {
            callBack.onLoaded(null);
            return;
        }
        // pos 1 loads through queryTargetRecentHistoryMsg with the user id; any other pos uses
        // queryRecentHistoryMsg with 0 in place of the user id. Both query the session id built
        // from the logged-in uid and userId.
        if (pos == 1) {
            ChatHistoryHelper.queryTargetRecentHistoryMsg(getServiceManager(), userId, Utils.getSessionId(AccountUtil.getUid(), userId), pageSize,callBack);
        } else {
            ChatHistoryHelper.queryRecentHistoryMsg(getServiceManager(), 0, Utils.getSessionId(AccountUtil.getUid(), userId), pageSize,callBack);
        }
    }

    @Override
    public void openImPage(ImPageSourceData imPageBean) {
        Message msg;
        long targetUid = imPageBean.getTargetUid();
        // Both uids open the official message page with a session id built from the current uid,
        // the push flag set to false, and a click event reported; returning here skips the regular
        // room path.
        if (10 == targetUid || 14 == targetUid) {//官方畅聊和小浪
            msg = Message.obtain();
            msg.what = AppbaseMsgDef.GOTO_OFFICIAL_MESSAGE_PAGE;
            Bundle bundle = new Bundle();
            bundle.putLong("target_uid", targetUid);
            bundle.putString("im_room_id", Utils.getSessionId(AccountUtil.getUid(), targetUid));
            bundle.putBoolean("xiaolang_from_push", false);
            msg.setData(bundle);
            sendMessage(msg);
            HiidoStatis.reportEvent(HiidoEvent.obtain().eventId("20044725").put("function_id", "hago_im_click"));
            return;
        }

        // Uid 13 opens the recharge official page with only the target uid in the bundle.
        if (13L == targetUid) {
            msg = Message.obtain();
            msg.what = AppbaseMsgDef.GOTO_RECHARGE_OFFICIAL_PAGE;
            Bundle bundle = new Bundle();
            bundle.putLong("target_uid", targetUid);
            msg.setData(bundle);
            sendMessage(msg);
            return;

        }
        // Every other uid opens the regular IM room with the page source; this message is sent
        // synchronously, while the two special pages above are posted with sendMessage.
        msg = Message.obtain();
        msg.what = BaseMsgDef.IM_ROOM_SHOW;
        Bundle bundle = new Bundle();
        bundle.putLong("target_uid", targetUid);
        bundle.putInt("im_page_source", imPageBean.getSource());
        msg.setData(bundle);
        sendMessageSync(msg);

    }


    /**
     * Removes the key only if it exists, so a session with no stored flag leaves SettingFlags
     * unchanged.
     */
    private void clearUnusedKey(String currentKey) {
        if (SettingFlags.containKey(currentKey)) {
            SettingFlags.removeKey(currentKey);
        }
    }

    public void onForegroundChange(boolean isForeground) {
        // Pulls with the default pull type only when moving to the foreground with a logged-in
        // uid; moving to the background does nothing.
        if (isForeground && AccountUtil.getUid() > 0) {
            MLog.info("App", "N_FOREGROUND_CHANGE");
            mIMsgReceiveService.pullMsg(PullType.Default.getValue());
        }

    }

    public void onAccountChange() {
        // The receive service is told about the new account first, then the offline store is
        // rebound for it.
        mIMsgReceiveService.onAccountChange();
        initOutOfLine();
    }


    public void initOutOfLine() {
        // With no logged-in uid (0 or less) nothing is rebound, and whatever box
        // ImOufOfLineManager already holds stays set.
        if (AccountUtil.getUid() > 0) {
            IDBService service = getServiceManager().getService(IDBService.class);
            ImOufOfLineManager.INSTANCE.setDbBox(service.boxForCurUser(OutOfLineBean.class));
        }
    }





    /**
     * Builds OpenUserData only from a ProfileSourceBean whose ext object is a SearchFriend,
     * FriendRequest, Long or SuggestFriendData, tested in that order. SearchFriend fills from, uid
     * and isFromIm; FriendRequest and Long set only uid; SuggestFriendData sets from and its
     * friend's uid. Any other input returns null.
     */
    public OpenUserData getOpenUserData(Object imSource) {
        OpenUserData openUserData = null;
        if (imSource instanceof ProfileSourceBean) {
            ProfileSourceBean profileImSource = (ProfileSourceBean) imSource;
            if (profileImSource.getExtObject() instanceof SearchFriend) {
                openUserData = new OpenUserData();
                openUserData.from = ((SearchFriend)(profileImSource.getExtObject())).getFromType();
                openUserData.uid = ((SearchFriend)(profileImSource.getExtObject())).getUid();
                openUserData.isFromIm = ((SearchFriend)(profileImSource.getExtObject())).isFromIm();
            }
            else if (profileImSource.getExtObject() instanceof FriendRequest) {
                openUserData = new OpenUserData();
                openUserData.uid = ((FriendRequest)(profileImSource.getExtObject())).getUid();
            }
            else if (profileImSource.getExtObject() instanceof Long) {
                openUserData = new OpenUserData();
                openUserData.uid = ((Long)(profileImSource.getExtObject()));
            }
            else if (profileImSource.getExtObject() instanceof SuggestFriendData) {
                openUserData = new OpenUserData();
                openUserData.from = ((SuggestFriendData) profileImSource.getExtObject()).fromType;
                openUserData.uid = ((SuggestFriendData) profileImSource.getExtObject()).mFriend.getUid();
            }

            if (openUserData != null) {
                // Every matched case also carries the bean's source.
                openUserData.source = profileImSource.getSource();
            }
        }

        return openUserData;

    }



    /**
     * Returns the SuggestedFriendViewModel that BizViewModel provides for this controller's
     * activity, service manager and dialog manager.
     */
    public ISuggestedFriendViewModel getSuggestedFriendVM(FragmentActivity aty, IServiceManager serviceManager,
                                                    DialogLinkManager dialogLinkManager) {
        return BizViewModel.getVM(getActivity(), SuggestedFriendViewModel.class, getServiceManager(),
                mDialogLinkManager);
    }

    public IChannelUnreadMsgPuller createUnreadMsgPuller() {
        // Each call creates a new puller; none is cached.
        return new CimUnreadMsgPuller();
    }

    /**
     * 删除消息
     * @param channelId
     * @param region
     * @param msg
     * @param msgDeleteCallback
     */
    public void deleteMsg(String channelId, String region, BaseImMsg msg, IMsgDeleteCallback msgDeleteCallback) {
        CIMMsgRequest.deleteMsg(channelId, region, msg, msgDeleteCallback);
    }

    public void getHistoryMsgList(String channelId, CInterregion region, IMsgService.MsgAnchor msgAnchor, int limit, boolean preferColdDb, IMsgService.IGetMsgList callBack) {
        CIMMsgRequest.getHistoryMsgList(channelId, region, msgAnchor, limit, preferColdDb, callBack);
    }

    //JSON 字符串  转 ClassObject
    public CimPullParams transform(String data) {
        // Returns null when parsing the JSON yields no CimPullParamsItem.
        CimPullParamsItem paramItem = JsonParser.parseJsonObject(data, CimPullParamsItem.class);
        if (paramItem != null) {
            com.hummer.im.model.chat.Message anthor = paramItem.getAnthor();
            IMsgService.MsgAnchor msgAnchor = null;
            // A present anchor message becomes a MsgAnchor built from its timestamp and uuid with
            // the message attached; without one the params get a null anchor.
            if (anthor != null) {
                msgAnchor = new IMsgService.MsgAnchor(anthor.getTimestamp(), anthor.getUuid(), anthor);
            }
            // num, offset and snap go through the constructor, and the remaining fields are copied
            // through setters.
            CimPullParams cimPullParams = new CimPullParams(paramItem.getNum(), paramItem.getOffset(), paramItem.getSnap());
            cimPullParams.setAllowCache(paramItem.getAllowCache());
            cimPullParams.setAnthor(msgAnchor);
            cimPullParams.setNextFromColdData(paramItem.getNextFromColdData());
            cimPullParams.setTotal(paramItem.getTotal());
            return cimPullParams;
        }
        return null;
    }

    //ClassObject 转 JSON 字符串
    public String transform(CimPullMsgResp pullMsgRespData) {
        if (pullMsgRespData == null) {
            // A null response turns into an empty string rather than a JSON value.
            return "";
        }
        CimPullMsgRespItem pullMsgResp = null;
        IMsgService.MsgAnchor nextAnchor = pullMsgRespData.getNextAnchor();
        // Only an anchor whose payload is a chat Message is written out; any other anchor, or
        // none, becomes null, while hasMore and the messages are copied in both branches.
        if (nextAnchor != null && nextAnchor.getAnchor() instanceof  com.hummer.im.model.chat.Message) {
            pullMsgResp = new CimPullMsgRespItem(pullMsgRespData.getHasMore(), (com.hummer.im.model.chat.Message) nextAnchor.getAnchor(), pullMsgRespData.getMsgs());
        } else {
            pullMsgResp = new CimPullMsgRespItem(pullMsgRespData.getHasMore(), null, pullMsgRespData.getMsgs());
        }
        return JsonParser.toJson(pullMsgResp);
    }


    /**
     * 注入会话页js方法
     */
    @Override
    public void addImJsEvent() {
        // Makes repeated calls return at once after the first successful registration.
        if (registerJsEvent) {
            return;
        }

        JsEvent[] list = new ImJsEventModule(getEnvironment()).allJsEvent();
        // An empty event list returns without setting the flag.
        if (FP.empty(list)) {
            return;
        }

        for (JsEvent jsEvent : list) {
            // Each event is added to the web service as a global JS event.
            getServiceManager().getService(IWebService.class).addGlobalJsEvent(jsEvent);
        }
        registerJsEvent = true;
        MLog.info("IMController", "addImJsEvent");
    }

    public boolean isFakeService() {
        return false;
    }

    @Override
    public long getCurrChatUid() {
        return currentUid;
    }

    @Override
    public void setCurrChatUid(long uid) {
        currentUid = uid;
    }
}
