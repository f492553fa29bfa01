package com.yy.im.startup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.text.TextUtils;

import com.yy.appbase.data.ImMessageDBBean;
import com.yy.base.utils.SettingFlags;
import com.yy.hiyo.im.base.MsgData;
import com.yy.im.ImTestBase;
import com.yy.im.parse.item.MsgInnerWinner;
import com.yy.im.utils.HotRecommendConfigUtil;

import org.junit.Test;

/** F2 the wealth-winner parser and F3 the hot recommendation frequency cap. */
public class ParseAndCapTest extends ImTestBase {
    private static final String KEY = "key_chat_session_today_show_count";

    @Test
    public void winnerMessageParsesToType31() {
        MsgData data = new MsgData();
        data.setFromUid(10L);
        data.setSessionId("10_10001");
        data.setSeq("77");
        data.setSendTime(1500L);
        data.setMsg("{\"winner\":{\"price\":120,\"time\":1600,"
                + "\"gift\":[{\"giftid\":\"g1\",\"cnt\":2},{\"giftid\":\"g2\",\"cnt\":5}]}}");
        ImMessageDBBean bean = new MsgInnerWinner(null).parseMsg(data).build();
        assertEquals(31, bean.getMsgType());
        assertEquals("120", bean.getReserve1());
        assertEquals("1600000", bean.getReserve2());
        assertEquals("g1,g2,", bean.getReserve3());
        assertEquals("2,5,", bean.getReserve4());
        assertEquals(77L, bean.getMsgId());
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
        assertTrue(HotRecommendConfigUtil.INSTANCE.needHideRecommend());
        assertFalse(HotRecommendConfigUtil.INSTANCE.needRequestRecommend());

        // A count saved on an earlier day does not hold today.
        long yesterday = System.currentTimeMillis() - 26L * 3600 * 1000;
        SettingFlags.setStringValue(KEY, "{\"last_show_time\":" + yesterday + ",\"today_show_count\":9}");
        assertFalse(HotRecommendConfigUtil.INSTANCE.needHideRecommend());
    }
}
