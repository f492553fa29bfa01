/*
 * Wraps a data-bound tips view (an icon, two text lines and an optional header divider), which
 * callers tune through chained setters that each return this. Margin setters edit the views'
 * layout params directly. Text and visibility setters set binding variables, which the binding
 * applies to its views.
 */
package com.yy.im.ui.component;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;

import com.yy.base.utils.ResourceUtils;
import com.yy.im.R;
import com.yy.im.databinding.ImSfTipsComponentBinding;
import com.yy.im.interfaces.IComponent;

/**
 * 推荐好友提示，可配置图标、文案及间距
 */
public class SuggestedTipsComponent implements IComponent {
    private ImSfTipsComponentBinding dataBinding;

    public SuggestedTipsComponent(Context ctx, ViewGroup root){
        dataBinding = DataBindingUtil.inflate(LayoutInflater.from(ctx), R.layout.im_sf_tips_component, root, false);
    }

    /**
     * The icon's layout params must be MarginLayoutParams, which depends on its parent in the
     * layout; any other type makes the cast throw ClassCastException. Reassigning the params
     * requests a new layout.
     */
    public SuggestedTipsComponent iconTopMargin(int imageTopMargin) {
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) dataBinding.ivIcon.getLayoutParams();
        layoutParams.topMargin = imageTopMargin;
        dataBinding.ivIcon.setLayoutParams(layoutParams);
        return this;
    }

    /**
     * Does the same cast and relayout as iconTopMargin, applied to the first tip line.
     */
    public SuggestedTipsComponent tip1TopMargin(int tips1TopMargin) {
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) dataBinding.tvTips1.getLayoutParams();
        layoutParams.topMargin = tips1TopMargin;
        dataBinding.tvTips1.setLayoutParams(layoutParams);
        return this;
    }

    /**
     * Does the same cast and relayout as iconTopMargin, applied to the second tip line.
     */
    public SuggestedTipsComponent tip2TopMargin(int tips2TopMargin) {
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) dataBinding.tvTips2.getLayoutParams();
        layoutParams.topMargin = tips2TopMargin;
        dataBinding.tvTips2.setLayoutParams(layoutParams);
        return this;
    }


    public SuggestedTipsComponent tips1Text(String text1) {
        dataBinding.setTips1Text(text1);
        return this;
    }

    public SuggestedTipsComponent tips2Text(String text2) {
        dataBinding.setTips2Text(text2);
        return this;
    }

    /**
     * resId must be a drawable resource; it becomes the icon's background, not its image source.
     */
    public SuggestedTipsComponent icon(int resId){
        dataBinding.ivIcon.setBackgroundDrawable(ResourceUtils.getDrawable(resId));
        return this;
    }

    public SuggestedTipsComponent showHeaderDiv(boolean showDiv) {
        dataBinding.setShowDiv(showDiv);
        return this;
    }

    public SuggestedTipsComponent showIcon(boolean showIcon) {
        dataBinding.setShowIv(showIcon);
        return this;
    }


    @Override
    public View getRoot() {
        return dataBinding.getRoot();
    }

    /**
     * Nothing is observed here, so attach and detach have no work to do.
     */
    @Override
    public void onWindowAttach() {

    }

    @Override
    public void onWindowDetach() {

    }
}
