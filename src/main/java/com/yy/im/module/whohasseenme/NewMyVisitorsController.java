package com.yy.im.module.whohasseenme;

import android.os.Message;

import com.yy.base.utils.ResourceUtils;
import com.yy.framework.core.BaseMsgDef;
import com.yy.framework.core.Environment;
import com.yy.im.R;
import com.yy.im.controller.WhoHasSeenMeController;

/**
 * The new visitors list: OPEN_NEW_MY_VISITORS_LIST shows my visitors, newest first (the same list
 * as "who has seen me" under its own title); CLOSE_NEW_MY_VISITORS_LIST closes it.
 */
public class NewMyVisitorsController extends WhoHasSeenMeController {

    public NewMyVisitorsController(Environment env) {
        super(env);
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg == null) {
            return;
        }
        // Only these two ids act here. Others, and null, are not passed to the parent's
        // handleMessage.
        if (msg.what == BaseMsgDef.OPEN_NEW_MY_VISITORS_LIST) {
            openList();
        } else if (msg.what == BaseMsgDef.CLOSE_NEW_MY_VISITORS_LIST) {
            closeList();
        }
    }

    @Override
    protected CharSequence title() {
        // Only the title differs; the list comes from the parent controller.
        return ResourceUtils.getString(R.string.im_my_visitors_title);
    }
}
