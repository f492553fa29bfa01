// Stand-in for the game module's notice that the peer cancelled a PK invite.
package com.yy.hiyo.game.base;

public class IMGamePkCancelNotifyBean {
}
