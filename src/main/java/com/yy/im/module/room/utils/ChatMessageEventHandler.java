/*
 * Static handlers for taps on chat rows, each turning one action into a call on an app service or
 * a framework message. Web pages go through IWebService, in-app links through IYYUriService, the
 * contact quiz through a global notification, and the feedback, one-to-one chat and post pages
 * through MsgDispatcher messages carrying a bundle. Blank ids, links or uids make a handler return
 * without doing anything, and a missing service is skipped. The only stored state is the per-game
 * push flag in SettingFlags.
 */
package com.yy.im.module.room.utils;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.core.util.Pair;

import com.yy.appbase.AppbaseMsgDef;
import com.yy.appbase.service.IWebService;
import com.yy.appbase.service.IYYUriService;
import com.yy.appbase.service.ServiceManagerProxy;
import com.yy.base.imageloader.ImageLoader;
import com.yy.base.utils.SettingFlags;
import com.yy.framework.core.BaseMsgDef;
import com.yy.framework.core.MsgDispatcher;
import com.yy.framework.core.NotificationCenter;
import com.yy.framework.core.NotificationDef;
import com.yy.hiyo.mixmodule.base.MixBaseMsgDef;
import com.yy.im.model.ChatMessageData;
import com.yy.im.module.room.callback.Callback;

/** Actions that chat rows of the official and recharge pages share. */
public final class ChatMessageEventHandler {
    /**
     * Prefix of the per-game push flag; the game id is appended, so each game keeps its own flag.
     */
    private static final String KEY_GAME_PUSH = "key_official_game_push_";

    private ChatMessageEventHandler() {
    }

    public static void onJumpToWebClick(String url, String title) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        IWebService web = ServiceManagerProxy.getService(IWebService.class);
        if (web != null) {
            // A null title is sent as an empty one.
            web.loadUrl(url, title == null ? "" : title);
        }
    }

    public static void onStreakWinMsgClick(String jumpUrl) {
        // Handled as an in-app link, so an empty jumpUrl does nothing.
        onJumpUri(jumpUrl);
    }

    public static void onJumpHelpCenter(String url) {
        onJumpToWebClick(url, "");
    }

    public static void onJumpUri(String uri) {
        if (TextUtils.isEmpty(uri)) {
            return;
        }
        IYYUriService service = ServiceManagerProxy.getService(IYYUriService.class);
        if (service != null) {
            service.handleUriString(uri);
        }
    }

    /** Shows the picture of an image message full screen; a tap closes it. */
    public static void onChatMessageImageClick(View view, ChatMessageData item) {
        if (view == null || item == null || item.message == null) {
            return;
        }
        // An image message without an image URL falls back to its content as the picture's
        // address.
        String url = item.message.getImageUrl();
        if (TextUtils.isEmpty(url)) {
            url = item.message.getContent();
        }
        Dialog dialog = new Dialog(view.getContext(), android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        ImageView image = new ImageView(view.getContext());
        image.setScaleType(ImageView.ScaleType.FIT_CENTER);
        ImageLoader.loadImage(image, url);
        // The image fills the whole dialog, so any tap on the picture closes it.
        image.setOnClickListener(v -> dialog.dismiss());
        dialog.setContentView(image, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        dialog.show();
    }

    /**
     * Turns the pushes of a game off when they were on (isShowNotify, the state before the toggle),
     * else on, and saves and answers (gameId, the new state).
     */
    public static void toggleGamePush(String gameId, boolean isShowNotify, Callback<Pair<String, Boolean>> callback) {
        if (TextUtils.isEmpty(gameId)) {
            if (callback != null) {
                // An empty game id saves nothing and answers null, so callers must check for it.
                callback.onResponse(null);
            }
            return;
        }
        // The saved value is the inverse of the old state: isShowNotify true saves false for that
        // game and answers (gameId, false).
        SettingFlags.setBoolean(KEY_GAME_PUSH + gameId, !isShowNotify);
        if (callback != null) {
            callback.onResponse(new Pair<>(gameId, !isShowNotify));
        }
    }

    public static void onJumpToContactQuiz() {
        NotificationCenter center = NotificationCenter.getGlobalInstance();
        // The notification carries no object; only its id tells listeners to open the quiz page.
        center.notify(center.obtainNotification(NotificationDef.CONTACT_QUIZ_OPEN_PAGE, null));
    }

    /** Opens the feedback page filled with the order's text. */
    public static void onJumpHelpCenterOrFeedback(View view, String feedbackContent, String payOrderId) {
        Message message = Message.obtain();
        Bundle bundle = new Bundle();
        // Keys of the bundle sent with SHOW_WINDOW_FEEDBACK; either value may be null and is put
        // as given.
        bundle.putString("feedback_content", feedbackContent);
        bundle.putString("pay_order_id", payOrderId);
        message.what = MixBaseMsgDef.SHOW_WINDOW_FEEDBACK;
        message.setData(bundle);
        MsgDispatcher.getInstance().sendMessage(message);
    }

    /** Opens the one-to-one chat with the user. */
    public static void onJumpIm(Long uid) {
        // A null, zero or negative uid opens nothing.
        if (uid == null || uid <= 0) {
            return;
        }
        Message message = Message.obtain();
        Bundle bundle = new Bundle();
        bundle.putLong("target_uid", uid);
        message.what = BaseMsgDef.IM_ROOM_SHOW;
        message.setData(bundle);
        MsgDispatcher.getInstance().sendMessage(message);
    }

    /** Opens the post's detail page. */
    public static void jumpPostDetail(String postId) {
        if (TextUtils.isEmpty(postId)) {
            return;
        }
        Message msg = Message.obtain();
        msg.what = AppbaseMsgDef.BBSMsgDef.OPEN_POST_DETAIL;
        Bundle bundle = new Bundle();
        // The post id and a fixed source value of 15 travel in the bundle of OPEN_POST_DETAIL.
        bundle.putString("bbs_post_detail_postid", postId);
        bundle.putInt("bbs_post_detail_from", 15);
        msg.setData(bundle);
        MsgDispatcher.getInstance().sendMessage(msg);
    }
}
