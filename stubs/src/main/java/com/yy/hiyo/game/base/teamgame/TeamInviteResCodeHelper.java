// Stand-in for the game module's toasts for team invite result codes.
package com.yy.hiyo.game.base.teamgame;

import android.content.Context;
import android.widget.Toast;

import com.yy.base.env.RuntimeContext;
import com.yy.hiyo.game.base.bean.GameInfo;

public class TeamInviteResCodeHelper {
    public static void handleResCode(long code, Context context, GameInfo gameInfo) {
        if (context == null) {
            return;
        }
        String name = gameInfo == null ? "" : gameInfo.gname;
        Toast.makeText(context, message(code) + " " + name, Toast.LENGTH_SHORT).show();
    }

    public static void showToast(long code) {
        Context context = RuntimeContext.sApplicationContext;
        if (context != null) {
            Toast.makeText(context, message(code), Toast.LENGTH_SHORT).show();
        }
    }

    private static String message(long code) {
        if (code == 1011) {
            return "The team is full.";
        } else if (code == 1010) {
            return "The game is under maintenance.";
        }
        return "Could not join the team (" + code + ").";
    }
}
