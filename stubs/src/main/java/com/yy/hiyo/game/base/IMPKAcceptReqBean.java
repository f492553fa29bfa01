// Stand-in for the game module's request to accept a PK invite.
package com.yy.hiyo.game.base;

import android.text.TextUtils;

public class IMPKAcceptReqBean extends BaseGameReqBean {
    public String pkId;
    public boolean accept;
    public boolean goldGame;
    public int mySex;
    public String myNick;
    public String myPicUrl;
    public String gameVersion;

    public static Builder newBuilder() {
        return new Builder();
    }

    /** A request needs a pk id and the accepting user's nick. */
    public static boolean checkBean(IMPKAcceptReqBean bean) {
        return bean != null && !TextUtils.isEmpty(bean.pkId) && !TextUtils.isEmpty(bean.myNick);
    }

    public static class Builder {
        private final IMPKAcceptReqBean mBean = new IMPKAcceptReqBean();

        public Builder pk_id(String pkId) {
            mBean.pkId = pkId;
            return this;
        }

        public Builder accept(boolean accept) {
            mBean.accept = accept;
            return this;
        }

        public Builder isGoldGame(boolean goldGame) {
            mBean.goldGame = goldGame;
            return this;
        }

        public Builder my_sex(int sex) {
            mBean.mySex = sex;
            return this;
        }

        public Builder my_nick(String nick) {
            mBean.myNick = nick;
            return this;
        }

        public Builder my_pic_url(String url) {
            mBean.myPicUrl = url;
            return this;
        }

        public Builder gameVersion(String version) {
            mBean.gameVersion = version;
            return this;
        }

        public IMPKAcceptReqBean build() {
            return mBean;
        }
    }
}
