// Stand-in for the app's experiment group values.
package com.yy.appbase.abtest.newab;

public final class NAB {
    public static final NAB A = new NAB("A");
    public static final NAB B = new NAB("B");
    public static final NAB E = new NAB("E");

    private final String mName;

    /** The group named by the system property key ("A", "B" or "E"); A when unset. */
    public static NAB fromSetting(String key) {
        String name = System.getProperty(key, "A");
        return "B".equalsIgnoreCase(name) ? B : "E".equalsIgnoreCase(name) ? E : A;
    }

    private NAB(String name) {
        mName = name;
    }

    @Override
    public String toString() {
        return mName;
    }
}
