package com.yy.im.ui.window.chattab;

import android.text.TextUtils;

import com.yy.appbase.account.AccountUtil;
import com.yy.appbase.kvomodule.KvoModuleManager;
import com.yy.appbase.kvomodule.module.ImModule;
import com.yy.appbase.notify.NotificationIdDef;
import com.yy.appbase.service.ServiceManagerProxy;
import com.yy.base.logger.MLog;
import com.yy.base.utils.ResourceUtils;
import com.yy.framework.core.INotify;
import com.yy.framework.core.Notification;
import com.yy.framework.core.NotificationCenter;
import com.yy.framework.core.NotificationDef;
import com.yy.hiyo.channel.base.IChannelCenterService;
import com.yy.hiyo.channel.base.bean.MyJoinChannelItem;
import com.yy.hiyo.im.base.IChatPageService;
import com.yy.hiyo.im.base.data.BaseTab;
import com.yy.im.R;
import com.yy.im.model.ChannelEntranceMsg;
import com.yy.im.model.ChannelEntranceSession;
import com.yy.im.session.ISessionPresenter;
import com.yy.im.ui.window.chattab.tab.ChannelTab;
import com.yy.im.ui.window.chattab.tab.ChatTab;
import com.yy.im.ui.window.chattab.tab.DiscoverTab;
import com.yy.im.ui.window.chattab.tab.RoomTab;

import java.util.ArrayList;
import java.util.List;

/**
 * The tabs of the IM home page: chat, discover, rooms, then one tab per joined channel. The room
 * tab lists the rooms I own and the rooms I manage. The channels load again when the account
 * changes, when a room is made, when a channel is entered and when a channel message comes.
 */
public class ChatPageService implements IChatPageService, INotify {
    private static final String TAG = "ChatPageService";
    /** Role of the channel's owner. */
    private static final int ROLE_OWNER = 15;
    /** Lowest role that manages a channel. */
    private static final int ROLE_MANAGER = 10;

    private final ChatTab mChatTab = new ChatTab();
    private final DiscoverTab mDiscoverTab = new DiscoverTab();
    private final RoomTab mRoomTab = new RoomTab();
    private final List<ChannelTab> mChannelTabs = new ArrayList<>();

    public ChatPageService() {
        mChatTab.setText(ResourceUtils.getString(R.string.im_home_tab_chat));
        mDiscoverTab.setText(ResourceUtils.getString(R.string.im_home_tab_discover));
        mRoomTab.setText(ResourceUtils.getString(R.string.im_home_tab_room));
        loadChannels();
        NotificationCenter.getGlobalInstance().register(NotificationDef.N_LOGIN_ACCOUNT_CHANGED, this);
        NotificationCenter.getGlobalInstance().register(NotificationIdDef.CHANNEL_CREATE_SUCCESS, this);
        NotificationCenter.getGlobalInstance().register(NotificationIdDef.CHANNEL_ENTERED, this);
        NotificationCenter.getGlobalInstance().register(NotificationIdDef.CHANNEL_NEW_MSG, this);
    }

    @Override
    public void notify(Notification notification) {
        // Every registered notification, whatever its id, triggers a full reload.
        loadChannels();
    }

    @Override
    public List<BaseTab> getTabs() {
        // A new list is built on each call, in a fixed order: chat, discover, room, then the
        // channels in the order they were loaded.
        List<BaseTab> tabs = new ArrayList<>();
        tabs.add(mChatTab);
        tabs.add(mDiscoverTab);
        tabs.add(mRoomTab);
        tabs.addAll(mChannelTabs);
        return tabs;
    }

    /** Loads the joined channels into the room tab and the channel tabs. */
    public void loadChannels() {
        IChannelCenterService service = ServiceManagerProxy.getService(IChannelCenterService.class);
        // Without the channel service, the tabs stay as they were.
        if (service == null) {
            return;
        }
        service.getMyJoinedChannels(new IChannelCenterService.IGetMyJoinedChannelsCallBack() {
            @Override
            public void onSuccess(ArrayList<MyJoinChannelItem> channels) {
                onChannels(channels);
            }

            @Override
            public void onError(int errorCode, Exception exception) {
                // Only logged. The previous room lists and channel tabs stay.
                MLog.error(TAG, "getMyJoinedChannels error %d", errorCode);
            }
        }, false);
    }

    private void onChannels(List<MyJoinChannelItem> channels) {
        List<MyJoinChannelItem> mine = new ArrayList<>();
        List<MyJoinChannelItem> managed = new ArrayList<>();
        List<ChannelTab> tabs = new ArrayList<>();
        long myUid = AccountUtil.getUid();
        if (channels != null) {
            for (MyJoinChannelItem item : channels) {
                int role = item.myRoleData != null ? item.myRoleData.roleType : 0;
                // The owner test comes first, so the owner role (15), although it is at least 10,
                // never also lands in managed. Each channel is in at most one of the two lists.
                if (item.ownerUid == myUid || role == ROLE_OWNER) {
                    mine.add(item);
                } else if (role >= ROLE_MANAGER) {
                    managed.add(item);
                }
                // Every joined channel gets a tab, whatever the role, including channels in
                // neither list.
                tabs.add(findOrCreateTab(item));
            }
        }
        mRoomTab.setComposeRoomList(mine, managed);
        // The old tabs are replaced only after the new ones are built, so findOrCreateTab can
        // still find the old tabs.
        mChannelTabs.clear();
        mChannelTabs.addAll(tabs);
    }

    /**
     * The tab of a channel, found again when the list is reloaded, with the channel's session (its
     * unread and @me from the channel list), which the chat list shows as the channel's row.
     */
    private ChannelTab findOrCreateTab(MyJoinChannelItem item) {
        ChannelTab found = null;
        for (ChannelTab tab : mChannelTabs) {
            // Tabs are matched by cid. A tab whose cid is null never matches, and if several old
            // tabs match, the last one is reused.
            if (tab.getChannelItem().cid != null && tab.getChannelItem().cid.equals(item.cid)) {
                tab.setChannelItem(item);
                found = tab;
            }
        }
        ChannelTab tab = found != null ? found : new ChannelTab(item);
        // A new session is built on every reload, so the unread count and @me come fresh from the
        // item.
        ChannelEntranceSession session = new ChannelEntranceSession(new ChannelEntranceMsg(item));
        session.setUnReadCounts(item.unreadCount);
        // @me is set exactly when atMeMsg is non-empty.
        session.setAtMe(!TextUtils.isEmpty(item.atMeMsg));
        session.setAtMeMsg(item.atMeMsg);
        tab.setChannelSession(session);
        ImModule module = KvoModuleManager.getModule(ImModule.class);
        // The chat list's row is updated only when the module implements the session callback.
        if (module instanceof ISessionPresenter.ISessionCallback) {
            ((ISessionPresenter.ISessionCallback) module).updateNormalSession(session);
        }
        return tab;
    }
}
