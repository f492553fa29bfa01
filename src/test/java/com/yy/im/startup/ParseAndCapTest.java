package com.yy.im.startup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.text.TextUtils;

import com.yy.appbase.account.AccountUtil;
import com.yy.appbase.data.ImMessageDBBean;
import com.yy.appbase.service.IDBService;
import com.yy.appbase.service.ServiceManagerProxy;
import com.yy.base.utils.SettingFlags;
import com.yy.hiyo.proto.server.StubServer;
import com.yy.im.ImTestBase;
import com.yy.im.utils.HotRecommendConfigUtil;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

/** F2 the wealth-winner parser and F3 the hot recommendation frequency cap. */
public class ParseAndCapTest extends ImTestBase {
    private static final String KEY = "key_chat_session_today_show_count";

    @Test
    public void winnerMessageFromServerStoredAsType31() {
        // The same server call is checked field by field below: the 120 becomes reserve1 and 1600
        // becomes reserve2.
        StubServer.get().sendWinner(AccountUtil.getUid(), 120, 1600, new String[]{"g1", "g2"}, new int[]{2, 5});
        idle(2);
        List<ImMessageDBBean> winners = new ArrayList<>();
        // The beans arrive in a callback, so the list is checked only after the idle below.
        ServiceManagerProxy.getService(IDBService.class).boxForCurUser(ImMessageDBBean.class).getAll(all -> {
            for (ImMessageDBBean bean : all) {
                if (bean.getMsgType() == 31 && "120".equals(bean.getReserve1())) {
                    winners.add(bean);
                }
            }
        });
        idle(1);
        assertEquals(1, winners.size());
        ImMessageDBBean bean = winners.get(0);
        assertEquals(10L, bean.getUid());
        assertEquals("120", bean.getReserve1());
        // The amount is stored multiplied by 1000: 1600 becomes "1600000". Each list keeps a comma
        // after every item, the last one included.
        assertEquals("1600000", bean.getReserve2());
        assertEquals("g1,g2,", bean.getReserve3());
        assertEquals("2,5,", bean.getReserve4());
        assertFalse(TextUtils.isEmpty(bean.getContent()));
    }

    @Test
    public void hotRecommendHiddenOnceDailyCountPassed() {
        // The module reads the wall clock, Android's DateUtils the simulated one: line them up.
        SystemClock.setCurrentTimeMillis(System.currentTimeMillis());
        // The chat tab shown at start may have counted a show already: start the day afresh.
        SettingFlags.setStringValue(KEY, "");
        // Built-in config: count 3, condition "both". The card shows while today's count is at
        // most the configured count (the rule hides only once the count passes it).
        for (int i = 0; i <= 3; i++) {
            assertFalse("show " + i, HotRecommendConfigUtil.INSTANCE.needHideRecommend());
            assertTrue(HotRecommendConfigUtil.INSTANCE.needRequestRecommend());
            HotRecommendConfigUtil.INSTANCE.todayAddShowCount();
        }
        // After four shows today's count is 4, which passes 3, so the card hides and no request is
        // made.
        assertTrue(HotRecommendConfigUtil.INSTANCE.needHideRecommend());
        assertFalse(HotRecommendConfigUtil.INSTANCE.needRequestRecommend());

        // A count saved on an earlier day does not hold today.
        long yesterday = System.currentTimeMillis() - 26L * 3600 * 1000;
        // Going back 26 hours always lands on an earlier date, whatever the hour now and even
        // across a one-hour clock change.
        SettingFlags.setStringValue(KEY, "{\"last_show_time\":" + yesterday + ",\"today_show_count\":9}");
        assertFalse(HotRecommendConfigUtil.INSTANCE.needHideRecommend());
    }
}
