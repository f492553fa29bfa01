/*
 * Builds a tips panel from a data-binding layout, inflated with attachToRoot false, so the caller
 * must add getRoot to a parent itself. The chat session view model is bound into the layout.
 * Callers set the panel up through chained setters that each return this. Some setters write
 * binding variables that the layout expressions read, and others change the icon and text views
 * directly. The window attach and detach callbacks do nothing.
 */
package com.yy.im.ui.component;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;

import com.yy.base.utils.ResourceUtils;
import com.yy.im.R;
import com.yy.im.databinding.ImFbTipsComponentBinding;
import com.yy.im.interfaces.IComponent;
import com.yy.im.viewmodel.ChatSessionViewModel;

public class FbTipsComponent implements IComponent {

    //functionList
    public static final int FUNC_NONE = 0;
    public static final int FUNC_CONNECT_FB = 1;
    public static final int FUNC_ADD_FRIENDS = 2;
    public static final int FUNC_CONNECT_CONTACT = 3;
    public static final int FUNC_CONNECT_ZALO = 4;

    private ImFbTipsComponentBinding dataBinding;

    public FbTipsComponent(Context context, ViewGroup parent, ChatSessionViewModel viewModel) {
        dataBinding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.im_fb_tips_component, parent, false);
        dataBinding.setVm(viewModel);
    }

    /**
     * Requires the icon's layout params to be MarginLayoutParams, or the cast throws
     * ClassCastException. The value is in pixels, and setting the params back makes the view lay
     * out again.
     */
    public FbTipsComponent iconTopMargin(int topMargin){
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) dataBinding.ivIcon.getLayoutParams();
        layoutParams.topMargin = topMargin;
        dataBinding.ivIcon.setLayoutParams(layoutParams);
        return this;
    }

    /**
     * Same margin handling as iconTopMargin, applied to the first tip line.
     */
    public FbTipsComponent tip1TopMargin(int topMargin){
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) dataBinding.tvTips1.getLayoutParams();
        layoutParams.topMargin = topMargin;
        dataBinding.tvTips1.setLayoutParams(layoutParams);
        return this;
    }

    /**
     * Same margin handling, applied to the second tip line.
     */
    public FbTipsComponent tip2TopMargin(int topMargin){
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) dataBinding.tvTips2.getLayoutParams();
        layoutParams.topMargin = topMargin;
        dataBinding.tvTips2.setLayoutParams(layoutParams);
        return this;
    }

    public FbTipsComponent tips1Text(String tips1){
        dataBinding.setTips1Text(tips1);
        return this;
    }

    public FbTipsComponent tips2Text(String tips2){
        dataBinding.setTips2Text(tips2);
        return this;
    }

    /**
     * Stores func for the layout bindings, then sizes the button: FUNC_CONNECT_FB gives the dp45
     * dimension, and any other value, such as FUNC_ADD_FRIENDS, gives dp40.
     */
    public FbTipsComponent funcStyle(int func){
        dataBinding.setFunc(func);
        //设置Height
        dataBinding.tvFunc.setHeight(ResourceUtils.getDimen(func == FUNC_CONNECT_FB ?
                R.dimen.dp45 : R.dimen.dp40));
        return this;
    }

    public FbTipsComponent icon(int drawable){
        dataBinding.ivIcon.setImageResource(drawable);
        return this;
    }

    /**
     * Both this and iconBadkground replace the icon background, so whichever is called last wins.
     */
    public FbTipsComponent iconBadkgroundColoor(int color){
        dataBinding.ivIcon.setBackgroundDrawable(new ColorDrawable(color));
        return this;
    }

    public FbTipsComponent iconBadkground(int resId){
        dataBinding.ivIcon.setBackgroundDrawable(ResourceUtils.getDrawable(resId));
        return this;
    }

    public FbTipsComponent showHeaderDiv(boolean showHeaderDiv){
        dataBinding.setShowDiv(showHeaderDiv);
        return this;
    }

    public FbTipsComponent showIcon(boolean showIv){
        dataBinding.setShowIv(showIv);
        return this;
    }


    @Override
    public View getRoot() {
        return dataBinding.getRoot();
    }

    /**
     * Nothing to start or release on attach or detach.
     */
    @Override
    public void onWindowAttach() {

    }

    @Override
    public void onWindowDetach() {

    }
}
