package com.yy.im.module.room.holder;

import android.app.Activity;
import android.view.View;

import androidx.core.util.Pair;

import com.yy.appbase.data.ImMessageDBBean;
import com.yy.im.model.ChatMessageData;
import com.yy.im.module.room.callback.Callback;
import com.yy.im.module.room.data.OfficialGamePushInfo;
import com.yy.im.module.room.utils.NoSocialGuideHandler;

/**
 * What a chat row reports to its page (avatar, content, long press, ...). The one-to-one page
 * handles them all; a page without a feature (e.g. the official page: no games, no team-up) keeps
 * the default, which ignores the event.
 */
public interface IMsgItemEventHandler {

    /** source: where the avatar was clicked, for the profile page's report. */
    void onUserAvatarClick(long uid, int source);

    /**
     * Like onContentClick, onImageClick and jumpPostDetail, this has no default; every page must
     * implement it.
     */
    void onChatMessageItemLongClick(ChatMessageData data, View view);

    void onContentClick(View view, ChatMessageData data);

    void onImageClick(View view, ChatMessageData data);

    void jumpPostDetail(String postId);

    /**
     * Every default below is empty, so a page that does not override one ignores that event.
     */
    default void onVoiceRoomInviteClick(String roomId, String pwdToken, boolean fromPush, String name,
                                        long inviterUid, String roomSource) {
    }

    default void onVoiceRoomInviteLongClick(View view, ChatMessageData data) {
    }

    default void reportNoSocialEvent(NoSocialGuideHandler.NoSocialReport report) {
    }

    default void hideNoSocialGuide() {
    }

    default void sendImgMsg(String localPath, String url, String tag, long toUid, String avatar, String nick,
                            int width, int height, int gifFrom, String tinyGif, int emojiType) {
    }

    default void sendGiftWallThinksMsg(ChatMessageData data) {
    }

    default void onGoSettingClick() {
    }

    default void onBlock() {
    }

    default void onReportOutOfLine(ChatMessageData data, int position) {
    }

    default void onNoMoreNotice() {
    }

    default void onNewPostLikeClick(ImMessageDBBean bean) {
    }

    /**
     * gameId may be null when the message has none. source carries the value each row passes: 6 or
     * 8 from the card holders.
     */
    default void onClickGameInvitePrecipitationMsg(String gameId, int source) {
    }

    default void onTeamUpGameShow(String info) {
    }

    default void onTeamUpOpenFillInClick() {
    }

    default void onTeamUpShowGameCardListClick() {
    }

    default void onTeamUpGameIdCopyClick(String gameId) {
    }

    default void onViewMoreClick(ChatMessageData data, int position, OfficialGamePushInfo info) {
    }

    /**
     * With the empty default, the callback is never called.
     */
    default void onTitleMoreClick(String gameId, boolean isShowNotify, Callback<Pair<String, Boolean>> callback) {
    }

    default void reportApply(Activity activity, int source, String serial) {
    }
}
