// Stand-in for the app's LiveData that may be set from any thread.
package com.yy.appbase.safelivedata;

import android.os.Looper;

import androidx.lifecycle.MutableLiveData;

/** setValue off the main thread is posted instead of throwing. */
public class SafeLiveData<T> extends MutableLiveData<T> {
    @Override
    public void setValue(T value) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            super.setValue(value);
        } else {
            postValue(value);
        }
    }
}
