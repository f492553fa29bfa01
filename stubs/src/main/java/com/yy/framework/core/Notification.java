// Stand-in for the app framework's notification: an id with an optional object.
package com.yy.framework.core;

public class Notification {
    public final int id;
    public Object extObj;

    public Notification(int id, Object extObj) {
        this.id = id;
        this.extObj = extObj;
    }

    public static Notification obtain(int id) {
        return new Notification(id, null);
    }

    public static Notification obtain(int id, Object extObj) {
        return new Notification(id, extObj);
    }

    @Override
    public String toString() {
        return "Notification{id=" + id + ", extObj=" + extObj + "}";
    }
}
