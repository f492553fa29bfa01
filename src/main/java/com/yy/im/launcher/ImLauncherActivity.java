package com.yy.im.launcher;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.yy.appbase.core.AbsFirstOrderModuleLoader;
import com.yy.appbase.core.ControllerRegistry;
import com.yy.appbase.core.ServiceManager;
import com.yy.appbase.kvomodule.KvoModuleManager;
import com.yy.appbase.kvomodule.impl.PlatformPermissionModuleImpl;
import com.yy.appbase.kvomodule.impl.UserInfoModuleImpl;
import com.yy.appbase.kvomodule.module.PlatformPermissionModule;
import com.yy.appbase.kvomodule.module.UserInfoModule;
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
import com.yy.hiyo.im.IChatSessionPage;
import com.yy.hiyo.im.ImBaseMsgDef;
import com.yy.im.ImModuleLoader;
import com.yy.im.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The app shell that starts the module: sets up the framework environment on itself (window stack,
 * message dispatch, notifications, services, controller registry), shows the first window and runs the
 * module loaders' stages with the startup notifications.
 */
public class ImLauncherActivity extends AppCompatActivity {
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private WindowStack mWindowStack;
    private TextView mStageText;
    private DefaultWindow mStartWindow;
    private View mStartContent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        RuntimeContext.sApplicationContext = getApplicationContext();
        // A new start drops what an earlier start registered.
        MsgDispatcher.getInstance().reset();
        NotificationCenter.getGlobalInstance().reset();

        mWindowStack = new WindowStack(this);
        setContentView(mWindowStack.getRootView());
        Environment env = new Environment(this, mWindowStack);
        ServiceManager serviceManager = new ServiceManager(env);
        ServiceManagerProxy.setup(serviceManager);
        serviceManager.setService(IControllerRegistryService.class, (e, sm) -> new ControllerRegistry(e));
        registerServices(serviceManager);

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
        KvoModuleManager.registerModule(UserInfoModule.class,
                () -> new UserInfoModuleImpl(serviceManager.getService(IUserInfoService.class)));
        KvoModuleManager.registerModule(PlatformPermissionModule.class, PlatformPermissionModuleImpl::new);
        KvoModuleManager.initEnv();
    }

    /** The module loaders whose stages run at start. */
    protected List<AbsFirstOrderModuleLoader> moduleLoaders() {
        List<AbsFirstOrderModuleLoader> loaders = new ArrayList<>();
        loaders.add(new ImModuleLoader());
        return loaders;
    }

    /**
     * Env init and startup at once, then N_STARTUP_FINISHED; the later stages after 1, 3, 5 and 10
     * seconds, each followed by its notification where one exists.
     */
    protected void runStages(final List<AbsFirstOrderModuleLoader> loaders) {
        for (AbsFirstOrderModuleLoader loader : loaders) {
            loader.afterEnvInit();
        }
        for (AbsFirstOrderModuleLoader loader : loaders) {
            loader.afterStartup();
        }
        stageDone("afterStartup", NotificationDef.N_STARTUP_FINISHED);
        showChatTab();
        mHandler.postDelayed(() -> {
            for (AbsFirstOrderModuleLoader loader : loaders) {
                loader.afterStartupOneSecond();
            }
            stageDone("afterStartupOneSecond", NotificationDef.N_STARTUP_FINISHED_AFTER_1_SECONDS);
        }, 1000);
        mHandler.postDelayed(() -> {
            for (AbsFirstOrderModuleLoader loader : loaders) {
                loader.afterStartupThreeSecond();
            }
            stageDone("afterStartupThreeSecond", NotificationDef.N_STARTUP_FINISHED_AFTER_3_SECONDS);
        }, 3000);
        mHandler.postDelayed(() -> {
            for (AbsFirstOrderModuleLoader loader : loaders) {
                loader.afterStartupFiveSecond();
            }
            stageDone("afterStartupFiveSecond", 0);
        }, 5000);
        mHandler.postDelayed(() -> {
            for (AbsFirstOrderModuleLoader loader : loaders) {
                loader.afterStartupTenSecond();
            }
            stageDone("afterStartupTenSecond", NotificationDef.N_STARTUP_FINISHED_AFTER_10_SECONDS);
        }, 10000);
    }

    /** Puts the module's main page, the chat tab's session page, on the start window, as the home page does. */
    private void showChatTab() {
        IChatSessionController controller = (IChatSessionController) MsgDispatcher.getInstance()
                .sendMessageSync(ImBaseMsgDef.GET_CHAT_SESSION_PAGE_CONTROLLER);
        IChatSessionPage page = controller == null ? null : controller.getChatSessionPage();
        if (page == null) {
            return;
        }
        mStartWindow.getBaseLayer().addView((View) page, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mStartContent.setVisibility(View.GONE);
        page.onShow(true);
        controller.onShow(true);
    }

    public WindowStack getWindowStack() {
        return mWindowStack;
    }

    @Override
    public void onBackPressed() {
        if (!mWindowStack.dispatchKeyEvent(KeyEvent.KEYCODE_BACK,
                new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK))) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    private void stageDone(String stage, int notificationId) {
        mStageText.setText("Stage done: " + stage);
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
        mStageText = new TextView(this);
        mStageText.setGravity(Gravity.CENTER);
        content.addView(title);
        content.addView(mStageText);
        window.getBaseLayer().addView(content);
        mStartWindow = window;
        mStartContent = content;
        return window;
    }
}
