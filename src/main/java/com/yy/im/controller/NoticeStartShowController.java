/*
 * Wires the notice-start-show records into the shared record list. handleMessage opens the list on
 * its message, and the hooks tell UserRecordListController which DB bean class to load, which
 * field is its time, which row layout and holder to use, and what title to show.
 */
package com.yy.im.controller;

import android.os.Message;

import com.yy.appbase.data.NoticeStartShowDBBean;
import com.yy.base.utils.ResourceUtils;
import com.yy.framework.core.BaseMsgDef;
import com.yy.framework.core.Environment;
import com.yy.im.R;
import com.yy.im.module.noticestart.NoticeStartShowHolder;
import com.yy.im.ui.window.UserRecordListController;

import me.drakeet.multitype.ItemViewBinder;

/**
 * The list of users who started a show that I was told about (OPEN_NOTICE_START_SHOW_LIST),
 * newest first.
 */
public class NoticeStartShowController extends UserRecordListController<NoticeStartShowDBBean> {

    public NoticeStartShowController(Environment env) {
        super(env);
    }

    @Override
    public void handleMessage(Message msg) {
        // Any other message, or a null one, is ignored.
        if (msg != null && msg.what == BaseMsgDef.OPEN_NOTICE_START_SHOW_LIST) {
            openList();
        }
    }

    @Override
    protected Class<NoticeStartShowDBBean> recordClass() {
        return NoticeStartShowDBBean.class;
    }

    @Override
    protected long timeOf(NoticeStartShowDBBean record) {
        // The record's ts field is the time value the list works with.
        return record.ts;
    }

    @Override
    protected ItemViewBinder<NoticeStartShowDBBean, ?> createBinder() {
        return rowBinder(R.layout.item_notice_start_show, NoticeStartShowHolder::new);
    }

    @Override
    protected CharSequence title() {
        return ResourceUtils.getString(R.string.im_notice_start_show_title);
    }
}
