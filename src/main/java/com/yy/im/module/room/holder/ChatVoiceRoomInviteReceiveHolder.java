/*
 * Binds a voice room invitation sent by another user: avatar, time, room name and text, plus a
 * distance label for same-city invites. A click on the card opens the room through the event
 * callback, a long press goes to its long-click handler, and an avatar tap reports the sender's
 * uid. Head frame changes arrive through a Kvo binding, registered during setData, that calls
 * onOtherHeadFrameTypeUpdate.
 */
package com.yy.im.module.room.holder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import com.yy.appbase.account.AccountUtil;
import com.yy.appbase.kvo.HeadFrameType;
import com.yy.appbase.kvo.UserInfoKS;
import com.yy.appbase.permission.helper.PermissionHelper;
import com.yy.appbase.service.IHonorService;
import com.yy.appbase.service.IUserInfoService;
import com.yy.appbase.service.ServiceManagerProxy;
import com.yy.appbase.ui.adapter.BaseItemBinder;
import com.yy.appbase.ui.widget.headframe.HeadFrameImageView;
import com.yy.base.event.kvo.Kvo;
import com.yy.base.event.kvo.KvoEventIntent;
import com.yy.base.event.kvo.KvoMethodAnnotation;
import com.yy.base.memoryrecycle.views.YYTextView;
import com.yy.base.utils.DontProguardClass;
import com.yy.base.utils.FP;
import com.yy.base.utils.StringUtils;
import com.yy.hiyo.mvp.base.IMvpContext;
import com.yy.im.ImResourceManager;
import com.yy.im.R;
import com.yy.im.model.ChatMessageData;
import com.yy.location.LocationUtils;

/**
 * @Description: 语聊房邀请卡片(别人发送)
 */
@DontProguardClass
public class ChatVoiceRoomInviteReceiveHolder extends ChatBaseHolder implements View.OnClickListener{
    private HeadFrameImageView ivAvatar;
    private YYTextView tvTxtMsg;
    private YYTextView tvContent;
    private YYTextView tvTime;
    private View contentView;
    private YYTextView distanceTv;

    public ChatVoiceRoomInviteReceiveHolder(View itemView, IMvpContext baseRecyclerAdapter) {
        super(itemView, baseRecyclerAdapter);
        ivAvatar = itemView.findViewById(R.id.iv_user_avatar);
        tvTxtMsg = itemView.findViewById(R.id.tv_txt_msg);
        tvContent = itemView.findViewById(R.id.tv_content);
        tvTime = itemView.findViewById(R.id.tv_time);
        contentView = itemView.findViewById(R.id.content);
        distanceTv = itemView.findViewById(R.id.tv_distance);
        // The bubble background is set once per holder from ImResourceManager's style for other
        // users.
        itemView.findViewById(R.id.llyt_voice_item_bg).setBackgroundResource(ImResourceManager.INSTANCE.getImOtherBackground());
    }

    public static BaseItemBinder<ChatMessageData, ChatVoiceRoomInviteReceiveHolder> getBinder(IMvpContext context) {
        return new BaseItemBinder<ChatMessageData, ChatVoiceRoomInviteReceiveHolder>() {
            @NonNull
            @Override
            protected ChatVoiceRoomInviteReceiveHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
                return new ChatVoiceRoomInviteReceiveHolder(inflater.inflate(R.layout.layout_item_im_voice_room_invite_receive, parent, false), context);
            }
        };
    }

    @Override
    public void setData(ChatMessageData data) {
        super.setData(data);
        // Senders with uid 10 or 14 get a fixed avatar drawable instead of a profile lookup.
        if (data.message.getUid() == 10
                || data.message.getUid() == 14) {
            ivAvatar.getCircleImageView().setImageResource(R.drawable.icon_public_msg_avatar);
        } else {
            showAvatar(ivAvatar.getCircleImageView(), getUserInfo(data.message.getUid()));
        }

        setFormatTimeInfo(tvTime, data);

        ivAvatar.setTag(R.id.chat_message_data, data);
        ivAvatar.setOnClickListener(this);

        tvTxtMsg.setText(data.message.getRoomName());
        // Empty content clears the earlier text on a recycled holder.
        if (!StringUtils.isEmpty(data.message.getContent())) {
            tvContent.setText(data.message.getContent());
        } else {
            tvContent.setText("");
        }


        contentView.setTag(R.id.chat_message_data, data);
        // Listeners are recreated on each bind so they capture the current data. The click passes
        // room id, password token, false, reserve2, sender uid and room source straight to the
        // callback.
        contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(getEventCallback() != null){
                    getEventCallback().onVoiceRoomInviteClick(data.message.getRoomeId(),data.message.getRoomPwdToken(),false, data.message.getReserve2(), data.message.getUid(), data.message.getRoomSource());
                }
            }
        });
        contentView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if(getEventCallback() != null){
                    getEventCallback().onVoiceRoomInviteLongClick(v, data);
                }
                // Returning true consumes the long-press, so no normal click follows it.
                return true;
            }
        });

        // Kvo finds the handler by its string name, which must match onOtherHeadFrameTypeUpdate.
        // Nothing is bound when getOtherHeadFrameType returns null.
        HeadFrameType headFrameType = getOtherHeadFrameType();
        if (null != headFrameType) Kvo.addKvoBinding(headFrameType, this, "onOtherHeadFrameTypeUpdate");

        if(data.message.isSameCity()){
            distanceTv.setVisibility(View.VISIBLE);
            // getContext must be a FragmentActivity here, or the cast throws ClassCastException.
            // Without location permission the generic same-city text is shown.
            if(PermissionHelper.hasLocationPermission((FragmentActivity)getContext())){
                UserInfoKS userInfoKS = ServiceManagerProxy.getService(IUserInfoService.class).getUserInfo(AccountUtil.getUid());
                // The user's own location and the sender's are each expected as two numbers joined
                // by an underscore. Anything else, including an empty or null value, falls back to
                // the generic text.
                String m = userInfoKS.locationTude;
                String n = data.message.getSameCityLatLng();
                String[] mArray = null;
                String[] nArray = null;
                if(!FP.empty(m)){
                    mArray = m.split("_");
                }
                if(!FP.empty(n)){
                    nArray = n.split("_");
                }
                if(mArray == null || mArray.length != 2 || nArray == null || nArray.length != 2){
                    distanceTv.setText(R.string.tips_samecity_im);
                }else{
                    try {
                        double m1 = Double.valueOf(mArray[0]);
                        double m2 = Double.valueOf(mArray[1]);
                        double n1 = Double.valueOf(nArray[0]);
                        double n2 = Double.valueOf(nArray[1]);
                        // The second number of each pair is passed to getDistance before the
                        // first.
                        double distance = LocationUtils.getDistance(m2,m1,n2, n1);
                        // The thresholds read the distance in kilometres. Under 0.1 shows "<100m".
                        // Under 1 rounds to metres: 0.25 gives round(250)/1000.0 = 0.25, times
                        // 1000 = 250, shown as "250m". Under 20 rounds to whole km, so 3.6 becomes
                        // "4km". At 20 or more the generic text is shown.
                        if(distance < 0.1){
                            distanceTv.setText("<100m");
                        }else if(distance < 1){
                            double top = Math.round(distance * 1000) / 1000.0;
                            distanceTv.setText(String.format("%sm",(int)(top * 1000)));
                        }else if(distance < 20){
                            distanceTv.setText(String.format("%skm",Math.round(distance)));
                        }else{
                            distanceTv.setText(R.string.tips_samecity_im);
                        }
                    }catch (NumberFormatException e){
                        // Any of the four parts that is not a number lands here and shows the
                        // generic text.
                        distanceTv.setText(R.string.tips_samecity_im);
                    }
                }
            }else{
                distanceTv.setText(R.string.tips_samecity_im);
            }
        }else{
            // Hidden for other invites so a recycled row drops an earlier label.
            distanceTv.setVisibility(View.GONE);
        }
    }

    @KvoMethodAnnotation(name = "headFrameType", sourceClass = HeadFrameType.class)
    public void onOtherHeadFrameTypeUpdate(KvoEventIntent event) {
        if (ivAvatar != null) {
            // The source's headFrameType is cast to int before the cached frame URL lookup.
            int otherHeadFrameType = (int) ((HeadFrameType) (event.source())).headFrameType;
            ivAvatar.setHeadFrame(getServiceManager().getService(IHonorService.class).getHeadFrameUrlFromCache(otherHeadFrameType));
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getTag(R.id.chat_message_data) instanceof ChatMessageData) {
            if(getEventCallback() != null) {
                // The uid of the tagged message is reported with the code 8. Views without a
                // ChatMessageData tag are ignored.
                getEventCallback().onUserAvatarClick(((ChatMessageData) v.getTag(R.id.chat_message_data)).message.getUid(), 8);
            }
        }
    }
}
