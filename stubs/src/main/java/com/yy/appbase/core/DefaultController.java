// Stand-in for the app base's plain controller.
package com.yy.appbase.core;

import com.yy.framework.core.AbsController;
import com.yy.framework.core.Environment;

public class DefaultController extends AbsController {
    public DefaultController(Environment env) {
        super(env);
    }
}
