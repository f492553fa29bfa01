// Stand-in for the app's stored profile visit record.
package com.yy.appbase.data;

import com.yy.appbase.data.UserOnlineDBBean;

public class AccessRecordDbBean {

    public long uid;
    public String nick;
    public String avatar;
    public long sex;
    public String birthday;
    public String hometown;
    public long accessTime;
    public int accessFrom;
    public UserOnlineDBBean onlineDBBean;
}
