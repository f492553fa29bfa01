// Stand-in for the app's HTTP response envelope.
package com.yy.appbase.http;

/** The JSON envelope of an HTTP answer: code 0 is success, data holds the payload. */
public class BaseResponseBean<T> {
    public int code;
    public String message;
    public T data;

    public boolean isSuccess() {
        return code == 0;
    }

    @Override
    public String toString() {
        return "BaseResponseBean{code=" + code + ", message=" + message + ", data=" + data + "}";
    }
}
