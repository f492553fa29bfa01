// Stand-in for the app framework's settings group kept in its own SharedPreferences file.
package com.yy.base.utils;

public final class SimpleSettingFlag implements ISettingFlag {

    private final String mName;

    private SimpleSettingFlag(String name) {
        mName = name;
    }

    /** A settings group stored under the given name. */
    public static ISettingFlag of(String name) {
        return new SimpleSettingFlag(name);
    }

    @Override
    public String toString() {
        return "SimpleSettingFlag(" + mName + ")";
    }
}
