// Stand-in for the app's one-result callback.
package com.yy.appbase.common;

public interface DataCallback<T> {
    void onResult(T data);
}
