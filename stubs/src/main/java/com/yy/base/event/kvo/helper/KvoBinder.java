// Stand-in for the app framework's KVO binder: keeps one bound source per source class for a target.
package com.yy.base.event.kvo.helper;

import com.yy.base.event.kvo.Kvo;
import com.yy.base.event.kvo.KvoSource;

import java.util.HashMap;
import java.util.Map;

public class KvoBinder {

    // Transient: runtime state only, so JSON parsing of a model that holds a binder skips it.
    private final transient Object mTarget;
    private final transient Map<Class<?>, KvoSource> mSources = new HashMap<>();

    public KvoBinder(Object target) {
        mTarget = target;
    }

    /** Binds the target to the source, first unbinding an earlier source of the same class. */
    public void singleBindSourceTo(KvoSource source) {
        if (source == null) {
            return;
        }
        KvoSource old = mSources.get(source.getClass());
        if (old == source) {
            return;
        }
        if (old != null) {
            Kvo.autoUnbindingFrom(old, mTarget);
        }
        mSources.put(source.getClass(), source);
        Kvo.autoBindingTo(source, mTarget);
    }

    public void clearAllKvoConnections() {
        for (KvoSource source : mSources.values()) {
            Kvo.autoUnbindingFrom(source, mTarget);
        }
        mSources.clear();
    }
}
