// Stand-in for the dynamic resource module's description of a downloadable resource file.
package com.yy.hiyo.dyres.inner;

public class DResource {
    private final String mModuleId;
    private final String mName;
    private final int mPriority;

    public DResource(String moduleId, String name, String md5, String url, int priority, long size) {
        mModuleId = moduleId;
        mName = name;
        // The file's hash, address and size matter only to a downloader; none runs here.
        mPriority = priority;
    }

    public int getPriority() {
        return mPriority;
    }

    @Override
    public String toString() {
        return "DResource{" + mModuleId + "/" + mName + "}";
    }
}
