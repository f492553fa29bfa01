package com.yy.im.module.room.holder;

import android.text.format.DateFormat;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.yy.appbase.kvo.HeadFrameType;
import com.yy.appbase.kvo.UserInfoKS;
import com.yy.appbase.service.IUserInfoService;
import com.yy.base.imageloader.ImageLoader;
import com.yy.base.utils.TimeUtils;
import com.yy.hiyo.mvp.base.IMvpContext;
import com.yy.im.R;
import com.yy.im.model.ChatMessageData;

/**
 * Base of the holders of one chat message: user info, avatar and the time line of the row.
 */
public class ChatBaseHolder extends BaseVH<ChatMessageData> {

    public ChatBaseHolder(View itemView, IMvpContext mvpContext) {
        super(itemView, mvpContext);
    }

    @Override
    public void setData(ChatMessageData data) {
        super.setData(data);
    }

    /** The cached profile of a user, or null when the user service has none. */
    @Nullable
    protected UserInfoKS getUserInfo(long uid) {
        IUserInfoService service = getServiceManager().getService(IUserInfoService.class);
        // Null when the service isn't registered or holds no profile for uid.
        return service == null ? null : service.getUserInfo(uid);
    }

    /** Shows the user's avatar, or the default one when the profile or its avatar is missing. */
    protected void showAvatar(ImageView view, @Nullable UserInfoKS info) {
        if (view == null) {
            return;
        }
        String url = info == null ? null : info.avatar;
        ImageLoader.loadImage(view, url, R.drawable.icon_default_photo);
    }

    /** Shows the message's send time: the clock time today, the date and time on other days. */
    protected void setFormatTimeInfo(TextView view, ChatMessageData data) {
        if (view == null) {
            return;
        }
        long time = data == null || data.message == null ? 0 : data.message.getSendTime();
        // A missing message or a time of 0 or less hides the time instead of showing the epoch.
        if (time <= 0) {
            view.setVisibility(View.GONE);
            return;
        }
        // Compared with the device clock at bind time.
        boolean today = TimeUtils.isSameDay(time, System.currentTimeMillis());
        // Today shows like 14:05; other days put the year, month and day before it.
        view.setText(DateFormat.format(today ? "HH:mm" : "yyyy-MM-dd HH:mm", time));
        view.setVisibility(View.VISIBLE);
    }

    /** The peer's head frame, when the page gives one. */
    @Nullable
    protected HeadFrameType getOtherHeadFrameType() {
        // The view model is asked on every call; a null context gives null.
        return mvpContext == null ? null : mvpContext.getViewModel(MsgItemEventVM.class).getOtherHeadFrameType();
    }
}
