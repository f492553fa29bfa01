package com.yy.hiyo.im.base.data;

/**
 * The unread mark of a tab: a plain dot or a count.
 */
public class RedPoint {

    public enum Type {
        RED_POINT,
        COUNT
    }

    /**
     * Starts at 0. BaseTab.onDataClear sets it back to 0.
     */
    private int mRedCount;
    /**
     * A new RedPoint is of type COUNT until setType is called.
     */
    private Type mType = Type.COUNT;

    public int getRedCount() {
        return mRedCount;
    }

    public void setRedCount(int redCount) {
        mRedCount = redCount;
    }

    public Type getType() {
        return mType;
    }

    public void setType(Type type) {
        mType = type;
    }
}
