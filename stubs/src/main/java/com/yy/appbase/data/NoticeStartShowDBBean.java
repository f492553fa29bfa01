// Stand-in for the app's stored record of a user who started a show.
package com.yy.appbase.data;

public class NoticeStartShowDBBean {
    public long uid;
    public String nick;
    public String avatar;
    public int sex;
    public String birthday;
    public long ts;
}
