// Stand-in for the app's stored official account with its messages.
package com.yy.appbase.data.oas;

import java.util.ArrayList;
import java.util.List;

public class OfficialAccountsDb {
    private String mSaid;
    private String mAvatar;
    private List<OfficialAccountsMsgDb> mMsgs = new ArrayList<>();


    public String getSaid() {
        return mSaid;
    }

    public void setSaid(String said) {
        mSaid = said;
    }

    public String getAvatar() {
        return mAvatar;
    }

    public void setAvatar(String avatar) {
        mAvatar = avatar;
    }

    public List<OfficialAccountsMsgDb> getMsgs() {
        return mMsgs;
    }

    public void setMsgs(List<OfficialAccountsMsgDb> msgs) {
        mMsgs = msgs;
    }
}
