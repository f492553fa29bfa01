// Stand-in for the app's database service: in-memory tables per user.
package com.yy.appbase.service.impl;

import com.yy.appbase.account.AccountUtil;
import com.yy.appbase.data.MyBox;
import com.yy.appbase.service.IDBService;

import java.util.HashMap;
import java.util.Map;

public class DBService implements IDBService {
    private final Map<String, MyBox<?>> mBoxes = new HashMap<>();

    @Override
    public <T> MyBox<T> boxForCurUser(Class<T> clz) {
        long uid = AccountUtil.getUid();
        return uid <= 0 ? null : box(uid + "/" + clz.getName());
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
