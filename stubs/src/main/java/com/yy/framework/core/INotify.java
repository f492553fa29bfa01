// Stand-in for the app framework's notification listener.
package com.yy.framework.core;

public interface INotify {
    void notify(Notification notification);
}
