// Stand-in for the app framework's KVO event: the source, the field name and its old and new values.
package com.yy.base.event.kvo;

public class KvoEventIntent {

    private final KvoSource mSource;
    private final String mName;
    private final Object mOldValue;
    private final Object mNewValue;
    private final boolean mSticky;
    private final Object mExtra;

    /**
     * @param sticky true for the call made when a binding is added, carrying the current value
     * @param extra  what a KvoList change adds (kind and range), or null
     */
    public KvoEventIntent(KvoSource source, String name, Object oldValue, Object newValue,
                          boolean sticky, Object extra) {
        mSource = source;
        mName = name;
        mOldValue = oldValue;
        mNewValue = newValue;
        mSticky = sticky;
        mExtra = extra;
    }

    @SuppressWarnings("unchecked")
    public <T> T source() {
        return (T) mSource;
    }

    public String name() {
        return mName;
    }

    @SuppressWarnings("unchecked")
    public <T> T oldValue() {
        return (T) mOldValue;
    }

    @SuppressWarnings("unchecked")
    public <T> T newValue() {
        return (T) mNewValue;
    }

    /** The new value, or the default when it is null. */
    @SuppressWarnings("unchecked")
    public <T> T caseNewValue(T defaultValue) {
        return mNewValue == null ? defaultValue : (T) mNewValue;
    }

    public boolean isStickyNotify() {
        return mSticky;
    }

    public Object extra() {
        return mExtra;
    }
}
