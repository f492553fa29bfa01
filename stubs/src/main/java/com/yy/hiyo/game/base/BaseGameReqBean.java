// Stand-in for the game module's base request bean of game invite calls.
package com.yy.hiyo.game.base;

public class BaseGameReqBean {
}
