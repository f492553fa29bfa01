// Stand-in for the app's account-ban check before user actions.
package com.yy.hiyo.proto;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.yy.appbase.account.AccountUtil;
import com.yy.base.env.RuntimeContext;
import com.yy.hiyo.proto.server.StubServer;

/** Tells whether the server has banned the signed-in user, and tells the user so. */
public enum GlobalBanInterface {
    INSTANCE;

    public boolean isBandAction() {
        StubServer.User me = StubServer.get().getUser(AccountUtil.getUid());
        return me != null && me.banned;
    }

    public void notifyBanDialog() {
        new Handler(Looper.getMainLooper()).post(() -> {
            Context ctx = RuntimeContext.sApplicationContext;
            if (ctx != null) {
                Toast.makeText(ctx, "Your account is banned: this action is not allowed.", Toast.LENGTH_LONG).show();
            }
        });
    }
}
