// Stand-in for the app's ext view layer (floating views over every window).
package com.yy.appbase.extlayer;

import android.content.Context;
import android.view.View;

import com.yy.appbase.service.IService;

public interface IExtViewService extends IService {
    void addNoticeContentView(IHagoFloatView floatView);

    void removeNoticeContentView(View view);

    /** Brings the app's main page forward (from a floating view) and then runs task. */
    void jumpWithExecTask(Context context, Runnable task);
}
