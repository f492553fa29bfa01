/*
 * Feeds the access records into the shared record list and caches mRecentTime, the first record's
 * accessTime. The cache is filled once from a load after the startup-finished notification and
 * refreshed each time the list is shown. handleMessageSync answers the recent-time query from that
 * field without loading anything, so it stays 0 until one of those two paths has run.
 */
package com.yy.im.controller;

import android.os.Message;

import com.yy.appbase.data.AccessRecordDbBean;
import com.yy.base.utils.ResourceUtils;
import com.yy.framework.core.BaseMsgDef;
import com.yy.framework.core.Environment;
import com.yy.framework.core.Notification;
import com.yy.framework.core.NotificationDef;
import com.yy.im.R;
import com.yy.im.module.whohasseenme.WhoHasSeenMeItemHolder2;
import com.yy.im.module.whohasseenme.WhoHasSeenMeReporter;
import com.yy.im.msg.ImModuleMsgDef;
import com.yy.im.ui.window.UserRecordListController;

import java.util.List;

import me.drakeet.multitype.ItemViewBinder;

/**
 * The "who has seen me" list (OPEN_WHO_HAS_SEEN_ME_LIST) and the time of the latest visit
 * (IM_GET_WHO_HAS_SEEN_ME_RECENT_TIME, in seconds, 0 when nobody visited).
 */
public class WhoHasSeenMeController extends UserRecordListController<AccessRecordDbBean> {
    private long mRecentTime;

    public WhoHasSeenMeController(Environment env) {
        super(env);
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg != null && msg.what == BaseMsgDef.OPEN_WHO_HAS_SEEN_ME_LIST) {
            openList();
        }
    }

    @Override
    public Object handleMessageSync(Message msg) {
        if (msg != null && msg.what == ImModuleMsgDef.IM_GET_WHO_HAS_SEEN_ME_RECENT_TIME) {
            // Returned boxed as a Long; any other sync message goes to the superclass.
            return mRecentTime;
        }
        return super.handleMessageSync(msg);
    }

    @Override
    public void notify(Notification notification) {
        if (notification != null && notification.id == NotificationDef.N_STARTUP_FINISHED_AFTER_10_SECONDS) {
            // The callback only updates the cached time; nothing is shown here.
            loadRecords(records -> mRecentTime = latestTime(records));
        }
    }

    @Override
    protected Class<AccessRecordDbBean> recordClass() {
        return AccessRecordDbBean.class;
    }

    @Override
    protected long timeOf(AccessRecordDbBean record) {
        return record.accessTime;
    }

    @Override
    protected ItemViewBinder<AccessRecordDbBean, ?> createBinder() {
        return rowBinder(R.layout.item_who_has_seen_me, WhoHasSeenMeItemHolder2::new);
    }

    @Override
    protected CharSequence title() {
        return ResourceUtils.getString(R.string.title_who_has_seen_me);
    }

    @Override
    protected void onListShown(List<AccessRecordDbBean> records) {
        // Showing the list also refreshes the cached time, then reports how many rows were shown.
        mRecentTime = latestTime(records);
        WhoHasSeenMeReporter.INSTANCE.reportWhoHasSeenMeListShow(records.size());
    }

    private static long latestTime(List<AccessRecordDbBean> records) {
        // The first record counts as the latest. Example: records with accessTime 500 then 300
        // give 500; an empty list gives 0.
        return records.isEmpty() ? 0 : records.get(0).accessTime;
    }
}
