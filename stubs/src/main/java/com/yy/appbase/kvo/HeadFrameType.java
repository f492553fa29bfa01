// Stand-in for the app's observable head frame id of a user.
package com.yy.appbase.kvo;

import com.yy.base.event.kvo.KvoSource;

public class HeadFrameType extends KvoSource {
    public long headFrameType;
}
