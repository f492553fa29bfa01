/*
 * Draws a circular avatar in one of three modes: one remote image, one local drawable, or a
 * background circle with up to four small avatars in its corners. Any change to the list,
 * background, default image or type removes all children and rebuilds them through the
 * four-argument setmAvatars. Static binding adapters expose the list, the default image and the
 * type as two-way data-binding attributes.
 */
package com.yy.im.ui.widget;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.databinding.BindingAdapter;
import androidx.databinding.InverseBindingAdapter;
import androidx.databinding.InverseBindingListener;

import com.yy.appbase.ui.widget.image.CircleImageView;
import com.yy.base.imageloader.ImageLoader;
import com.yy.base.memoryrecycle.views.YYRelativeLayout;
import com.yy.base.utils.FP;
import com.yy.base.utils.LanguageUtils;
import com.yy.base.utils.ResolutionUtils;
import com.yy.base.utils.ResourceUtils;
import com.yy.base.utils.StringUtils;
import com.yy.base.utils.YYImageUtils;
import com.yy.im.R;

import java.util.ArrayList;
import java.util.List;

public class MutipleAvatarView extends YYRelativeLayout {

    /**
     * Values for type. Any other value leaves the view with no children after a rebuild.
     */
    public static final int TYPE_SINGLE_AVATAR = 0;
    public static final int TYPE_SINGLE_LOCAL_AVATAR = 1;
    public static final int TYPE_MUTIPLE_AVATAR = 2;

    /**
     * Public, and getAvatars returns this same reference. The rebuild path accepts a null list.
     */
    public  List<String> mAvatars = new ArrayList<>();

    /**
     * Drawable id used as the image in the local type and passed as the default for remote loads.
     */
    private int mLocalResBg;
    /**
     * Passed as the placeholder for the background circle in the multi-avatar type.
     */
    private int bgColor;
    private int type;

    public MutipleAvatarView(Context context) {
        super(context);
    }

    public MutipleAvatarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MutipleAvatarView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Keeps the current background, default image and type, and rebuilds with the new list.
     */
    public void setmAvatars(List<String> mAvatars) {
        this.mAvatars = mAvatars;
        setmAvatars(mAvatars,bgColor,mLocalResBg,type);
    }

    /**
     * Rebuilds all children from scratch. Sizes come from getWidth and getHeight, and main images
     * match the parent when called before layout.
     */
    public void setmAvatars(List<String> mAvatar, int bgDrawable , int defaultImg , int type) {
        mAvatars = mAvatar;
        mLocalResBg = defaultImg;
        bgColor = bgDrawable;
        this.type = type;
        removeAllViews();
        int width = getWidth() > 0 ? getWidth() : RelativeLayout.LayoutParams.MATCH_PARENT;
        int high = getHeight() > 0 ? getHeight() : RelativeLayout.LayoutParams.MATCH_PARENT;
        // Only the first url is used here, and a null or empty list loads an empty url. Both
        // single types get a 0.5 dp border in color_e1e1e1.
        if(type == TYPE_SINGLE_AVATAR) {
            CircleImageView imageView = generateView(width, high, FP.empty(mAvatars) ? "" : mAvatars.get(0));
            imageView.setBorderWidth(ResolutionUtils.dip2Px(0.5f));
            imageView.setBorderColor(ResourceUtils.getColor(R.color.color_e1e1e1));
            addView(imageView);
        } else if(type == TYPE_SINGLE_LOCAL_AVATAR) {
            CircleImageView imageView = generateView(width, high, "");
            imageView.setBorderWidth(ResolutionUtils.dip2Px(0.5f));
            imageView.setBorderColor(ResourceUtils.getColor(R.color.color_e1e1e1));
            addView(imageView);
        } else if(type == TYPE_MUTIPLE_AVATAR) {
            // The full-size circle is loaded with an empty url, so only bgColor applies to it.
            // Four 17 dp avatars with 7 dp margins are then added on top.
            CircleImageView imageView = new CircleImageView(getContext());
            imageView.setLayoutParams(new RelativeLayout.LayoutParams(width, high));
            ImageLoader.loadImage(imageView, "", bgColor);
            imageView.setBorderWidth(ResolutionUtils.dip2Px(0.5f));
            imageView.setBorderColor(ResourceUtils.getColor(R.color.color_e1e1e1));
            addView(imageView);

            int size = ResolutionUtils.dip2Px(17f);
            int margin = ResolutionUtils.dip2Px(7);
            String avatar=null;
            for (int i = 0; i < 4; i++) {
                // Slots beyond the list size get an empty url and show the default image. A null
                // list is treated as empty, like the single-avatar branch.
                avatar=mAvatars != null && mAvatars.size() > i ? mAvatars.get(i) : "";
                View v = generateView(size, size, avatar);
                RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(size, size);
                // Slot 0 is placed by its margins only. Slot 1 is aligned to the top end, slot 2
                // to the bottom, and slot 3 to the bottom end.
                if (i == 0) {
                    lp.leftMargin = margin;
                    lp.topMargin = margin;
                } else if (i == 1) {
                    lp.topMargin = margin;
                    lp.rightMargin = margin;
                    // From API 17 ALIGN_PARENT_END follows the layout direction. Older versions
                    // choose right or left from LanguageUtils.isLtr, so right-to-left text puts
                    // this slot on the left.
                    lp.addRule(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 ? RelativeLayout.ALIGN_PARENT_END :
                            (LanguageUtils.isLtr() ? RelativeLayout.ALIGN_PARENT_RIGHT : RelativeLayout.ALIGN_PARENT_LEFT));
                } else if (i == 2) {
                    lp.bottomMargin = margin;
                    lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                    lp.leftMargin = margin;
                } else {
                    lp.bottomMargin = margin;
                    lp.rightMargin = margin;
                    lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                    lp.addRule(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 ? RelativeLayout.ALIGN_PARENT_END :
                            (LanguageUtils.isLtr() ? RelativeLayout.ALIGN_PARENT_RIGHT : RelativeLayout.ALIGN_PARENT_LEFT));
                }
                addView(v, lp);
            }
        }
    }

    private void notifyDataChange() {
        removeAllViews();
        int width = getWidth();
        int high = getHeight();
        if (bgColor != 0) {
            CircleImageView imageView = new CircleImageView(getContext());
            imageView.setLayoutParams(new RelativeLayout.LayoutParams(width, high));
            ImageLoader.loadImage(imageView, "", bgColor);
            addView(imageView);

            int size = ResolutionUtils.dip2Px(17f);
            int margin = ResolutionUtils.dip2Px(7);
            String avatar=null;
            for (int i = 0; i < 4; i++) {
                avatar=mAvatars.size() > i ? mAvatars.get(i) : "";
                View v = generateView(size, size, avatar);
                RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(size, size);
                if (i == 0) {
                    lp.leftMargin = margin;
                    lp.topMargin = margin;
                } else if (i == 1) {
                    lp.topMargin = margin;
                    lp.rightMargin = margin;
                    lp.addRule(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 ? RelativeLayout.ALIGN_PARENT_END :
                            (LanguageUtils.isLtr() ? RelativeLayout.ALIGN_PARENT_RIGHT : RelativeLayout.ALIGN_PARENT_LEFT));
                } else if (i == 2) {
                    lp.bottomMargin = margin;
                    lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                    lp.leftMargin = margin;
                } else {
                    lp.bottomMargin = margin;
                    lp.rightMargin = margin;
                    lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                    lp.addRule(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 ? RelativeLayout.ALIGN_PARENT_END :
                            (LanguageUtils.isLtr() ? RelativeLayout.ALIGN_PARENT_RIGHT : RelativeLayout.ALIGN_PARENT_LEFT));
                }
                addView(v, lp);
            }
        } else if (mAvatars == null || mAvatars.isEmpty()) {
            addView(generateView(width, high, ""));
        } else if (mAvatars.size() == 1) {
            addView(generateView(width, high, mAvatars.get(0)));
        }
    }

    /**
     * The local type ignores url and loads mLocalResBg. Other types append the
     * YYImageUtils.getThumbnailPostfix(75) suffix to a non-empty url and load it with mLocalResBg
     * as the fallback.
     */
    private CircleImageView generateView(int width, int high, String url) {
        CircleImageView imageView = new CircleImageView(getContext());
        imageView.setLayoutParams(new RelativeLayout.LayoutParams(width, high));
        if (type == TYPE_SINGLE_LOCAL_AVATAR) {
            ImageLoader.loadImage(imageView, mLocalResBg);
        } else {
            if(!StringUtils.isEmpty(url)){
                url = url + YYImageUtils.getThumbnailPostfix(75);
            }

            ImageLoader.loadImage(imageView, url , mLocalResBg);
        }
        return imageView;
    }

    /**
     * Each setter rebuilds only when its value actually changes, so binding the same value again
     * adds no new views.
     */
    public void setLocalResBg(int localResBg) {
        if (mLocalResBg != localResBg) {
            mLocalResBg = localResBg;
            setmAvatars(mAvatars,bgColor,mLocalResBg,type);
        }
    }

    public int getLocalResBg() {
        return mLocalResBg;
    }

    public int getBgColor() {
        return bgColor;
    }

    public int getType() {
        return type;
    }

    public void setBgColor(int bgColor) {
        if (this.bgColor != bgColor) {
            this.bgColor = bgColor;
            setmAvatars(mAvatars,bgColor,mLocalResBg,type);
        }
    }

    public void setType(int type) {
        if (this.type != type) {
            this.type = type;
            setmAvatars(mAvatars,bgColor,mLocalResBg,type);
        }
    }

    /**
     * Returns the field itself, so the caller sees later edits to that list.
     */
    @InverseBindingAdapter(attribute = "avatars")
    public static List<String> getAvatars(MutipleAvatarView view) {
        return view.mAvatars;
    }

    /**
     * Calls onChange once, right when binding installs the listener, so the binding reads avatars
     * back through getAvatars at that moment. The listener is not stored, so later changes do not
     * notify it.
     */
    @BindingAdapter("avatarsAttrChanged")
    public static void setListener(MutipleAvatarView view, InverseBindingListener listener) {
         listener.onChange();
    }

    @InverseBindingAdapter(attribute = "defaultAvatar")
    public static int getAvatarsChange(MutipleAvatarView view) {
        return view.getLocalResBg();
    }

    @BindingAdapter("defaultAvatarAttrChanged")
    public static void setLocalListener(MutipleAvatarView view, InverseBindingListener listener) {
         // Same one-time notification for the default image, which is read back through
         // getAvatarsChange.
         listener.onChange();
    }

    @InverseBindingAdapter(attribute = "avatarType")
    public static int getAvatarTypeChange(MutipleAvatarView view) {
        return view.getType();
    }

    @BindingAdapter("avatarTypeAttrChanged")
    public static void setavatarTypeListener(MutipleAvatarView view, InverseBindingListener listener) {
        // Same one-time notification for the type, which is read back through getAvatarTypeChange.
        listener.onChange();
    }
}
