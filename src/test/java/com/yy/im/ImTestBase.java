package com.yy.im;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.yy.appbase.service.ServiceManagerProxy;
import com.yy.framework.core.BaseMsgDef;
import com.yy.framework.core.MsgDispatcher;
import com.yy.framework.core.ui.AbstractWindow;
import com.yy.hiyo.im.base.IChatPageService;
import com.yy.hiyo.im.base.data.BaseTab;
import com.yy.im.chatim.ui.MsgWindow;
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

import static org.junit.Assert.assertTrue;

/** Starts the program as its launcher does, with every startup stage run, for the job tests. */
@RunWith(RobolectricTestRunner.class)
public abstract class ImTestBase {
    protected ActivityController<ImLauncherActivity> mController;
    protected ImLauncherActivity mActivity;

    /**
     * setup() runs create, start and resume, so every test begins with a resumed activity.
     */
    @Before
    public void startProgram() {
        mController = Robolectric.buildActivity(ImLauncherActivity.class).setup();
        mActivity = mController.get();
        // The later stages run 1 to 10 seconds after the start.
        idle(11);
    }

    @After
    public void stopProgram() {
        // Closing runs the activity down to destroy, so the next test starts a fresh one.
        mController.close();
    }

    /** Runs the main looper for the given seconds of simulated time (and what the workers post). */
    protected static void idle(long seconds) {
        // Several rounds, because a task run in one round may post more work. The short sleep
        // gives worker threads time to post to the looper.
        for (int i = 0; i < 5; i++) {
            // Only the first round advances the clock. seconds becomes 0 afterwards, so later
            // rounds only run what is already due.
            ShadowLooper.idleMainLooper(seconds, TimeUnit.SECONDS);
            try {
                Thread.sleep(20);
            } catch (InterruptedException ignored) {
                // Keeps the interrupt flag set rather than dropping it.
                Thread.currentThread().interrupt();
            }
            ShadowLooper.idleMainLooper();
            seconds = 0;
        }
    }

    /** Opens the chat with the peer as the app's callers do (target_uid, im_page_source, game_id). */
    protected MsgWindow openChat(long peer, String gameId) {
        // Uses the same Bundle keys as the web entry in ImJsEventModule, with page source 8.
        Message msg = Message.obtain();
        msg.what = BaseMsgDef.IM_ROOM_SHOW;
        Bundle bundle = new Bundle();
        bundle.putLong("target_uid", peer);
        bundle.putInt("im_page_source", 8);
        if (gameId != null) {
            bundle.putString("game_id", gameId);
        }
        msg.setData(bundle);
        MsgDispatcher.getInstance().sendMessage(msg);
        // Four simulated seconds for the window to be pushed.
        idle(4);
        // On failure the message names whatever window is on top instead.
        assertTrue("top window: " + topWindow(), topWindow() instanceof MsgWindow);
        return (MsgWindow) topWindow();
    }

    protected MsgWindow openChat(long peer) {
        return openChat(peer, null);
    }

    /** The holders of the page's message list, laid out. */
    protected static List<RecyclerView.ViewHolder> rows(MsgWindow window) {
        RecyclerView list = window.findViewById(R.id.im_message_list);
        // The list is measured and laid out by hand at a fixed 720 by 20000 pixels. Only rows that
        // fit in that area become children and are returned.
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 20000);
        List<RecyclerView.ViewHolder> out = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            out.add(list.getChildViewHolder(list.getChildAt(i)));
        }
        return out;
    }

    /** The texts of the rows of the page's message list, laid out. */
    protected static List<String> rowTexts(MsgWindow window) {
        List<String> out = new ArrayList<>();
        for (RecyclerView.ViewHolder holder : rows(window)) {
            out.addAll(texts(holder.itemView));
        }
        return out;
    }

    /** The first tab of this kind on the home page. */
    protected static <T extends BaseTab> T tab(Class<T> type) {
        // The first match wins. The result is null when no tab of the kind is present.
        for (BaseTab tab : ServiceManagerProxy.getService(IChatPageService.class).getTabs()) {
            if (type.isInstance(tab)) {
                return type.cast(tab);
            }
        }
        return null;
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
        // Hidden or gone views are skipped with their whole subtree, so a hidden parent also hides
        // visible children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty texts are left out, so a blank label never shows in the list.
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
