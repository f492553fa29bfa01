// Stand-in for the app's honor (medal) info.
package com.yy.appbase.honor;

public class HonorInfo {
    private int mId;
    private String mName;
    private String mDesc;
    private String mSicon;

    public HonorInfo(int id, String name, String desc, String sicon) {
        mId = id;
        mName = name;
        mDesc = desc;
        mSicon = sicon;
    }

    public int getId() {
        return mId;
    }

    public String getName() {
        return mName;
    }

    public String getDesc() {
        return mDesc;
    }

    /** The small icon url. */
    public String getSicon() {
        return mSicon;
    }
}
