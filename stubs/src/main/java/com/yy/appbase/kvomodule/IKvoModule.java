// Stand-in for the app's KVO module contract: a module owns one observable data object.
package com.yy.appbase.kvomodule;

import com.yy.base.event.kvo.KvoSource;

public interface IKvoModule {
    KvoSource getModuleData();
}
