// Stand-in for the app's database service.
package com.yy.appbase.service;

import com.yy.appbase.data.MyBox;

public interface IDBService extends IService {
    /** The table of this record class for the signed-in user; null when nobody is signed in. */
    <T> MyBox<T> boxForCurUser(Class<T> clz);

    /** The table of this record class shared by all users. */
    <T> MyBox<T> boxForGlobal(Class<T> clz);
}
