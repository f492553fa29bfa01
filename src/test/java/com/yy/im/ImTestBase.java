package com.yy.im;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.yy.framework.core.ui.AbstractWindow;
import com.yy.im.launcher.ImLauncherActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/** Starts the program as its launcher does, with every startup stage run, for the job tests. */
@RunWith(RobolectricTestRunner.class)
public abstract class ImTestBase {
    protected ActivityController<ImLauncherActivity> mController;
    protected ImLauncherActivity mActivity;

    @Before
    public void startProgram() {
        mController = Robolectric.buildActivity(ImLauncherActivity.class).setup();
        mActivity = mController.get();
        // The later stages run 1 to 10 seconds after the start.
        idle(11);
    }

    @After
    public void stopProgram() {
        mController.close();
    }

    /** Runs the main looper for the given seconds of simulated time (and what the workers post). */
    protected static void idle(long seconds) {
        for (int i = 0; i < 5; i++) {
            ShadowLooper.idleMainLooper(seconds, TimeUnit.SECONDS);
            try {
                Thread.sleep(20);
            } catch (InterruptedException ignored) {
                Thread.currentThread().interrupt();
            }
            ShadowLooper.idleMainLooper();
            seconds = 0;
        }
    }

    protected AbstractWindow topWindow() {
        return mActivity.getWindowStack().getCurrentWindow();
    }

    protected List<AbstractWindow> windows() {
        return mActivity.getWindowStack().getWindows();
    }

    /** The texts of the visible TextViews under the view, in layout order. */
    protected static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        collect(view, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }
}
