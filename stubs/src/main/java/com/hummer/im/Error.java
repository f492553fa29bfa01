// Stand-in for the IM SDK's Error (a failure code and description).
package com.hummer.im;

public class Error {
    public final int code;
    public final String desc;
    /** What the failure came with (a request, a cause, a response), for logs. */
    public final Object extra;

    public Error(int code, String desc) {
        this(code, desc, null);
    }

    public Error(int code, String desc, Object extra) {
        this.code = code;
        this.desc = desc;
        this.extra = extra;
    }

    @Override
    public String toString() {
        return "Error{" + code + ", " + desc + (extra != null ? ", " + extra : "") + "}";
    }
}
