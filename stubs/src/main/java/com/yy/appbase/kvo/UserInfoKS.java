// Stand-in for the app's observable user profile.
package com.yy.appbase.kvo;

import com.yy.base.event.kvo.KvoSource;

/** One user's profile; change fields with setValue so bound views hear of it. */
public class UserInfoKS extends KvoSource {
    public static final int FEMALE = 0;
    public static final int MALE = 1;

    public long uid;
    public String nick = "";
    public String avatar = "";
    public int sex;
    /** yyyy-MM-dd */
    public String birthday = "";
    public String sign = "";
    public String city = "";
    public String country = "";
    public String lastLoginLocation = "";
    /** "latitude,longitude" of the last sign-in. */
    public String locationTude = "";
    /** 1 when the user hides the location. */
    public long hideLocation;
    /** Profile version; 0 until the profile came from the server. */
    public long ver;
    /** The public user number shown as the id. */
    public long vid;
    public long shadowUid;

    public UserInfoKS() {
    }

    public UserInfoKS(long uid) {
        this.uid = uid;
    }

    @Override
    public String toString() {
        return "UserInfoKS{uid=" + uid + ", nick=" + nick + ", ver=" + ver + "}";
    }
}
