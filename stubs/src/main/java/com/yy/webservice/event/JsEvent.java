// Stand-in for a method that web pages may call.
package com.yy.webservice.event;

/** A method pages can call by name with a text parameter; returns a text result. */
public interface JsEvent {
    String method();

    String jsCall(String param);
}
