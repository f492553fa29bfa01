// Stand-in for one social platform's handler.
package com.yy.socialplatformbase;

import android.os.Message;

public interface IThirdPartyPlatform {
    Object handleMessageSync(Message msg);
}
