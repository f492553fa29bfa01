// Stand-in for the share module's controller: the find-friends invite link of the signed-in user.
package com.yy.hiyo.share;

import android.os.Message;

import com.yy.appbase.account.AccountUtil;
import com.yy.appbase.common.DataCallback;
import com.yy.appbase.core.DefaultController;
import com.yy.appbase.envsetting.uriprovider.UriProvider;
import com.yy.framework.core.BaseMsgDef;
import com.yy.framework.core.Environment;
import com.yy.hiyo.share.base.IIntlShareService;

/**
 * A DataCallback gets the link; the share list opens the share panel, whose chosen target shares
 * it; otherwise it is shared through the share target in arg1.
 */
public class ShareController extends DefaultController {
    public ShareController(Environment env) {
        super(env);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void handleMessage(Message msg) {
        String link = UriProvider.IKXD_HOST + "/invite/" + AccountUtil.getUid();
        IIntlShareService share = getServiceManager().getService(IIntlShareService.class);
        if (msg.obj instanceof DataCallback) {
            ((DataCallback<String>) msg.obj).onResult(link);
        } else if (msg.what == BaseMsgDef.MSG_SHARE_LIST) {
            share.showShareBottomDialog(null, channelId -> share.share(channelId, link));
        } else {
            share.share(msg.arg1, link);
        }
    }
}
