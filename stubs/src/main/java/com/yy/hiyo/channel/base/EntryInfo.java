// Stand-in for the channel module's record of where a channel visit came from.
package com.yy.hiyo.channel.base;

public class EntryInfo {
    public final FirstEntType firstEntType;
    public final String secondEntType;
    public final String thirdEntType;

    public EntryInfo(FirstEntType first) {
        this(first, null, null);
    }

    public EntryInfo(FirstEntType first, String second, String third) {
        firstEntType = first;
        secondEntType = second;
        thirdEntType = third;
    }

    @Override
    public String toString() {
        return "EntryInfo{" + firstEntType + ", " + secondEntType + ", " + thirdEntType + "}";
    }
}
