/*
 * Base of the tips card binding, holding the card's four views and the four bindable values that
 * drive them. The subclass fills the view fields from the inflated layout, implements the setters
 * that store these values, and writes the values to the views when it rebinds.
 */
package com.yy.im.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.yy.base.memoryrecycle.views.YYImageView;
import com.yy.base.memoryrecycle.views.YYTextView;
import com.yy.base.memoryrecycle.views.YYView;

/** Base binding of the suggested-friends tips card (im_sf_tips_component). */
public abstract class ImSfTipsComponentBinding extends ViewDataBinding {
    @NonNull
    public final YYView div1;
    @NonNull
    public final YYImageView ivIcon;
    @NonNull
    public final YYTextView tvTips1;
    @NonNull
    public final YYTextView tvTips2;

    /**
     * The setters store into these fields, and the subclass reads them on each rebind. They start
     * null or false until a setter runs.
     */
    @Bindable
    protected String mTips1Text;
    @Bindable
    protected String mTips2Text;
    @Bindable
    protected boolean mShowDiv;
    @Bindable
    protected boolean mShowIv;

    /**
     * The views arrive already looked up from the layout. localFieldCount is the number of
     * observable fields ViewDataBinding tracks for this binding.
     */
    protected ImSfTipsComponentBinding(Object bindingComponent, View root, int localFieldCount,
                                       YYView div1, YYImageView ivIcon, YYTextView tvTips1, YYTextView tvTips2) {
        super(bindingComponent, root, localFieldCount);
        this.div1 = div1;
        this.ivIcon = ivIcon;
        this.tvTips1 = tvTips1;
        this.tvTips2 = tvTips2;
    }

    public abstract void setTips1Text(@Nullable String tips1Text);

    public abstract void setTips2Text(@Nullable String tips2Text);

    public abstract void setShowDiv(boolean showDiv);

    public abstract void setShowIv(boolean showIv);
}
