/*
 * Renders an official-account social card with an optional title, content text, two small icons, a
 * main image and the time. setData stores the bound message in msgBean. The container's click
 * listener, set once in the constructor, later reads msgBean to build a SocialMediaInfo, hands it
 * to the social media service and reports a click event. The main image either gets a fixed
 * 330:240 frame or, when reserve4 parses to true, is loaded as a bitmap and sized to its own
 * aspect ratio. Each bind also reports a show event.
 */
package com.yy.im.module.room.holder;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.yy.appbase.data.ImMessageDBBean;
import com.yy.appbase.service.ISocialMediaService;
import com.yy.appbase.service.ServiceManagerProxy;
import com.yy.appbase.socialmdeia.SocialMediaInfo;
import com.yy.appbase.socialmdeia.SocialMediaSource;
import com.yy.appbase.ui.adapter.BaseItemBinder;
import com.yy.base.imageloader.ImageLoader;
import com.yy.base.imageloader.view.RecycleImageView;
import com.yy.base.memoryrecycle.views.YYTextView;
import com.yy.base.utils.DontProguardClass;
import com.yy.base.utils.FP;
import com.yy.base.utils.StringUtils;
import com.yy.hiyo.mvp.base.IMvpContext;
import com.yy.im.R;
import com.yy.im.model.ChatMessageData;
import com.yy.yylite.commonbase.hiido.HiidoEvent;
import com.yy.yylite.commonbase.hiido.HiidoStatis;

/**
 * 公众号啊的social消息
 */
@DontProguardClass
public class OfficialSocialHolder extends ChatBaseHolder {
    private YYTextView title;
    private YYTextView tvContent;
    private YYTextView tvTime;
    private RecycleImageView ivImage;
    private RecycleImageView leftIcon;
    private RecycleImageView rightIcon;
    private View container;
    /**
     * Set on each bind. It is null before the first one, and then a tap on the container does
     * nothing.
     */
    private ImMessageDBBean msgBean;
    /**
     * URL of the image shown last, used to decide whether the old drawable must be cleared on
     * rebind.
     */
    private String lastImageUrl;

    public OfficialSocialHolder(View itemView, IMvpContext baseRecyclerAdapter) {
        super(itemView, baseRecyclerAdapter);

        container = itemView.findViewById(R.id.container);
        title = itemView.findViewById(R.id.title);
        tvContent = itemView.findViewById(R.id.content);
        tvTime = itemView.findViewById(R.id.tv_time);
        ivImage = itemView.findViewById(R.id.image);
        leftIcon = itemView.findViewById(R.id.leftIcon);
        rightIcon = itemView.findViewById(R.id.rightIcon);
        // Registered once per holder, so it reads msgBean at tap time and always acts on the
        // message bound last.
        container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (msgBean != null) {
                    SocialMediaInfo mediaInfo = new SocialMediaInfo(true,
                            true,
                            msgBean.getContent(),
                            msgBean.getImageUrl(),
                            msgBean.getJumpUrl(),
                            msgBean.getExtra(),
                            msgBean.getReserve5(),
                            SocialMediaSource.OFFICIAL_MSG);
                    ServiceManagerProxy.getServiceManager().getService(ISocialMediaService.class).onSocialClick(mediaInfo);
                    HiidoStatis.reportEvent(HiidoEvent.obtain().eventId("20038709").put("function_id", "message_click"));
                }
            }
        });
    }

    public static BaseItemBinder<ChatMessageData, OfficialSocialHolder> getBinder(IMvpContext provider) {
        return new BaseItemBinder<ChatMessageData, OfficialSocialHolder>() {
            @NonNull
            @Override
            protected OfficialSocialHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
                return new OfficialSocialHolder(inflater.inflate(R.layout.layout_item_im_official_social, parent, false), provider);
            }
        };
    }

    @Override
    public void setData(ChatMessageData data) {
        super.setData(data);
        setFormatTimeInfo(tvTime, data);

        msgBean = data.message;
        tvContent.setText(msgBean.getContent());
        // reserve1 and reserve3 hold the image sources for the left and right icons.
        ImageLoader.loadImage(leftIcon, msgBean.getReserve1());
        ImageLoader.loadImage(rightIcon, msgBean.getReserve3());
        if (!FP.empty(msgBean.getReserve2())) {
            title.setText(msgBean.getReserve2());
        }

        // reserve4 chooses between the fixed frame and the bitmap's own aspect. An empty value
        // keeps the fixed frame.
        String reser4 = msgBean.getReserve4();
        boolean useImageSize = false;
        if (!FP.empty(reser4)) {
            useImageSize = StringUtils.parseBoolean(reser4);
        }
        String imageUrl = msgBean.getImageUrl();

        // Clearing only on a URL change keeps the current picture when the same URL is rebound.
        // With a new URL the old picture is dropped, so it is not shown while the new one loads.
        if (!StringUtils.equal(imageUrl, lastImageUrl)) {
            ivImage.setImageDrawableToNull();
        }

        lastImageUrl = imageUrl;

        // Visibility is restored on every bind because a failed bitmap load for an earlier message
        // may have hidden the view.
        ivImage.setVisibility(View.VISIBLE);
        // lp is the view's own params instance, so the listener below changes the same object that
        // it later reapplies.
        final ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams) ivImage.getLayoutParams();

        if (!useImageSize) {
            // Height follows width at 330:240, so a view 330px wide becomes 240px tall.
            lp.dimensionRatio = "H,330:240";
            ivImage.setLayoutParams(lp);
            ImageLoader.loadImage(ivImage, imageUrl);
        } else {
            ImageLoader.loadBitmap(ivImage.getContext(), imageUrl, new ImageLoader.BitmapLoadListener() {
                // Captures the URL at request time. Both callbacks compare it with the message now
                // bound and ignore results that arrive after the holder was reused for another
                // message.
                private String localImageUrl = imageUrl;

                @Override
                public void onLoadFailed(Exception e) {
                    if (!StringUtils.equal(localImageUrl, msgBean.getImageUrl())) {
                        return;
                    }
                    // A failed load hides the image instead of leaving an empty frame.
                    ivImage.setVisibility(View.GONE);
                }

                @Override
                public void onResourceReady(Bitmap bitmap) {
                    if (!StringUtils.equal(localImageUrl, msgBean.getImageUrl())) {
                        return;
                    }

                    if (bitmap == null || ivImage == null) {
                        return;
                    }

                    int w = bitmap.getWidth();
                    int h = bitmap.getHeight();

                    // Scales height to the view width keeping the bitmap aspect, e.g. a 600x400
                    // bitmap in a 300px-wide view gives 200px, also when the view is not yet laid
                    // out.
                    lp.dimensionRatio = "H," + w + ":" + h;
                    ivImage.setLayoutParams(lp);

                    Drawable drawable = new BitmapDrawable(bitmap);
                    ivImage.setImageDrawable(drawable);
                }
            });
        }

        // Reported on every bind, so scrolling the same card back into view counts again.
        HiidoStatis.reportEvent(HiidoEvent.obtain().eventId("20038709").put("function_id", "message_show"));
    }

}
