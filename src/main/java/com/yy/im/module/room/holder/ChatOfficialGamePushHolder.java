/*
 * Shows an official game push message as a chat row and lets the user turn that game's push
 * notifications on or off. setData caches the message and its OfficialGamePushInfo, fills the
 * title and content views, and queues a show statistic. The click listeners set in initViews read
 * those cached fields, so they depend on setData having run with a matching ext object. The
 * title's more button opens a one-item popup whose label reflects the stored per-game flag.
 * Choosing it sends the current flag through the event callback, and the reply is written to
 * shared preferences and announced with a toast.
 */
package com.yy.im.module.room.holder;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.util.Pair;

import com.yy.appbase.data.ImMessageDBBean;
import com.yy.appbase.ui.adapter.BaseItemBinder;
import com.yy.appbase.ui.toast.TopToastUtils;
import com.yy.base.imageloader.ImageLoader;
import com.yy.base.imageloader.view.RecycleImageView;
import com.yy.base.logger.MLog;
import com.yy.base.memoryrecycle.views.YYTextView;
import com.yy.base.taskexecutor.YYTaskExecutor;
import com.yy.base.utils.DontProguardClass;
import com.yy.base.utils.ResourceUtils;
import com.yy.base.utils.SharedPreferencesUtils;
import com.yy.base.utils.StringUtils;
import com.yy.base.utils.json.JsonParser;
import com.yy.framework.core.ui.dialog.frame.DialogLinkManager;
import com.yy.framework.core.ui.dialog.popmenu.ButtonItem;
import com.yy.hiyo.mvp.base.IMvpContext;
import com.yy.im.R;
import com.yy.im.model.ChatMessageData;
import com.yy.im.module.room.callback.Callback;
import com.yy.im.module.room.data.OfficialGamePushInfo;
import com.yy.yylite.commonbase.hiido.HiidoEvent;
import com.yy.yylite.commonbase.hiido.HiidoStatis;

import java.util.Collections;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Chat item for official game push messages, with a popup to toggle the push notification per game.
 */
@DontProguardClass
public class ChatOfficialGamePushHolder extends ChatBaseHolder{

    private static final String TAG = "ChatOfficialGamePushHol";

    /**
     * Preference file holding one boolean per game; the key is GAME_PUSH_NOTIFY_ENABLE followed by
     * the gid, so gid "g1" is stored under "game_push_notifyg1".
     */
    private static final String SHARE_PREF = "chat_office_game";
    private static final String GAME_PUSH_NOTIFY_ENABLE = "game_push_notify";

    /**
     * Game id that gets the separate morning-notify wording in showPopup instead of the
     * game-notify wording.
     */
    private static final String GID_MORNING = "in_happay_wish";


    private RecycleImageView mTitleIcon;
    private YYTextView mTitleText;
    private RecycleImageView mContentImg;
    private YYTextView mContentText;
    private ChatMessageData mItemData;
    private OfficialGamePushInfo mGamePushInfo;

    public ChatOfficialGamePushHolder(View itemView, IMvpContext baseRecyclerAdapter) {
        super(itemView, baseRecyclerAdapter);
        initViews();
    }

    /**
     * Binder the adapter uses to create these rows; each holder inflates
     * im_item_official_game_push without attaching it, since the list attaches the view itself.
     */
    public static BaseItemBinder<ChatMessageData, ChatOfficialGamePushHolder> getBinder(IMvpContext provider){
        return new BaseItemBinder<ChatMessageData, ChatOfficialGamePushHolder>() {
            @NonNull
            @Override
            protected ChatOfficialGamePushHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
                return new ChatOfficialGamePushHolder(inflater.inflate(R.layout.im_item_official_game_push,
                        parent, false), provider);
            }
        };
    }

    public void initViews(){
        mTitleIcon = itemView.findViewById(R.id.title_icon);
        mTitleText = itemView.findViewById(R.id.title_text);
        mContentImg = itemView.findViewById(R.id.content_img);
        mContentText = itemView.findViewById(R.id.tv_content);


        // Shared by the content image, content text and "more" text; the cast assumes the bound
        // message's ext object is an OfficialGamePushInfo, which setData checks before it sets
        // mItemData.
        View.OnClickListener onViewMoreListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mItemData != null && getEventCallback() != null) {
                    getEventCallback().onViewMoreClick(mItemData, getAdapterPosition(), ((OfficialGamePushInfo) mItemData.message.getExtObj()));
                }
            }
        };

        mContentImg.setOnClickListener(onViewMoreListener);
        mContentText.setOnClickListener(onViewMoreListener);
        itemView.findViewById(R.id.tv_more).setOnClickListener(onViewMoreListener);
        itemView.findViewById(R.id.title_more).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPopup(v);
            }
        });
    }

    /**
     * Asks the event callback to change the flag, passing the current state; nothing is stored
     * until the callback replies with a (gid, new enabled state) pair. The value is saved under
     * the reply's own gid, and the toast follows the new state, so reply ("g1", false) writes
     * false to "game_push_notifyg1" and shows the hidden text. A null pair or null state leaves
     * preferences unchanged and shows no toast.
     */
    private void onToggleGamePush(String gid, boolean isShowNotify) {
        if(getEventCallback() != null && mItemData != null) {
            getEventCallback().onTitleMoreClick(gid, isShowNotify, new Callback<Pair<String, Boolean>>() {
                @Override
                public void onResponse(Pair<String, Boolean> data) {
                    if(data != null && data.second != null) {
                        getPreference()
                            .edit()
                            .putBoolean(GAME_PUSH_NOTIFY_ENABLE+data.first, data.second)
                            .apply();
                        if(data.second) {
                            TopToastUtils.showToast(ResourceUtils.getString(R.string.short_tips_opened_notification), Toast.LENGTH_SHORT);
                        }else {
                            TopToastUtils.showToast(ResourceUtils.getString(R.string.short_tips_hided_notification), Toast.LENGTH_SHORT);
                        }
                    }

                }
            });
        }
    }

    private void showPopup(View anchorView){
        // A game with no stored value counts as enabled, so the first popup offers to hide
        // notifications.
        boolean isShowNotify = getPreference().getBoolean(GAME_PUSH_NOTIFY_ENABLE+mGamePushInfo.gid, true);

        // The label always offers the opposite of the current state: hide when enabled, show when
        // disabled.
        if(!StringUtils.equal(mGamePushInfo.gid, GID_MORNING) ) {
            showBottomPopup(isShowNotify, ResourceUtils.getString(isShowNotify ? R.string.short_tips_im_hide_game_notify : R.string.short_tips_im_show_game_notify));
        } else {
            showBottomPopup(isShowNotify, ResourceUtils.getString(isShowNotify ? R.string.short_tips_im_hide_morning_notify : R.string.short_tips_im_show_morning_notify));
        }
    }

    /**
     * Builds a new dialog manager for each popup. The single button dismisses it before
     * forwarding, and passes the state read when the popup opened rather than a fresh read.
     */
    private void showBottomPopup(boolean isShowNotify, String text) {
        DialogLinkManager dialogLinkManager = new DialogLinkManager(getContext());
        final ButtonItem bottomItem = new ButtonItem(text,  new ButtonItem.OnClickListener() {
            @Override
            public void onClick() {
                dialogLinkManager.dismissDialog();
                // The gid is taken from mItemData's ext object at click time.
                onToggleGamePush(((OfficialGamePushInfo) mItemData.message.getExtObj()).gid, isShowNotify);
            }
        });

        dialogLinkManager.showCommonPopupDialog(Collections.singletonList(bottomItem), true, true);
    }

    @Override
    public void setData(ChatMessageData data) {
        // The show event is reported on every matching bind, so a row that scrolls back into view
        // reports again.
        super.setData(data);
        if (data.message.getExtObj() instanceof OfficialGamePushInfo) {
            reportShowEvent(data.message);
            mItemData = data;
            mGamePushInfo = ((OfficialGamePushInfo) data.message.getExtObj());
            ImageLoader.loadImage(mTitleIcon,  mGamePushInfo.contentImageUrl);
            mTitleText.setText(mGamePushInfo.title);
            ImageLoader.loadImage(mContentImg,  mGamePushInfo.contentImageUrl);
            mContentText.setText(mGamePushInfo.content);
        }
    }

    /**
     * Queued on YYTaskExecutor so JSON parsing and reporting happen outside setData. The gameId
     * comes from the message's reserve3 JSON, and the user id is sent as a string. A JSONException
     * is logged under TAG, and that bind reports nothing.
     */
    private void reportShowEvent(ImMessageDBBean messageDBBean) {
        YYTaskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject payloadJson = JsonParser.obtainJSONObject(messageDBBean.getReserve3());
                    String gameId = payloadJson.optString("gameId");
                    HiidoStatis.reportEvent(HiidoEvent.obtain()
                        .eventId("20028013")
                        .put("function_id", "9")
                        .put("gid", gameId)
                        .put("act_uid", String.valueOf(messageDBBean.getUid())));
                } catch (JSONException e){
                    MLog.error(TAG, e);
                }
            }
        });
    }





    /**
     * Opens the same private preference file on each call.
     */
    private SharedPreferences getPreference() {
        return SharedPreferencesUtils.INSTANCE.getSharedPreferences(getContext(), SHARE_PREF, Context.MODE_PRIVATE);
    }



    /**
     * Row click hooks; onToggleGamePush reads the Callback's Pair as (gid, new enabled state).
     */
    public interface OnChatOfficialGameListener {
        void onViewMoreClick(ChatMessageData chatMessageData, int position, OfficialGamePushInfo gamePushInfo);
        void onTitleMoreClick(String gid, boolean isChange, Callback<Pair<String, Boolean>> callback);
    }
}
