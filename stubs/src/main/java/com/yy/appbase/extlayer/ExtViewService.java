// Stand-in for the app's ext view layer service: floating views go on the window stack's ext layer.
package com.yy.appbase.extlayer;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.yy.framework.core.ui.WindowStack;

public class ExtViewService implements IExtViewService {
    private final WindowStack mWindowStack;

    public ExtViewService(WindowStack windowStack) {
        mWindowStack = windowStack;
    }

    @Override
    public void addNoticeContentView(IHagoFloatView floatView) {
        if (floatView != null && floatView.getFloatView() != null) {
            mWindowStack.addExtLayerContent(floatView.getFloatView());
        }
    }

    @Override
    public void removeNoticeContentView(View view) {
        if (view != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }

    /** The main page is always in front here, so the task runs at once. */
    @Override
    public void jumpWithExecTask(Context context, Runnable task) {
        if (task != null) {
            task.run();
        }
    }
}
