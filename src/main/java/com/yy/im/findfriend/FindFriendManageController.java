package com.yy.im.findfriend;

import android.os.Message;

import com.yy.appbase.core.DefaultController;
import com.yy.framework.core.Environment;
import com.yy.framework.core.MsgDispatcher;
import com.yy.hiyo.im.ImBaseMsgDef;
import com.yy.im.findfriend.v1.FindFriendControllerV1;
import com.yy.im.findfriend.v2.FindFriendControllerV2;
import com.yy.im.msg.ImModuleMsgDef;
import com.yy.im.viewmodel.SearchFriendViewModel;

/**
 * Entry of the find-friends pages. OPEN_PLAY_WITH_FRIENDS opens the current page (V2), or the
 * older page (V1) when arg1 is 1; SEARCH_FRIEND_WITH_SEARCH_TEXT opens the network search.
 * Each page's controller is made on first use and kept.
 */
public class FindFriendManageController extends DefaultController {
    private IFindFriendController mControllerV1;
    private IFindFriendController mControllerV2;

    public FindFriendManageController(Environment env) {
        super(env);
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == ImBaseMsgDef.OPEN_PLAY_WITH_FRIENDS) {
            // Only arg1 1 picks the older page. Any other value, 0 included, opens V2.
            if (msg.arg1 == 1) {
                // Made on first use and kept, so later opens reuse the same controller.
                if (mControllerV1 == null) {
                    mControllerV1 = new FindFriendControllerV1(getEnvironment());
                }
                mControllerV1.openWindow();
            } else {
                if (mControllerV2 == null) {
                    mControllerV2 = new FindFriendControllerV2(getEnvironment());
                }
                mControllerV2.openWindow();
            }
        } else if (msg.what == ImBaseMsgDef.SEARCH_FRIEND_WITH_SEARCH_TEXT) {
            // Opens the search page in network mode; no search is done here.
            MsgDispatcher.getInstance().sendMessage(ImModuleMsgDef.OPEN_SEARCH_FRIEND_PAGE,
                    (Object) SearchFriendViewModel.SEARCH_NETWORK);
        }
    }
}
