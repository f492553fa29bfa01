package com.yy.hiyo.im.base;

import com.yy.hiyo.dyres.inner.DResource;

/**
 * Dynamic resources of the IM base module.
 */
public final class DR {
    public static final DResource faceSmiling = new DResource("imbase", "face_smiling.svga", "",
            "https://assets.example/imbase/face_smiling.svga", 0, 0L);

    /**
     * The constructor is private: DR only holds static resources and cannot be instantiated from
     * outside.
     */
    private DR() {
    }
}
