/*
 * Binds a game result row: the message content goes into the bubble text, and the send time is
 * formatted by the base class's setFormatTimeInfo.
 */
package com.yy.im.module.room.holder;

import android.view.View;
import android.widget.TextView;

import com.yy.hiyo.mvp.base.IMvpContext;
import com.yy.im.R;
import com.yy.im.model.ChatMessageData;

/** Base of the game result rows: the result text sits in the bubble, the time above it. */
public class BaseGameResultHolder extends ChatBaseHolder {
    private final TextView mTvMsg;
    private final TextView mTvTime;

    public BaseGameResultHolder(View itemView, IMvpContext mvpContext) {
        super(itemView, mvpContext);
        mTvMsg = itemView.findViewById(R.id.tv_txt_msg);
        mTvTime = itemView.findViewById(R.id.tv_time);
    }

    @Override
    public void setData(ChatMessageData data) {
        super.setData(data);
        // Without a message, only the base binding runs, and the text and time views keep what
        // they showed before.
        if (data == null || data.message == null) {
            return;
        }
        // A layout without tv_txt_msg leaves the field null, so the text step is skipped.
        if (mTvMsg != null) {
            mTvMsg.setText(data.message.getContent());
        }
        setFormatTimeInfo(mTvTime, data);
    }
}
