// Stand-in for the app base's controller of windows (the window callbacks are DefaultController's).
package com.yy.appbase.core;

import com.yy.framework.core.Environment;
import com.yy.framework.core.ui.UICallBacks;

public class DefaultWindowController extends DefaultController implements UICallBacks {
    public DefaultWindowController(Environment env) {
        super(env);
    }
}
