// Stand-in for the channel module's parameters of entering a channel.
package com.yy.hiyo.channel.base;

import java.util.HashMap;
import java.util.Map;

public class EnterParam {
    public final String roomId;
    public int entry;
    public EntryInfo entryInfo;
    public String pwdToken;
    public String preSource;
    public long showTipsUid;
    public boolean isInvited;
    public boolean isBackToList;
    public boolean forceShowHomePage;
    private final Map<String, Object> mExtra = new HashMap<>();

    private EnterParam(String roomId) {
        this.roomId = roomId;
    }

    public static Builder of(String roomId) {
        return new Builder(roomId);
    }

    public static EnterParam obtain(String roomId, int entry) {
        return of(roomId).entry(entry).build();
    }

    public void setExtra(String key, Object value) {
        mExtra.put(key, value);
    }

    public Object getExtra(String key, Object defaultValue) {
        Object value = mExtra.get(key);
        return value == null ? defaultValue : value;
    }

    @Override
    public String toString() {
        return "EnterParam{" + roomId + ", entry " + entry + ", " + entryInfo + ", " + mExtra + "}";
    }

    public static class Builder {
        private final EnterParam mParam;

        private Builder(String roomId) {
            mParam = new EnterParam(roomId);
        }

        public Builder entry(int entry) {
            mParam.entry = entry;
            return this;
        }

        public Builder entryInfo(EntryInfo info) {
            mParam.entryInfo = info;
            return this;
        }

        public Builder pwdToken(String token) {
            mParam.pwdToken = token;
            return this;
        }

        public Builder preSource(String source) {
            mParam.preSource = source;
            return this;
        }

        public Builder showTipsUis(long uid) {
            mParam.showTipsUid = uid;
            return this;
        }

        public Builder isInvited(boolean invited) {
            mParam.isInvited = invited;
            return this;
        }

        public Builder isBackToList(boolean back) {
            mParam.isBackToList = back;
            return this;
        }

        public Builder forceShowHomePage(boolean show) {
            mParam.forceShowHomePage = show;
            return this;
        }

        public Builder putExtra(String key, Object value) {
            mParam.setExtra(key, value);
            return this;
        }

        public EnterParam build() {
            return mParam;
        }
    }
}
