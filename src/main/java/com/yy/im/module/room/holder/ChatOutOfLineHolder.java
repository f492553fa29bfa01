/*
 * Renders a chat row offering block, report and no-more-notice actions. Each button forwards to
 * the event callback only when one is set; otherwise the tap does nothing. setData keeps the bound
 * message so that a report tap can pass it along with the row's current adapter position. The row
 * background comes from ImResourceManager, and the notice text is underlined.
 */
package com.yy.im.module.room.holder;

import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.yy.appbase.ui.adapter.BaseItemBinder;
import com.yy.base.memoryrecycle.views.YYTextView;
import com.yy.base.utils.DontProguardClass;
import com.yy.hiyo.mvp.base.IMvpContext;
import com.yy.im.ImResourceManager;
import com.yy.im.R;
import com.yy.im.model.ChatMessageData;

@DontProguardClass
public class ChatOutOfLineHolder extends ChatBaseHolder {
    private YYTextView mBlockBtn;
    private YYTextView mReportBtn;
    private YYTextView mNoMoreNoticeText;

    /**
     * The row's place in the list, taken when Report is tapped.
     */
    private int mPosition;
    /**
     * Set on each bind; it stays null until setData runs, so a report tap before binding passes
     * null.
     */
    private ChatMessageData mMessageData;

    private ConstraintLayout mRootView;

    public ChatOutOfLineHolder(View itemView, IMvpContext baseRecyclerAdapter) {
        super(itemView, baseRecyclerAdapter);
        initView();
    }

    /**
     * Factory the adapter uses; it inflates im_item_out_of_line without attaching it, as the list
     * attaches the view.
     */
    public static BaseItemBinder<ChatMessageData, ChatOutOfLineHolder> getBinder(IMvpContext context) {
        return new BaseItemBinder<ChatMessageData, ChatOutOfLineHolder>() {
            @NonNull
            @Override
            protected ChatOutOfLineHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
                return new ChatOutOfLineHolder(inflater.inflate(R.layout.im_item_out_of_line, parent, false), context);
            }
        };
    }


    @Override
    public void setData(ChatMessageData data) {
        // The superclass binds first, then the message is kept for the report button.
        super.setData(data);
        mMessageData = data;
    }

    private void initView() {
        mBlockBtn = itemView.findViewById(R.id.block_btn);
        mReportBtn = itemView.findViewById(R.id.report_btn);
        mNoMoreNoticeText = itemView.findViewById(R.id.no_more_notice);
        mRootView = itemView.findViewById(R.id.outOfLineRoot);

        // The background drawable is chosen by ImResourceManager rather than fixed in the layout.
        mRootView.setBackgroundResource(ImResourceManager.INSTANCE.getReportBackground());

        // The bitwise OR keeps the text's existing paint flags and only adds the underline.
        mNoMoreNoticeText.setPaintFlags(mNoMoreNoticeText.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        mBlockBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getEventCallback() != null) {
                    getEventCallback().onBlock();
                }
            }
        });

        mReportBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getEventCallback() != null) {
                    // The position is read at tap time rather than bind time, because rows shift
                    // as items are added or removed. It is -1 (RecyclerView.NO_POSITION) while the
                    // row is leaving the list.
                    mPosition = getAdapterPosition();
                    getEventCallback().onReportOutOfLine(mMessageData,mPosition);
                }
            }
        });

        mNoMoreNoticeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getEventCallback() != null) {
                    getEventCallback().onNoMoreNotice();
                }
            }
        });
    }

    /**
     * Declares click hooks that each receive the row's message and its position.
     */
    public interface IChatOutOfLineListener{
        void onBlockClick(ChatMessageData data, int position);
        void onReportClick(ChatMessageData data, int position);
        void onNoMoreNoticeClick(ChatMessageData data, int position);
    }

}
