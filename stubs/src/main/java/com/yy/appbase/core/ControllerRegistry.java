// Stand-in for the app base's controller registry: lazy controllers behind message and notification ids.
package com.yy.appbase.core;

import android.os.Message;

import com.yy.appbase.service.IControllerRegistryService;
import com.yy.framework.core.AbsController;
import com.yy.framework.core.Environment;
import com.yy.framework.core.INotify;
import com.yy.framework.core.MsgDispatcher;
import com.yy.framework.core.Notification;
import com.yy.framework.core.NotificationCenter;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class ControllerRegistry implements IControllerRegistryService {
    /** Set on a notification id: deliver only to a controller that already exists. */
    private static final int FLAG_NO_CREATE = 0x40000000;

    private final Environment mEnv;
    private final Map<Class<?>, Entry> mEntries = new HashMap<>();

    public ControllerRegistry(Environment env) {
        mEnv = env;
    }

    @Override
    public <T extends AbsController> void registerController(int[] msgIds, int[] notificationIds, Class<T> clazz,
                                                             IControllerCreator<T> creator) {
        Entry entry;
        synchronized (this) {
            entry = mEntries.get(clazz);
            if (entry == null) {
                entry = new Entry(creator);
                mEntries.put(clazz, entry);
            }
        }
        boolean noIds = true;
        if (msgIds != null) {
            for (int id : msgIds) {
                MsgDispatcher.getInstance().registerHandler(id, entry);
                noIds = false;
            }
        }
        if (notificationIds != null) {
            for (int id : notificationIds) {
                int plain = id & ~FLAG_NO_CREATE;
                if (plain != id) {
                    entry.addPassive(plain);
                }
                NotificationCenter.getGlobalInstance().register(plain, entry);
                noIds = false;
            }
        }
        if (noIds) {
            entry.controller();
        }
    }

    /** Stands for one controller until it is made, then passes everything to it. */
    private final class Entry implements MsgDispatcher.IMsgHandler, INotify {
        private final IControllerCreator<?> mCreator;
        private final Set<Integer> mPassiveIds = new HashSet<>();
        private AbsController mController;

        Entry(IControllerCreator<?> creator) {
            mCreator = creator;
        }

        synchronized void addPassive(int id) {
            mPassiveIds.add(id);
        }

        synchronized AbsController controller() {
            if (mController == null) {
                mController = mCreator.create(mEnv);
            }
            return mController;
        }

        @Override
        public void handleMessage(Message msg) {
            controller().handleMessage(msg);
        }

        @Override
        public Object handleMessageSync(Message msg) {
            return controller().handleMessageSync(msg);
        }

        @Override
        public void notify(Notification notification) {
            synchronized (this) {
                if (mController == null && mPassiveIds.contains(notification.id)) {
                    return;
                }
            }
            controller().notify(notification);
        }
    }
}
