package com.yy.im.module.room;

import com.yy.appbase.data.ImMessageDBBean;

import java.util.ArrayList;

/**
 * Drops stored messages that no longer mean anything: invites to a game (19) or a room (23, 35)
 * older than a day, whose game or room has long ended.
 */
public class ExpiredMsgFilter {
    /**
     * 24 h = 24 × 60 × 60 × 1000 = 86,400,000 ms.
     */
    private static final long INVITE_LIFE_MS = 24L * 60 * 60 * 1000;

    public ArrayList<ImMessageDBBean> filterExpired(ArrayList<ImMessageDBBean> list) {
        ArrayList<ImMessageDBBean> result = new ArrayList<>();
        if (list == null) {
            return result;
        }
        long now = System.currentTimeMillis();
        for (ImMessageDBBean bean : list) {
            // Null entries are dropped; a null list gives an empty result.
            if (bean == null) {
                continue;
            }
            int type = bean.getMsgType();
            boolean invite = type == 19 || type == 23 || type == 35;
            // A send time of 0 or less is kept. Example: an invite sent 25 h ago is dropped; one
            // sent exactly 24 h ago is kept.
            if (invite && bean.getSendTime() > 0 && now - bean.getSendTime() > INVITE_LIFE_MS) {
                continue;
            }
            result.add(bean);
        }
        return result;
    }
}
