// Stand-in for the app framework's KVO source: observable fields changed through setValue.
package com.yy.base.event.kvo;

import com.yy.base.taskexecutor.YYTaskExecutor;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class KvoSource {

    /** Observers per field name; targets are held weakly. */
    private final Map<String, List<Binding>> mBindings = new HashMap<>();

    /**
     * Sets the field named by its KvoFieldAnnotation and notifies the bound observers.
     * Returns false (and notifies nobody) when the value is unchanged.
     */
    public boolean setValue(String name, Object newValue) {
        Field field = findField(name);
        Object oldValue;
        synchronized (this) {
            try {
                oldValue = field.get(this);
                if (Objects.equals(oldValue, newValue)) {
                    return false;
                }
                field.set(this, newValue);
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
        notifyKvoEvent(new KvoEventIntent(this, name, oldValue, newValue, false, null));
        return true;
    }

    /** Calls every live observer of the intent's field. */
    public void notifyKvoEvent(KvoEventIntent intent) {
        List<Binding> copy = new ArrayList<>();
        synchronized (mBindings) {
            List<Binding> list = mBindings.get(intent.name());
            if (list == null) {
                return;
            }
            for (Iterator<Binding> it = list.iterator(); it.hasNext(); ) {
                Binding b = it.next();
                if (b.mTarget.get() == null) {
                    it.remove();
                } else {
                    copy.add(b);
                }
            }
        }
        for (Binding b : copy) {
            b.deliver(intent);
        }
    }

    Object getValue(String name) {
        try {
            synchronized (this) {
                return findField(name).get(this);
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private Field findField(String name) {
        for (Class<?> c = getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                KvoFieldAnnotation a = f.getAnnotation(KvoFieldAnnotation.class);
                if ((a != null && a.name().equals(name)) || (a == null && f.getName().equals(name))) {
                    f.setAccessible(true);
                    return f;
                }
            }
        }
        throw new IllegalArgumentException("no kvo field " + name + " in " + getClass().getName());
    }

    /** Adds the binding unless the same target method is bound already. */
    boolean addBinding(Object target, Method method, KvoMethodAnnotation ann) {
        synchronized (mBindings) {
            List<Binding> list = mBindings.get(ann.name());
            if (list == null) {
                list = new ArrayList<>();
                mBindings.put(ann.name(), list);
            }
            for (Binding b : list) {
                if (b.mTarget.get() == target && b.mMethod.equals(method)) {
                    return false;
                }
            }
            list.add(new Binding(target, method, ann.thread()));
            return true;
        }
    }

    /** Removes the target's bindings: one method, or all of them when method is null. */
    void removeBinding(Object target, Method method) {
        synchronized (mBindings) {
            for (List<Binding> list : mBindings.values()) {
                for (Iterator<Binding> it = list.iterator(); it.hasNext(); ) {
                    Binding b = it.next();
                    Object t = b.mTarget.get();
                    if (t == null || (t == target && (method == null || b.mMethod.equals(method)))) {
                        it.remove();
                    }
                }
            }
        }
    }

    static final class Binding {
        final WeakReference<Object> mTarget;
        final Method mMethod;
        final int mThread;

        Binding(Object target, Method method, int thread) {
            mTarget = new WeakReference<>(target);
            mMethod = method;
            mThread = thread;
        }

        void deliver(KvoEventIntent intent) {
            Runnable call = () -> {
                Object target = mTarget.get();
                if (target == null) {
                    return;
                }
                try {
                    mMethod.invoke(target, intent);
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                } catch (InvocationTargetException e) {
                    Throwable cause = e.getCause();
                    if (cause instanceof RuntimeException) {
                        throw (RuntimeException) cause;
                    }
                    if (cause instanceof Error) {
                        throw (Error) cause;
                    }
                    throw new IllegalStateException(cause);
                }
            };
            if (mThread == 1 && !YYTaskExecutor.isMainThread()) {
                YYTaskExecutor.postToMainThread(call);
            } else {
                call.run();
            }
        }
    }
}
