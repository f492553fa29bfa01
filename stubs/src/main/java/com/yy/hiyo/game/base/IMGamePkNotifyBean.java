// Stand-in for the game module's notice of an incoming PK invite.
package com.yy.hiyo.game.base;

public class IMGamePkNotifyBean {
}
