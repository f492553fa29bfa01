// Stand-in for the app's database service: in-memory tables per user.
package com.yy.appbase.service.impl;

import com.yy.appbase.account.AccountUtil;
import com.yy.appbase.data.AccessRecordDbBean;
import com.yy.appbase.data.MyBox;
import com.yy.appbase.service.IDBService;
import com.yy.hiyo.proto.server.StubServer;

import net.ihago.base.api.accessrecords.AccessInfo;

import java.util.HashMap;
import java.util.Map;

public class DBService implements IDBService {
    private final Map<String, MyBox<?>> mBoxes = new HashMap<>();

    @Override
    public synchronized <T> MyBox<T> boxForCurUser(Class<T> clz) {
        long uid = AccountUtil.getUid();
        String key = uid + "/" + clz.getName();
        if (clz == AccessRecordDbBean.class && uid > 0 && !mBoxes.containsKey(key)) {
            // the user's visit records start as the server keeps them (the app stores its visit notices)
            MyBox<AccessRecordDbBean> visits = box(key);
            for (AccessInfo visit : StubServer.get().getVisits(uid)) {
                visits.addItem(record(visit));
            }
        }
        return uid <= 0 ? null : box(key);
    }

    private static AccessRecordDbBean record(AccessInfo visit) {
        StubServer.User u = StubServer.get().ensureUser(visit.uid);
        AccessRecordDbBean record = new AccessRecordDbBean();
        record.uid = u.uid;
        record.nick = u.nick;
        record.avatar = u.avatar;
        record.sex = u.sex;
        record.birthday = u.birthday;
        record.hometown = u.country;
        record.accessTime = visit.time;
        record.accessFrom = visit.from;
        return record;
    }

    @Override
    public <T> MyBox<T> boxForGlobal(Class<T> clz) {
        return box("global/" + clz.getName());
    }

    @SuppressWarnings("unchecked")
    private synchronized <T> MyBox<T> box(String key) {
        MyBox<?> box = mBoxes.get(key);
        if (box == null) {
            box = new MyBox<T>();
            mBoxes.put(key, box);
        }
        return (MyBox<T>) box;
    }
}
