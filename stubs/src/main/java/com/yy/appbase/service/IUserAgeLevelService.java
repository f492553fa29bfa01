// Stand-in for the app's user age-level service.
package com.yy.appbase.service;

public interface IUserAgeLevelService extends IService {
    /** The age level of a user, or null when unknown. */
    Integer getAgeLevel(long uid);
}
