// Stand-in for the app's default avatars.
package com.yy.appbase.ui.utils;

import com.yy.appbase.R;
import com.yy.appbase.kvo.UserInfoKS;

public final class AvatarUtils {
    private AvatarUtils() {
    }

    /** The default avatar picture for a sex (UserInfoKS.MALE / FEMALE). */
    public static int getDefaultAvatar(int sex) {
        return sex == UserInfoKS.MALE ? R.drawable.appbase_avatar_default_male : R.drawable.appbase_avatar_default_female;
    }

    public static int getDefaultAvatarSmall(int sex) {
        return getDefaultAvatar(sex);
    }
}
