// Stand-in for the channel module's first-level entry types of a channel visit.
package com.yy.hiyo.channel.base;

public enum FirstEntType {
    IM, SUB_WINDOW, PLAY_WITH_FRIENDS
}
