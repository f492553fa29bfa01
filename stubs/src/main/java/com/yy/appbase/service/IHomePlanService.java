// Stand-in for the app's home-plan (minor protection) service.
package com.yy.appbase.service;

public interface IHomePlanService extends IService {
    boolean isHomePlanEnabled();
}
