/*
 * Builds the bind-Facebook header: inflates im_bind_fb_header through data binding with
 * ChatSessionViewModel as its vm variable, and keeps the root view for getRoot. The window attach
 * and detach hooks do nothing.
 */
package com.yy.im.ui.component;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;

import com.yy.im.R;
import com.yy.im.databinding.ImBindFbHeaderBinding;
import com.yy.im.interfaces.IComponent;
import com.yy.im.viewmodel.ChatSessionViewModel;

public class BindFaceBookHeaderComponent implements IComponent {
    private View mRoot;

    public BindFaceBookHeaderComponent(Context context, ViewGroup parent, final
    ChatSessionViewModel vm) {
        // Inflated with attachToRoot false, so the caller must add getRoot to a parent.
        ImBindFbHeaderBinding binding = DataBindingUtil.inflate(LayoutInflater.from(context),
                R.layout.im_bind_fb_header, parent, false);
        binding.setVm(vm);
        mRoot = binding.getRoot();
    }

    @Override
    public View getRoot() {
        return mRoot;
    }

    @Override
    public void onWindowAttach() {

    }

    @Override
    public void onWindowDetach() {

    }
}
