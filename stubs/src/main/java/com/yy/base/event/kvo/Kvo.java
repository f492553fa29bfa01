// Stand-in for the app framework's KVO bindings: ties annotated observer methods to a KvoSource.
package com.yy.base.event.kvo;

import java.lang.reflect.Method;

public final class Kvo {

    private Kvo() {
    }

    /** Binds the target's method of that name; it is called at once with the current value. */
    public static void addKvoBinding(KvoSource source, Object target, String methodName) {
        if (source == null || target == null) {
            return;
        }
        Method m = findMethod(target.getClass(), methodName);
        bind(source, target, m, m.getAnnotation(KvoMethodAnnotation.class));
    }

    public static void removeKvoBinding(KvoSource source, Object target, String methodName) {
        if (source == null || target == null) {
            return;
        }
        source.removeBinding(target, findMethod(target.getClass(), methodName));
    }

    /** Binds every method of the target whose annotation's sourceClass fits the source. */
    public static void autoBindingTo(KvoSource source, Object target) {
        if (source == null || target == null) {
            return;
        }
        for (Class<?> c = target.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            for (Method m : c.getDeclaredMethods()) {
                KvoMethodAnnotation ann = m.getAnnotation(KvoMethodAnnotation.class);
                if (ann != null && ann.sourceClass().isInstance(source)) {
                    m.setAccessible(true);
                    bind(source, target, m, ann);
                }
            }
        }
    }

    public static void autoUnbindingFrom(KvoSource source, Object target) {
        if (source != null && target != null) {
            source.removeBinding(target, null);
        }
    }

    private static void bind(KvoSource source, Object target, Method m, KvoMethodAnnotation ann) {
        if (source.addBinding(target, m, ann)) {
            Object value = source.getValue(ann.name());
            KvoEventIntent sticky = new KvoEventIntent(source, ann.name(), null, value, true, null);
            new KvoSource.Binding(target, m, ann.thread()).deliver(sticky);
        }
    }

    private static Method findMethod(Class<?> cls, String name) {
        for (Class<?> c = cls; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Method m : c.getDeclaredMethods()) {
                if (m.getName().equals(name) && m.getAnnotation(KvoMethodAnnotation.class) != null) {
                    m.setAccessible(true);
                    return m;
                }
            }
        }
        throw new IllegalArgumentException("no @KvoMethodAnnotation method " + name + " in " + cls.getName());
    }
}
