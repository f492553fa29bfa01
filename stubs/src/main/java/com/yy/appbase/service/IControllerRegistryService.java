// Stand-in for the app base's controller registry: controllers made on their first message or notification.
package com.yy.appbase.service;

import com.yy.framework.core.AbsController;
import com.yy.framework.core.Environment;

public interface IControllerRegistryService {
    /** Makes a controller. */
    interface IControllerCreator<T extends AbsController> {
        T create(Environment env);
    }

    /**
     * Routes the message and notification ids (either may be null) to the controller, made on the first
     * of them. A notification id with bit 30 (0x40000000) set reaches the controller only once it exists.
     * A controller with no ids at all is made at once.
     */
    <T extends AbsController> void registerController(int[] msgIds, int[] notificationIds, Class<T> clazz,
                                                      IControllerCreator<T> creator);
}
