/*
 * Handles OPEN_NEW_ADD_FRIENDS_DETAIL. It removes any detail window still shown, pushes a new one
 * titled by the source, resets that source's red point, and then loads the users. Contacts yield
 * uids whose profiles are fetched from the server, Facebook yields profiles directly, and any
 * other type yields none. Each load path ends in show, which hands the users, or null, to the
 * window on the main thread. onWindowDetach forgets the window once it leaves.
 */
package com.yy.im.addfriend.detail;

import android.os.Message;

import androidx.annotation.NonNull;

import com.yy.appbase.kvo.UserInfoKS;
import com.yy.appbase.service.IUserInfoService;
import com.yy.appbase.service.ServiceManagerProxy;
import com.yy.appbase.service.callback.OnKSProfileListCallback;
import com.yy.appbase.core.DefaultWindowController;
import com.yy.base.logger.MLog;
import com.yy.base.taskexecutor.YYTaskExecutor;
import com.yy.base.utils.ResourceUtils;
import com.yy.framework.core.Environment;
import com.yy.framework.core.ui.AbstractWindow;
import com.yy.hiyo.im.IAddFriendService;
import com.yy.hiyo.im.IContactService;
import com.yy.hiyo.im.base.IFBService;
import com.yy.hiyo.im.base.OnGetContactFriendListCallback;
import com.yy.hiyo.im.base.OnGetFbFriendWithoutContactCallback;
import com.yy.im.R;
import com.yy.im.msg.ImModuleMsgDef;

import java.util.ArrayList;
import java.util.List;

/**
 * OPEN_NEW_ADD_FRIENDS_DETAIL with arg1 1 (phone contacts), 2 (Facebook) or 3 (Zalo): lists the
 * users found there and clears that source's red point.
 */
public class NewAddFriendDetailController extends DefaultWindowController {
    private static final String TAG = "NewAddFriendDetail";
    /**
     * The detail window now shown, or null after it detaches. A new open uses it to remove the
     * older window first.
     */
    private NewAddFriendDetailWindow mWindow;

    public NewAddFriendDetailController(Environment env) {
        super(env);
    }

    @Override
    public void handleMessage(Message msg) {
        // Any other message is ignored.
        if (msg.what != ImModuleMsgDef.OPEN_NEW_ADD_FRIENDS_DETAIL) {
            return;
        }
        // arg1 picks the source. A value other than 1, 2 or 3 gets the contacts title and an empty
        // list.
        int type = msg.arg1;
        if (mWindow != null) {
            mWindowMgr.popWindow(false, mWindow);
        }
        // The back action reads mWindow when it runs, so it does nothing once that field has been
        // cleared.
        NewAddFriendDetailWindow window = new NewAddFriendDetailWindow(mContext, this, title(type), () -> {
            if (mWindow != null) {
                mWindowMgr.popWindow(true, mWindow);
            }
        });
        // The field is set before the push, so the back action and onWindowDetach both see this
        // window.
        mWindow = window;
        mWindowMgr.pushWindow(window, true);
        IAddFriendService addFriendService = ServiceManagerProxy.getService(IAddFriendService.class);
        if (addFriendService != null) {
            // The red point is reset as soon as the window opens, before and whatever the loading
            // gives.
            addFriendService.resetRedPoint(type);
        }
        // The window is passed along, so late results fill the window that asked for them even if
        // mWindow has since changed.
        load(type, window);
    }

    /**
     * Type 2 gets the Facebook title, 3 gets the Zalo title, and every other type gets the
     * contacts title.
     */
    private String title(int type) {
        if (type == 2) {
            return ResourceUtils.getString(R.string.im_add_friend_facebook);
        } else if (type == 3) {
            return ResourceUtils.getString(R.string.im_add_friend_zalo);
        }
        return ResourceUtils.getString(R.string.im_add_friend_contacts);
    }

    private void load(int type, NewAddFriendDetailWindow window) {
        if (type == 1) {
            IContactService contactService = ServiceManagerProxy.getService(IContactService.class);
            // Without the contact service, the window gets an empty result at once.
            if (contactService == null) {
                show(window, null);
                return;
            }
            contactService.getContactFriendList(new OnGetContactFriendListCallback() {
                @Override
                public void onGetContactFriendSuccess(List<Long> uids) {
                    // The contact service gives only uids, so loadUsers fetches their profiles
                    // before anything is shown.
                    loadUsers(window, uids);
                }

                @Override
                public void onError(int code, String msg) {
                    MLog.info(TAG, "contact friends error %d %s", code, msg);
                    show(window, null);
                }
            });
        } else if (type == 2) {
            IFBService fbService = ServiceManagerProxy.getService(IFBService.class);
            if (fbService == null) {
                show(window, null);
                return;
            }
            fbService.getFBFriendListWithoutContacts(new OnGetFbFriendWithoutContactCallback() {
                @Override
                public void onGetFriendListUids(List<Long> uids) {
                    // The users come with onGetFbFriendSuccess.
                }

                @Override
                public void onGetFbFriendSuccess(List<UserInfoKS> userInfos, List<Long> uids) {
                    // Only the profiles are shown; the uid list passed alongside them is not used.
                    show(window, userInfos);
                }

                @Override
                public void onError(int code, String msg) {
                    MLog.info(TAG, "facebook friends error %d %s", code, msg);
                    show(window, null);
                }
            });
        } else {
            // No Zalo friend list is kept by this app.
            show(window, null);
        }
    }

    private void loadUsers(NewAddFriendDetailWindow window, List<Long> uids) {
        IUserInfoService userInfoService = ServiceManagerProxy.getService(IUserInfoService.class);
        // Null or empty uids, or no user service, end with an empty result and no server request.
        if (uids == null || uids.isEmpty() || userInfoService == null) {
            show(window, null);
            return;
        }
        // A copy of the uid list is passed, so the request does not share the list held by the
        // contact service.
        userInfoService.requestUserInfosFromServer(new ArrayList<>(uids), new OnKSProfileListCallback() {
            @Override
            public void onUISuccess(@NonNull List<UserInfoKS> userInfoList) {
                show(window, userInfoList);
            }

            @Override
            public void onError(String reason, long code) {
                show(window, null);
            }
        });
    }

    private void show(NewAddFriendDetailWindow window, List<UserInfoKS> users) {
        // Callbacks may come on any thread; posting keeps setUsers on the main thread. Null means
        // no users were loaded, whether from an error or from an empty source.
        YYTaskExecutor.postToMainThread(() -> window.setUsers(users));
    }

    @Override
    public void onWindowDetach(AbstractWindow window) {
        super.onWindowDetach(window);
        // Only the current window clears the field, so an older window detaching after a newer one
        // opened leaves the newer reference in place.
        if (window == mWindow) {
            mWindow = null;
        }
    }
}
