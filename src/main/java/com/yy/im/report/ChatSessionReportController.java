package com.yy.im.report;

import android.os.Message;

import com.yy.appbase.core.DefaultController;
import com.yy.framework.core.Environment;
import com.yy.im.model.ChatSession;
import com.yy.im.msg.ImModuleMsgDef;
import com.yy.yylite.commonbase.hiido.HiidoEvent;
import com.yy.yylite.commonbase.hiido.HiidoStatis;

import java.util.HashMap;
import java.util.Map;

/**
 * Measures how long a session's new message waits before its row is shown: IM_CHAT_SESSION_ARRIVE
 * records the arrival, IM_CHAT_SESSION_SHOW reports the delay once for that arrival.
 */
public class ChatSessionReportController extends DefaultController {
    private final Map<String, Long> mArriveTimes = new HashMap<>();

    public ChatSessionReportController(Environment env) {
        super(env);
    }

    @Override
    public void handleMessage(Message msg) {
        // The base class handles the message first; this class only adds the timing.
        super.handleMessage(msg);
        // Other messages and messages without a ChatSession are ignored.
        if (!(msg.obj instanceof ChatSession)) {
            return;
        }
        String sessionId = ((ChatSession) msg.obj).getSessionId();
        // Without a session id there is no key to pair an arrival with its show.
        if (sessionId == null) {
            return;
        }
        if (msg.what == ImModuleMsgDef.IM_CHAT_SESSION_ARRIVE) {
            // The first unseen arrival counts; later ones before a show do not restart the clock.
            if (!mArriveTimes.containsKey(sessionId)) {
                mArriveTimes.put(sessionId, System.currentTimeMillis());
            }
        } else if (msg.what == ImModuleMsgDef.IM_CHAT_SESSION_SHOW) {
            // remove makes each arrival report once. A second show with no new arrival reports
            // nothing.
            Long arrive = mArriveTimes.remove(sessionId);
            if (arrive != null) {
                // wait_time is in milliseconds: an arrival at 1000 and a show at 4500 report 3500.
                HiidoStatis.reportEvent(HiidoEvent.obtain().eventId("20023781")
                        .put("function_id", "message_arrive_show")
                        .put("session_id", sessionId)
                        .put("wait_time", String.valueOf(System.currentTimeMillis() - arrive)));
            }
        }
    }
}
