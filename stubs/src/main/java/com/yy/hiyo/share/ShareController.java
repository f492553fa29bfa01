// Stand-in for the share module's controller: the find-friends invite link of the signed-in user.
package com.yy.hiyo.share;

import android.os.Message;

import com.yy.appbase.account.AccountUtil;
import com.yy.appbase.common.DataCallback;
import com.yy.appbase.core.DefaultController;
import com.yy.framework.core.Environment;
import com.yy.hiyo.share.base.IIntlShareService;

/** A DataCallback gets the link; otherwise it is shared through the share target in arg1. */
public class ShareController extends DefaultController {
    public ShareController(Environment env) {
        super(env);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void handleMessage(Message msg) {
        String link = "https://ikxd.local/invite/" + AccountUtil.getUid();
        if (msg.obj instanceof DataCallback) {
            ((DataCallback<String>) msg.obj).onResult(link);
        } else {
            getServiceManager().getService(IIntlShareService.class).share(msg.arg1, link);
        }
    }
}
