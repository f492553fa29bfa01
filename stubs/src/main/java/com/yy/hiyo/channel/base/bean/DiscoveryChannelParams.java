// Stand-in for the channel module's parameters of opening the channel discovery page.
package com.yy.hiyo.channel.base.bean;

public class DiscoveryChannelParams {
    public enum From {
        IM_SESSION(1);

        private final int mIndex;

        From(int index) {
            mIndex = index;
        }

        public int getIndex() {
            return mIndex;
        }
    }

    public final From from;

    public DiscoveryChannelParams(From from) {
        this.from = from;
    }
}
