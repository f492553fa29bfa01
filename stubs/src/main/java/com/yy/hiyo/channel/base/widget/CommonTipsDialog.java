// Stand-in for the channel module's tips dialog: shows a given layout; a tap closes it.
package com.yy.hiyo.channel.base.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.yy.framework.core.ui.dialog.frame.BaseDialog;

public class CommonTipsDialog implements BaseDialog {
    private final Context mContext;
    private final int mId;
    private final int mLayoutId;

    private CommonTipsDialog(Context context, int id, int layoutId) {
        mContext = context;
        mId = id;
        mLayoutId = layoutId;
    }

    @Override
    public int getId() {
        return mId;
    }

    @Override
    public void init(final Dialog dialog) {
        View content = LayoutInflater.from(mContext).inflate(mLayoutId, null);
        content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setContentView(content);
        dialog.setCanceledOnTouchOutside(true);
    }

    public static class Builder {
        private final Context mContext;
        private final int mId;
        private int mLayoutId;

        public Builder(Context context, int id) {
            mContext = context;
            mId = id;
        }

        public Builder setLayoutId(int layoutId) {
            mLayoutId = layoutId;
            return this;
        }

        public CommonTipsDialog create() {
            return new CommonTipsDialog(mContext, mId, mLayoutId);
        }
    }
}
