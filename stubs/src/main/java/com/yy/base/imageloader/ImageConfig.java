// Stand-in for the app framework's image load options; the stand-in loader has no options to set.
package com.yy.base.imageloader;

public class ImageConfig {

    private static final ImageConfig DEFAULT = new ImageConfig();

    public static ImageConfig defaultImageConfig() {
        return DEFAULT;
    }
}
