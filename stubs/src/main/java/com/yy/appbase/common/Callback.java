// Stand-in for the app's one-value callback.
package com.yy.appbase.common;

public interface Callback<T> {
    void onResponse(T data);
}
