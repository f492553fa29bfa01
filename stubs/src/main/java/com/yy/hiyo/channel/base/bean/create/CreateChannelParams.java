// Stand-in for the channel module's parameters of creating a channel or room.
package com.yy.hiyo.channel.base.bean.create;

public class CreateChannelParams {
    public enum From {
        PLAY_WITH_FRIENDS, channel_list_panel, my_channel_list
    }

    public String name = "";
    public From from;
    public boolean isFromGroup;
    public String enterCreateSource = "";
    public String groupCid = "";
    public String parentCid = "";
    /** Code of the page the creation was started from. */
    public int createFrom;

    public static CreateChannelParams obtain(String name, From from) {
        CreateChannelParams params = new CreateChannelParams();
        params.name = name;
        params.from = from;
        return params;
    }

    @Override
    public String toString() {
        return "CreateChannelParams{" + from + ", group " + groupCid + ", parent " + parentCid + "}";
    }

    public static class Builder {
        private final CreateChannelParams mParams = new CreateChannelParams();

        public Builder from(From from) {
            mParams.from = from;
            return this;
        }

        public Builder isFromGroup(boolean fromGroup) {
            mParams.isFromGroup = fromGroup;
            return this;
        }

        public Builder enterCreateSource(String source) {
            mParams.enterCreateSource = source;
            return this;
        }

        public Builder groupCid(String cid) {
            mParams.groupCid = cid;
            return this;
        }

        public CreateChannelParams build() {
            return mParams;
        }
    }
}
