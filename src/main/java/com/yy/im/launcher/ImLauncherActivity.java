/*
 * onCreate clears the global dispatcher, notification and proto singletons, builds the window
 * stack and service manager on this activity, and registers every service before any loader runs,
 * because loaders and tab code look services up statically through ServiceManagerProxy.
 * createStartWindow must run before runStages, since showChatTab lays the tab home over the window
 * and view it stores. mTabBar, mTabPageViews, mTabTexts and mShownTab are shared by showTabs,
 * tabView and selectTab, and notification refreshes are posted to the main-looper handler. onStart
 * and onStop pass foreground and account changes to ImService and to the global
 * NotificationCenter.
 */
package com.yy.im.launcher;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.yy.appbase.account.AccountUtil;
import com.yy.appbase.core.AbsFirstOrderModuleLoader;
import com.yy.appbase.core.ControllerRegistry;
import com.yy.appbase.core.ServiceManager;
import com.yy.appbase.kvomodule.KvoModuleManager;
import com.yy.appbase.kvomodule.impl.PlatformPermissionModuleImpl;
import com.yy.appbase.kvomodule.impl.UserInfoModuleImpl;
import com.yy.appbase.kvomodule.module.PlatformPermissionModule;
import com.yy.appbase.kvomodule.module.UserInfoModule;
import com.yy.appbase.notify.NotificationIdDef;
import com.yy.appbase.service.IControllerRegistryService;
import com.yy.appbase.service.ICustomEmojiService;
import com.yy.appbase.service.IDBService;
import com.yy.appbase.service.IHonorService;
import com.yy.appbase.service.ISocialMediaService;
import com.yy.appbase.service.IUserInfoService;
import com.yy.appbase.service.IWebService;
import com.yy.appbase.service.IYYUriService;
import com.yy.appbase.service.impl.CustomEmojiService;
import com.yy.appbase.service.impl.DBService;
import com.yy.appbase.service.impl.HonorService;
import com.yy.appbase.service.impl.SocialMediaService;
import com.yy.appbase.service.impl.UserInfoService;
import com.yy.appbase.service.impl.WebService;
import com.yy.appbase.service.impl.YYUriService;
import com.yy.appbase.service.ServiceManagerProxy;
import com.yy.base.env.RuntimeContext;
import com.yy.framework.core.Environment;
import com.yy.framework.core.MsgDispatcher;
import com.yy.framework.core.Notification;
import com.yy.framework.core.NotificationCenter;
import com.yy.framework.core.NotificationDef;
import com.yy.framework.core.ui.DefaultWindow;
import com.yy.framework.core.ui.WindowStack;
import com.yy.hiyo.mixmodule.OtherModuleServices;
import com.yy.hiyo.module.main.ModuleServices;
import com.yy.hiyo.im.IChatSessionController;
import com.yy.hiyo.im.ImBaseMsgDef;
import com.yy.hiyo.im.ImService;
import com.yy.hiyo.im.base.IChatPageService;
import com.yy.hiyo.im.base.data.BaseTab;
import com.yy.hiyo.im.base.data.ITabPageView;
import com.yy.hiyo.im.base.data.RedPoint;
import com.yy.hiyo.proto.ProtoManager;
import com.yy.im.ImModuleLoader;
import com.yy.im.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The app shell that starts the module: sets up the framework environment on itself (window stack,
 * message dispatch, notifications, services, controller registry), shows the first window and runs the
 * module loaders' stages with the startup notifications.
 */
public class ImLauncherActivity extends AppCompatActivity {
    /**
     * Runs the delayed startup stages and the posted tab refreshes on the main thread. onDestroy
     * drops whatever is still pending.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * The start window and its title view are set by createStartWindow. showChatTab adds the tab
     * home to that window and hides the title.
     */
    private WindowStack mWindowStack;
    private DefaultWindow mStartWindow;
    private View mStartContent;
    /** The account the app runs for; 0 until the first start. */
    private long mUid;
    /**
     * Stays null until showChatTab finds at least one tab, so onStart checks it before rebuilding
     * the tabs.
     */
    private LinearLayout mTabBar;
    private FrameLayout mTabPages;
    /**
     * Pages are made on first selection and kept while hidden. A page is destroyed only when its
     * tab leaves the service's list.
     */
    private final Map<BaseTab, ITabPageView> mTabPageViews = new HashMap<>();
    /**
     * Rebuilt on every showTabs. selectTab uses it to colour the selected tab black and bold and
     * the rest gray.
     */
    private final Map<BaseTab, TextView> mTabTexts = new HashMap<>();
    /**
     * Null before the first selection, and again after the shown tab disappears from the list.
     */
    private BaseTab mShownTab;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set first, so the context is in place before anything below reads it.
        RuntimeContext.sApplicationContext = getApplicationContext();
        // A new start drops what an earlier start registered.
        MsgDispatcher.getInstance().reset();
        NotificationCenter.getGlobalInstance().reset();
        ProtoManager.getInstance().reset();

        mWindowStack = new WindowStack(this);
        setContentView(mWindowStack.getRootView());
        // ServiceManagerProxy.setup makes the static getService lookups used across the module
        // resolve to this manager.
        Environment env = new Environment(this, mWindowStack);
        ServiceManager serviceManager = new ServiceManager(env);
        ServiceManagerProxy.setup(serviceManager);
        // Services are registered as factories that receive the environment and the manager.
        serviceManager.setService(IControllerRegistryService.class, (e, sm) -> new ControllerRegistry(e));
        registerServices(serviceManager);

        // The start window is pushed before the stages run, because showChatTab adds its views to
        // mStartWindow.
        mWindowStack.pushWindow(createStartWindow(), false);
        runStages(moduleLoaders());
    }

    /** The services and KVO modules of the app's other modules that the IM module calls. */
    private void registerServices(ServiceManager serviceManager) {
        serviceManager.setService(IDBService.class, (e, sm) -> new DBService());
        serviceManager.setService(IUserInfoService.class, (e, sm) -> new UserInfoService());
        serviceManager.setService(IHonorService.class, (e, sm) -> new HonorService());
        serviceManager.setService(ISocialMediaService.class, (e, sm) -> new SocialMediaService());
        serviceManager.setService(IWebService.class, (e, sm) -> new WebService());
        serviceManager.setService(IYYUriService.class, (e, sm) -> new YYUriService());
        serviceManager.setService(ICustomEmojiService.class, (e, sm) -> new CustomEmojiService());
        ModuleServices.register(serviceManager);
        OtherModuleServices.register(serviceManager);
        // The supplier reads IUserInfoService from the manager when the module is created, so that
        // service has to be registered above this line.
        KvoModuleManager.registerModule(UserInfoModule.class,
                () -> new UserInfoModuleImpl(serviceManager.getService(IUserInfoService.class)));
        KvoModuleManager.registerModule(PlatformPermissionModule.class, PlatformPermissionModuleImpl::new);
        // Called after both KVO modules are registered.
        KvoModuleManager.initEnv();
    }

    /** The module loaders whose stages run at start. */
    protected List<AbsFirstOrderModuleLoader> moduleLoaders() {
        // Protected so a subclass can add loaders. By default only the IM module's loader runs.
        List<AbsFirstOrderModuleLoader> loaders = new ArrayList<>();
        loaders.add(new ImModuleLoader());
        return loaders;
    }

    /**
     * Env init and startup at once, then N_STARTUP_FINISHED; the later stages after 1, 3, 5 and 10
     * seconds, each followed by its notification where one exists.
     */
    protected void runStages(final List<AbsFirstOrderModuleLoader> loaders) {
        // Every loader finishes afterEnvInit before any loader's afterStartup begins.
        for (AbsFirstOrderModuleLoader loader : loaders) {
            loader.afterEnvInit();
        }
        for (AbsFirstOrderModuleLoader loader : loaders) {
            loader.afterStartup();
        }
        stageDone(NotificationDef.N_STARTUP_FINISHED);
        // Runs after the startup stage, so what the loaders set up there is in place when the tabs
        // are built.
        showChatTab();
        // All four delays count from this call and are not chained, so the 3-second stage runs
        // about 2 seconds after the 1-second one.
        mHandler.postDelayed(() -> {
            for (AbsFirstOrderModuleLoader loader : loaders) {
                loader.afterStartupOneSecond();
            }
            stageDone(NotificationDef.N_STARTUP_FINISHED_AFTER_1_SECONDS);
        }, 1000);
        mHandler.postDelayed(() -> {
            for (AbsFirstOrderModuleLoader loader : loaders) {
                loader.afterStartupThreeSecond();
            }
            stageDone(NotificationDef.N_STARTUP_FINISHED_AFTER_3_SECONDS);
        }, 3000);
        mHandler.postDelayed(() -> {
            for (AbsFirstOrderModuleLoader loader : loaders) {
                loader.afterStartupFiveSecond();
            }
            // 0 makes stageDone send nothing, so the 5-second stage posts no notification.
            stageDone(0);
        }, 5000);
        mHandler.postDelayed(() -> {
            for (AbsFirstOrderModuleLoader loader : loaders) {
                loader.afterStartupTenSecond();
            }
            stageDone(NotificationDef.N_STARTUP_FINISHED_AFTER_10_SECONDS);
        }, 10000);
    }

    /**
     * Puts the module's main page on the start window as the home page does: the chat page's tabs
     * (IChatPageService.getTabs()) in a bar over the selected tab's page, the chat tab first. A
     * room made meanwhile is a new tab; the red counts follow channel messages and entries.
     */
    private void showChatTab() {
        IChatPageService service = ServiceManagerProxy.getService(IChatPageService.class);
        List<BaseTab> tabs = service == null ? null : service.getTabs();
        // With no service or no tabs, the start title stays, mTabBar stays null and no refresh
        // listener is registered.
        if (tabs == null || tabs.isEmpty()) {
            return;
        }
        LinearLayout home = new LinearLayout(this);
        home.setOrientation(LinearLayout.VERTICAL);
        mTabBar = new LinearLayout(this);
        mTabPages = new FrameLayout(this);
        home.addView(mTabBar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        // A height of 0 with weight 1 lets the pages fill whatever the bar, which wraps its
        // content, leaves.
        home.addView(mTabPages, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        mStartWindow.getBaseLayer().addView(home, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mStartContent.setVisibility(View.GONE);
        showTabs();
        // Creating a room, entering one or receiving a channel message posts a full showTabs to
        // the main thread, which redraws the tabs and their red counts.
        for (int id : new int[]{NotificationIdDef.CHANNEL_CREATE_SUCCESS, NotificationIdDef.CHANNEL_ENTERED,
                NotificationIdDef.CHANNEL_NEW_MSG}) {
            NotificationCenter.getGlobalInstance().register(id, n -> mHandler.post(this::showTabs));
        }
    }

    /** Fills the bar with the tabs of now; a gone tab's page goes, the shown tab stays if it is there. */
    private void showTabs() {
        // This has no null check; it relies on showChatTab having found the service before any
        // call gets here.
        List<BaseTab> tabs = ServiceManagerProxy.getService(IChatPageService.class).getTabs();
        // The bar and the text map are rebuilt from scratch, so every call re-reads each tab's
        // text and red point.
        mTabBar.removeAllViews();
        mTabTexts.clear();
        for (BaseTab tab : tabs) {
            mTabBar.addView(tabView(tab), new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
        // The loop iterates over a copy of the keys because entries are removed from the map
        // inside it.
        for (BaseTab tab : new ArrayList<>(mTabPageViews.keySet())) {
            if (!tabs.contains(tab)) {
                ITabPageView page = mTabPageViews.remove(tab);
                page.onDestroy();
                mTabPages.removeView(page.getView());
                // Example: with tabs [chat, room], if room is shown and then leaves the list,
                // mShownTab becomes null and the chat tab at index 0 is selected.
                mShownTab = tab == mShownTab ? null : mShownTab;
            }
        }
        // When the shown tab is still present, selectTab returns early after recolouring, and that
        // recolouring is still needed because the text views were just rebuilt gray.
        selectTab(mShownTab != null ? mShownTab : tabs.get(0));
    }

    /** A tab of the bar: its text and, when it has unread, its red point (a count or a dot). */
    private View tabView(BaseTab tab) {
        LinearLayout view = new LinearLayout(this);
        view.setGravity(Gravity.CENTER);
        // The padding is in pixels, not dp.
        view.setPadding(0, 12, 0, 12);
        TextView text = new TextView(this);
        text.setText(tab.getText());
        text.setSingleLine(true);
        text.setGravity(Gravity.CENTER);
        text.setEllipsize(TextUtils.TruncateAt.END);
        view.addView(text, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        mTabTexts.put(tab, text);
        int count = tab.getRedPoint().getRedCount();
        // A count of 0 or below adds no red view at all.
        if (count > 0) {
            TextView red = new TextView(this);
            red.setBackgroundColor(Color.RED);
            red.setTextColor(Color.WHITE);
            red.setMinWidth(16);
            red.setMinHeight(16);
            // Example: count 3 with type COUNT shows "3". Any other type shows an empty 16-by-16
            // red box, which reads as a dot.
            red.setText(tab.getRedPoint().getType() == RedPoint.Type.COUNT ? String.valueOf(count) : "");
            view.addView(red);
        }
        view.setOnClickListener(v -> selectTab(tab));
        return view;
    }

    /** Shows the tab's page (made on its first selection) and hides the page shown before. */
    private void selectTab(BaseTab tab) {
        // Recolouring runs even when the tab is already shown, which is how showTabs restores the
        // selection style.
        for (Map.Entry<BaseTab, TextView> entry : mTabTexts.entrySet()) {
            boolean selected = entry.getKey() == tab;
            entry.getValue().setTextColor(selected ? Color.BLACK : Color.GRAY);
            entry.getValue().setTypeface(null, selected ? Typeface.BOLD : Typeface.NORMAL);
        }
        if (tab == mShownTab) {
            return;
        }
        // The chat controller is fetched synchronously through the dispatcher. When it is null,
        // the chat onHide and onShow hooks are skipped, but the page itself still switches.
        IChatSessionController controller = (IChatSessionController) MsgDispatcher.getInstance()
                .sendMessageSync(ImBaseMsgDef.GET_CHAT_SESSION_PAGE_CONTROLLER);
        if (mShownTab != null) {
            ITabPageView shown = mTabPageViews.get(mShownTab);
            // The old page stays in the container, hidden and marked GONE, so switching back to it
            // does not rebuild it.
            shown.onHide(true);
            shown.getView().setVisibility(View.GONE);
            if (mShownTab.getType() == BaseTab.Type.CHAT && controller != null) {
                controller.onHide();
            }
        }
        ITabPageView page = mTabPageViews.get(tab);
        boolean first = page == null;
        if (first) {
            // Example: the first time the chat tab is chosen, first is true and the controller
            // gets onShow(true). Leaving and returning gives onShow(false), because the page
            // already exists.
            page = tab.createPageView(this);
            mTabPageViews.put(tab, page);
            mTabPages.addView(page.getView(), new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        // mShownTab is set before onShow runs, so code reacting to the show already sees the new
        // tab.
        mShownTab = tab;
        page.getView().setVisibility(View.VISIBLE);
        page.onShow(true);
        if (tab.getType() == BaseTab.Type.CHAT && controller != null) {
            controller.onShow(first);
        }
    }

    /**
     * Back in the foreground: the IM service pulls what came meanwhile and the modules hear of it;
     * first, if the signed-in account changed while away, the modules hear of that and the tab bar
     * shows the new account's tabs.
     */
    @Override
    protected void onStart() {
        super.onStart();
        ImService im = ServiceManagerProxy.getService(ImService.class);
        // mUid is 0 on the very first start, so that start only records the account and sends no
        // foreground or account event.
        if (mUid != 0 && im != null) {
            // Example: left the app as uid 100 and came back signed in as 200, so the change is
            // announced before the foreground event.
            if (mUid != AccountUtil.getUid()) {
                NotificationCenter.getGlobalInstance().notify(
                        Notification.obtain(NotificationDef.N_LOGIN_ACCOUNT_CHANGED));
                im.onAccountChange();
                // This is skipped when showChatTab never built a bar.
                if (mTabBar != null) {
                    showTabs();
                }
            }
            foregroundChange(im, true);
        }
        // Recorded on every start, so the next onStart compares against the account seen this
        // time.
        mUid = AccountUtil.getUid();
    }

    @Override
    protected void onStop() {
        ImService im = ServiceManagerProxy.getService(ImService.class);
        if (im != null) {
            // The background event is sent before super.onStop.
            foregroundChange(im, false);
        }
        super.onStop();
    }

    private static void foregroundChange(ImService im, boolean foreground) {
        // The IM service hears of the change first. The notification then carries the boolean as
        // its payload.
        im.onForegroundChange(foreground);
        NotificationCenter.getGlobalInstance().notify(
                Notification.obtain(NotificationDef.N_FOREGROUND_CHANGE, foreground));
    }

    public WindowStack getWindowStack() {
        return mWindowStack;
    }

    @Override
    public void onBackPressed() {
        // The window stack gets the back key first, and the activity handles it only when no
        // window consumed it.
        if (!mWindowStack.dispatchKeyEvent(KeyEvent.KEYCODE_BACK,
                new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK))) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        // Drops stage runnables still pending, so a loader stage does not run after the activity
        // is gone.
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    private void stageDone(int notificationId) {
        // 0 means the stage has no notification.
        if (notificationId != 0) {
            NotificationCenter.getGlobalInstance().notify(Notification.obtain(notificationId));
        }
    }

    private DefaultWindow createStartWindow() {
        DefaultWindow window = new DefaultWindow(this, null, "Start");
        LinearLayout content = new LinearLayout(this);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setGravity(Gravity.CENTER);
        TextView title = new TextView(this);
        title.setText(R.string.app_name);
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
        title.setGravity(Gravity.CENTER);
        content.addView(title);
        window.getBaseLayer().addView(content);
        // These are kept for showChatTab, which adds the tab home to this window and hides this
        // content.
        mStartWindow = window;
        mStartContent = content;
        return window;
    }
}
