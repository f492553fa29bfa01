// Stand-in for the home module's set-up of the other modules' services the IM module calls.
package com.yy.hiyo.module.main;

import com.yy.appbase.service.IServiceManager;
import com.yy.base.env.RuntimeContext;
import com.yy.hiyo.bbs.BbsDiscoverPeopleService;
import com.yy.hiyo.bbs.base.service.IBbsDiscoverPeopleService;
import com.yy.hiyo.camera.CameraService;
import com.yy.hiyo.camera.base.ICameraService;
import com.yy.hiyo.main.base.ActivityTaskUtils;
import com.yy.hiyo.relation.FriendService;
import com.yy.hiyo.relation.RelationService;
import com.yy.hiyo.relation.base.IRelationService;
import com.yy.hiyo.relation.base.blacklist.IBlacklistService;
import com.yy.hiyo.relation.base.friend.IFriendServices;
import com.yy.hiyo.user.interest.IInterestLabelService;
import com.yy.hiyo.user.interest.InterestLabelService;

/** Registers relation, friend, blacklist, camera, discover-people and interest-label services. */
public final class ModuleServices {

    private ModuleServices() {
    }

    /** Call once at start, before the activity resumes (the activity tracker starts here). */
    public static void register(IServiceManager sm) {
        sm.setService(IFriendServices.class, (env, manager) -> new FriendService());
        sm.setService(IRelationService.class, (env, manager) ->
                new RelationService((FriendService) manager.getService(IFriendServices.class)));
        sm.setService(IBlacklistService.class, (env, manager) ->
                (IBlacklistService) manager.getService(IRelationService.class));
        sm.setService(ICameraService.class, (env, manager) -> new CameraService(env.getContext()));
        sm.setService(IBbsDiscoverPeopleService.class, (env, manager) -> new BbsDiscoverPeopleService());
        sm.setService(IInterestLabelService.class, (env, manager) -> new InterestLabelService());
        ActivityTaskUtils.INSTANCE.follow(RuntimeContext.sApplicationContext);
    }
}
