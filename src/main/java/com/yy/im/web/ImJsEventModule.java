/*
 * Exposes one method that web pages can call to open a private chat. The web side calls it by name
 * with a JSON string. jsCall checks the uid and answers at once with a JSON code. The chat itself
 * opens later, through an IM_ROOM_SHOW message posted to the main thread.
 */
package com.yy.im.web;

import android.os.Bundle;
import android.os.Message;

import com.yy.base.logger.MLog;
import com.yy.base.taskexecutor.YYTaskExecutor;
import com.yy.base.utils.json.JsonParser;
import com.yy.framework.core.BaseMsgDef;
import com.yy.framework.core.Environment;
import com.yy.framework.core.MsgDispatcher;
import com.yy.webservice.event.JsEvent;

import org.json.JSONObject;

/**
 * The IM methods that web pages may call: "im.openChat" with {"uid": n} opens the private chat
 * with that user.
 */
public class ImJsEventModule {
    private static final String TAG = "ImJsEventModule";
    /** Chat page source of a chat opened from a web page. */
    private static final int PAGE_SOURCE_WEB = 9;
    private final Environment mEnv;

    public ImJsEventModule(Environment env) {
        mEnv = env;
    }

    public JsEvent[] allJsEvent() {
        return new JsEvent[]{new OpenChatEvent()};
    }

    private class OpenChatEvent implements JsEvent {
        @Override
        public String method() {
            return "im.openChat";
        }

        @Override
        public String jsCall(String param) {
            long uid;
            try {
                JSONObject json = JsonParser.obtainJSONObject(param);
                // A missing or non-numeric uid gives 0, which fails the check below.
                uid = json.optLong("uid", 0L);
            } catch (Exception e) {
                MLog.error(TAG, "bad param " + param);
                // Only a failure to parse the param reaches here. Code 1 is the error answer, and
                // code 0 means success.
                return "{\"code\":1,\"msg\":\"bad param\"}";
            }
            // A null environment gives the same "no uid" answer as a uid of 0 or less.
            if (uid <= 0 || mEnv == null) {
                return "{\"code\":1,\"msg\":\"no uid\"}";
            }
            // The answer code 0 only means the request was queued; the message is sent later on
            // the main thread.
            YYTaskExecutor.postToMainThread(() -> {
                Message msg = Message.obtain();
                msg.what = BaseMsgDef.IM_ROOM_SHOW;
                Bundle bundle = new Bundle();
                bundle.putLong("target_uid", uid);
                bundle.putInt("im_page_source", PAGE_SOURCE_WEB);
                msg.setData(bundle);
                MsgDispatcher.getInstance().sendMessage(msg);
            });
            return "{\"code\":0}";
        }
    }
}
