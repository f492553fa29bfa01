// Stand-in for the user module's "where a profile was opened from" data.
package com.yy.hiyo.user.base.profilesource;

/** The source code of the opening page and the object that was clicked there. */
public class ProfileSourceBean {

    private int mSource;
    private Object mExtObject;

    public int getSource() {
        return mSource;
    }

    public void setSource(int source) {
        mSource = source;
    }

    public Object getExtObject() {
        return mExtObject;
    }

    public void setExtObject(Object extObject) {
        mExtObject = extObject;
    }
}
