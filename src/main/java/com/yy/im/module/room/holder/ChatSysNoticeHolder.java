/*
 * Shows a system notice row with time, image and text, and reports impressions. A delayed
 * main-thread task sends a show event once the row has stayed attached for half a second. Message
 * type 21 also sends a statistic event when the row is bound, built from fields parsed out of its
 * jumpUrl.
 */
package com.yy.im.module.room.holder;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.yy.appbase.ui.adapter.BaseItemBinder;
import com.yy.base.imageloader.ImageConfig;
import com.yy.base.imageloader.ImageLoader;
import com.yy.base.imageloader.view.RecycleImageView;
import com.yy.base.memoryrecycle.views.YYTextView;
import com.yy.base.taskexecutor.YYTaskExecutor;
import com.yy.base.utils.DontProguardClass;
import com.yy.hiyo.mvp.base.IMvpContext;
import com.yy.im.R;
import com.yy.im.model.ChatMessageData;
import com.yy.im.module.room.utils.IMTrack;
import com.yy.yylite.commonbase.hiido.HiidoEvent;
import com.yy.yylite.commonbase.hiido.HiidoStatis;

/**
 * @Description: 系统公告
 */
@DontProguardClass
public class ChatSysNoticeHolder extends ChatBaseHolder {
    private YYTextView tvContent;
    private YYTextView tvTime;
    private RecycleImageView ivImage;
    private YYTextView tvBtnTips;

    public ChatSysNoticeHolder(View itemView, IMvpContext baseRecyclerAdapter) {
        super(itemView, baseRecyclerAdapter);
        tvContent = itemView.findViewById(R.id.tv_content);
        tvTime = itemView.findViewById(R.id.tv_time);
        ivImage = itemView.findViewById(R.id.iv_img);
        tvBtnTips = itemView.findViewById(R.id.tv_tips);
    }


    public static BaseItemBinder<ChatMessageData, ChatSysNoticeHolder> getBinder(IMvpContext context) {
        return new BaseItemBinder<ChatMessageData, ChatSysNoticeHolder>() {
            @NonNull
            @Override
            protected ChatSysNoticeHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
                return new ChatSysNoticeHolder(inflater.inflate(R.layout.layout_item_im_sys_notice, parent, false),
                        context);
            }
        };
    }


    /**
     * Reads getData when it runs, so it reports whatever message the holder holds when the delay
     * ends. Without data nothing is sent.
     */
    private Runnable showReportTask = () -> {
        if (getData() != null) {
            IMTrack.INSTANCE.handleChannelActivityMsgReport("IM_message_show", getData().message.getJumpUrl());
        }
    };

    @Override
    public void onViewAttach() {
        super.onViewAttach();
        // Because of the 500 ms delay, a row that is scrolled past quickly is detached first, and
        // onViewDetach removes the task, so no show event is logged for it.
        YYTaskExecutor.postToMainThread(showReportTask, 500L);
    }

    @Override
    public void onViewDetach() {
        super.onViewDetach();
        // Removing the same Runnable instance cancels a report still pending from the last attach.
        YYTaskExecutor.removeTask(showReportTask);
    }

    @Override
    public void setData(ChatMessageData data) {
        super.setData(data);
        setFormatTimeInfo(tvTime, data);

        // Type 21 uses a bundled background image instead of the URL. It parses jumpUrl as topic
        // id, topic type and record id separated by commas.
        if (data.message.getMsgType() == 21) {
            ImageLoader.loadImageResource(R.drawable.quiz_offical_wecome_bg, ivImage, ImageConfig.defaultImageConfig());
            String jumpUrl = data.message.getJumpUrl();
            if (!TextUtils.isEmpty(jumpUrl)){
                String[] split = jumpUrl.split(",");
                // 0:活动id, 1:活动类型,  2:实例id,
                if (null != split && split.length == 3){
                    String topicId = split[0];
                    String topicType = split[1];
                    String recordId = split[2];
                    HiidoStatis.reportEvent(HiidoEvent.obtain().eventId("20028337")
                            .put("function_id", "ent_show")
                            .put("ent_id", "3")
                            .put("topic_id", topicId)
                            .put("topic_type", topicType)
                            .put("record_id", recordId)
                    );
                }
            }

        } else {
            // Other notices load getImageUrl, with the same drawable shown while loading and on
            // failure.
            ImageLoader.loadImage(ivImage, data.message.getImageUrl(), R.drawable.bg_official_sys_notice_loading, R.drawable.bg_official_sys_notice_loading);
        }

        tvContent.setText(data.message.getContent());

    }


}
