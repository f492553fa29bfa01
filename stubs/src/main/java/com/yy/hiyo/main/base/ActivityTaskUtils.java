// Stand-in for the home module's tracker of the activity on top.
package com.yy.hiyo.main.base;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import java.lang.ref.WeakReference;

/**
 * Follows the app's activities from the moment the start calls follow (before its activity
 * resumes) and answers which one was resumed last.
 */
public final class ActivityTaskUtils implements Application.ActivityLifecycleCallbacks {

    public static final ActivityTaskUtils INSTANCE = new ActivityTaskUtils();

    private WeakReference<Activity> mCurrent;
    private Application mApplication;

    private ActivityTaskUtils() {
    }

    /** Follows the activities of the context's application; a new start may bring a new one. */
    public synchronized void follow(Context context) {
        if (context != null && context.getApplicationContext() instanceof Application
                && context.getApplicationContext() != mApplication) {
            mApplication = (Application) context.getApplicationContext();
            mApplication.registerActivityLifecycleCallbacks(this);
        }
    }

    /** The activity resumed last and not yet destroyed, or null. */
    public synchronized Activity getCurActivity() {
        return mCurrent == null ? null : mCurrent.get();
    }

    @Override
    public synchronized void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        mCurrent = new WeakReference<>(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public synchronized void onActivityResumed(Activity activity) {
        mCurrent = new WeakReference<>(activity);
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public synchronized void onActivityDestroyed(Activity activity) {
        if (mCurrent != null && mCurrent.get() == activity) {
            mCurrent = null;
        }
    }
}
