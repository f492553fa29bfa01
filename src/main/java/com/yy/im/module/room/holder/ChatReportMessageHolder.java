/*
 * Renders system report notices in a chat list as a card whose content depends on the message
 * type. setData formats the send day and then takes one branch for type 28, 8 or 10. Each branch
 * sets images, texts and the visibility of the optional rows it uses, because a recycled holder
 * may carry settings from another type. Type 10 also wires a rules link that opens a web page and
 * an apply link that goes through the event callback, and it sends Hiido exposure and click
 * events. A message that lacks a title or content is logged and left unbound.
 */
package com.yy.im.module.room.holder;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.yy.appbase.data.ImMessageDBBean;
import com.yy.appbase.envsetting.uriprovider.UriProvider;
import com.yy.appbase.service.IWebService;
import com.yy.appbase.service.ServiceManagerProxy;
import com.yy.appbase.ui.adapter.BaseItemBinder;
import com.yy.base.logger.MLog;
import com.yy.base.memoryrecycle.views.YYImageView;
import com.yy.base.memoryrecycle.views.YYLinearLayout;
import com.yy.base.memoryrecycle.views.YYTextView;
import com.yy.base.memoryrecycle.views.YYView;
import com.yy.base.utils.DateUtils;
import com.yy.base.utils.DontProguardClass;
import com.yy.base.utils.FP;
import com.yy.base.utils.ResourceUtils;
import com.yy.base.utils.xml.CommonUtils;
import com.yy.hiyo.mvp.base.IMvpContext;
import com.yy.im.R;
import com.yy.im.model.ChatMessageData;
import com.yy.webservice.WebEnvSettings;
import com.yy.yylite.commonbase.hiido.HiidoEvent;
import com.yy.yylite.commonbase.hiido.HiidoStatis;

@DontProguardClass
public class ChatReportMessageHolder extends ChatBaseHolder {
    private YYTextView tvTime, feedbackContent, feedbackType, feedbackPersionId,feedbackPersionName,feedbackCause,feedbackCauseContent,feedbackDate,feedbackDateContent,feedbackWraming,tvApply,tvRule, feedbackModulValue,feedbackReasonValue;
    private YYView divider;
    private YYImageView feedbackImg;
    private YYLinearLayout llFeedbackModul,llFeedbackReason;
    private View background;
    /**
     * Sentinel report time for a permanent ban, compared with the raw seconds value from the
     * message.
     */
    private static final int BANNED_FOREVER = -1;
    private ConstraintLayout imFeedbackBtn;

    public ChatReportMessageHolder(View itemView, IMvpContext baseRecyclerAdapter) {
        super(itemView, baseRecyclerAdapter);
        tvTime = itemView.findViewById(R.id.tv_time);
        background = itemView.findViewById(R.id.feedback_ll);
        feedbackContent = itemView.findViewById(R.id.feedback_content);
        feedbackType = itemView.findViewById(R.id.feedback_type);
        feedbackPersionId = itemView.findViewById(R.id.feedback_persion_id);
        feedbackPersionName = itemView.findViewById(R.id.feedback_persion_name);
        feedbackCause = itemView.findViewById(R.id.feedback_cause);
        feedbackCauseContent = itemView.findViewById(R.id.feedback_cause_content);
        feedbackDate = itemView.findViewById(R.id.feedback_date);
        feedbackDateContent = itemView.findViewById(R.id.feedback_date_content);
        divider = itemView.findViewById(R.id.divider_line);
        feedbackWraming = itemView.findViewById(R.id.feedback_warming);
        feedbackImg = itemView.findViewById(R.id.feedback_img);
        tvApply = itemView.findViewById(R.id.tv_report_apply);
        tvRule = itemView.findViewById(R.id.tv_report_rule);
        llFeedbackModul = itemView.findViewById(R.id.feedback_module);
        feedbackModulValue = itemView.findViewById(R.id.feedback_module_value);
        llFeedbackReason = itemView.findViewById(R.id.feedback_reason);
        feedbackReasonValue = itemView.findViewById(R.id.feedback_reason_value);
        imFeedbackBtn = itemView.findViewById(R.id.im_feedback_btn);
        // The container background is a fixed drawable rather than the per-side chat bubbles the
        // other holders use.
        itemView.findViewById(R.id.feedback_ll_container).setBackgroundResource(R.drawable.dialog_background_new);
    }

    public static BaseItemBinder<ChatMessageData, ChatReportMessageHolder> getBinder(IMvpContext provider) {
        return new BaseItemBinder<ChatMessageData, ChatReportMessageHolder>() {
            @NonNull
            @Override
            protected ChatReportMessageHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {

                return new ChatReportMessageHolder(inflater.inflate(R.layout.layout_item_im_new_report, parent, false),provider);
            }
        };
    }

    private static final String TAG = "ChatReportMessageHolder";

    @Override
    public void setData(ChatMessageData data) {
        super.setData(data);
        // The time is set before the message checks, so even a notice that fails them still shows
        // its time stamp.
        setFormatTimeInfo(tvTime, data);

        ImMessageDBBean message = data.message;

        // A null title or content stops binding after logging; the other views keep what an
        // earlier binding left in them.
        if (message == null || message.getReportTitle() == null || message.getReportContent() == null) {
            MLog.error(TAG, "updateItem message is null");
            return;
        }
        // Send day formatted as yyyy/MM/dd without hours; types 8 and 10 show it as the date, and
        // type 28 shows it as the fallback when there is no report time.
        String time = DateUtils.getTimeFromMillisecond(message.getSendTime(), CommonUtils.getSimpleDateFormat("yyyy/MM/dd"));
       // Type 28 card: recharge-detected headline with the reserve1 text as body, and the feedback
       // button, warning, divider, person rows, date rows and module and reason rows all hidden.
       if (message.getMsgType() == 28){
            imFeedbackBtn.setVisibility(View.GONE);
            feedbackImg.setImageResource(R.drawable.icon_warning_face);
            feedbackContent.setText(message.getReserve1());
            feedbackType.setText(ResourceUtils.getString(R.string.short_tips_recharge_detected));
            feedbackWraming.setVisibility(View.GONE);
            divider.setVisibility(View.GONE);
            feedbackDate.setVisibility(View.GONE);
            feedbackPersionName.setVisibility(View.GONE);
            feedbackPersionId.setVisibility(View.GONE);
            feedbackDate.setVisibility(View.GONE);
            feedbackDateContent.setVisibility(View.GONE);
            // A non-zero report time turns the cause row into an unseal time; zero falls back to
            // the send day under a date label.
            if (message.getReportTime() != 0){
                // report time is in seconds
                String reportTime = DateUtils.getTimeFromMillisecond(message.getReportTime() * 1000, CommonUtils.getSimpleDateFormat("yyyy/MM/dd HH:mm:ss"));
                // The sentinel is checked after formatting and replaces the text: a value of -1 is
                // first formatted as -1000 ms, and that result is then swapped for the banned
                // string.
                if (message.getReportTime() == BANNED_FOREVER){
                    reportTime = ResourceUtils.getString(R.string.short_tips_banned);
                }
                feedbackCauseContent.setText(reportTime);
                feedbackCause.setText(ResourceUtils.getString(R.string.short_tips_unseal_time));
            }else{
                feedbackCauseContent.setText(time);
                feedbackCause.setText(ResourceUtils.getString(R.string.short_tips_date));
            }
           // Only this branch sets a background color on the card.
           background.setBackgroundColor(ResourceUtils.getColor(R.color.color_7950c8));
           llFeedbackModul.setVisibility(View.GONE);
           llFeedbackReason.setVisibility(View.GONE);

       }else if (message.getMsgType() == 8){
            imFeedbackBtn.setVisibility(View.GONE);
            feedbackImg.setImageResource(R.drawable.img_report_success);
            feedbackWraming.setVisibility(View.GONE);
            divider.setVisibility(View.GONE);
            llFeedbackModul.setVisibility(View.GONE);
            llFeedbackReason.setVisibility(View.GONE);
            feedbackPersionId.setVisibility(View.VISIBLE);
            feedbackPersionName.setVisibility(View.VISIBLE);
            feedbackDate.setVisibility(View.VISIBLE);
            feedbackDateContent.setVisibility(View.VISIBLE);
            feedbackPersionId.setText(ResourceUtils.getString(R.string.short_tips_id));
            feedbackCause.setText(ResourceUtils.getString(R.string.short_tips_cause));
            feedbackDate.setText(ResourceUtils.getString(R.string.short_tips_date));
            feedbackContent.setText(message.getReportContent());
            feedbackType.setText(message.getReportTitle());
            feedbackCauseContent.setText(message.getReportReason());
            feedbackPersionName.setText(message.getReportNick());
            feedbackDateContent.setText(time);
        }else if (message.getMsgType() == 10) {
            imFeedbackBtn.setVisibility(View.VISIBLE);
            feedbackImg.setImageResource(R.drawable.img_reported);
            // The note row appears only for a non-empty note; otherwise it is hidden, so a
            // recycled row drops an older note.
            if (!TextUtils.isEmpty(message.getReportNote())){
                feedbackWraming.setVisibility(View.VISIBLE);
                feedbackWraming.setText(message.getReportNote());
            }else{
                feedbackWraming.setVisibility(View.GONE);
            }

            // The apply link shows only when the message carries a serial, which the apply
            // callback is given.
            tvApply.setVisibility(FP.empty(message.getSerial()) ? View.GONE : View.VISIBLE);
            divider.setVisibility(View.VISIBLE);
            llFeedbackModul.setVisibility(View.VISIBLE);
            feedbackPersionId.setVisibility(View.GONE);
            feedbackPersionName.setVisibility(View.GONE);
            // The reason row is hidden when the violation description is empty, so no empty label
            // is left on the card.
            llFeedbackReason.setVisibility(FP.empty(message.getAgainstDesc()) ? View.GONE : View.VISIBLE);
            feedbackModulValue.setText(message.getAgainstSource());
            feedbackCause.setText(ResourceUtils.getString(R.string.short_tips_against_content));
            feedbackCauseContent.setText(message.getReportReason());
            feedbackDate.setVisibility(View.VISIBLE);
            feedbackDateContent.setVisibility(View.VISIBLE);
            feedbackDate.setText(ResourceUtils.getString(R.string.short_tips_date));
            feedbackDateContent.setText(time);
            feedbackReasonValue.setText(message.getAgainstDesc());
            feedbackContent.setText(message.getReportContent());
            feedbackType.setText(message.getReportTitle());
           // Opens the rules page for the IMMessage entry through the web service, then records
           // the click.
           tvRule.setOnClickListener(new View.OnClickListener() {
               @Override
               public void onClick(View v) {
                       WebEnvSettings webEnvSettings = new WebEnvSettings();
                       webEnvSettings.url = UriProvider.getRulesAndPolicies("IMMessage");
                       ServiceManagerProxy.getService(IWebService.class).loadUrl(webEnvSettings);
                  itemClickEventReport();
               }
           });
           // Requires the holder's context to be an Activity because it is cast before
           // reportApply; the message's serial and 3 are passed on as they are.
           tvApply.setOnClickListener(new View.OnClickListener() {
               @Override
               public void onClick(View v) {
                       if (getEventCallback() != null){
                           getEventCallback().reportApply((Activity) getContext(),3,message.getSerial());
                       }
               }
           });
            // Sent on every bind of a type 10 item, so scrolling a recycled row back into view
            // reports another exposure.
            exposureEventReport();
        }
    }

    /**
     * Both events share one event id and differ only in function_id: show here and click below.
     */
    private void exposureEventReport() {
        HiidoStatis.reportEvent(HiidoEvent.obtain().eventId("60006377").put("function_id", "rules_im_entry_show"));
    }

    private void itemClickEventReport() {
        HiidoStatis.reportEvent(HiidoEvent.obtain().eventId("60006377").put("function_id", "rules_im_entry_click"));
    }
}
