// Stand-in for the app's game history row of the signed-in user.
package com.yy.appbase.data;

public class GameHistoryBean {
    public String gameId;
    public int winCount;
}
