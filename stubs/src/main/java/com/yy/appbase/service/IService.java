// Stand-in for the app base's marker of services held by the service manager.
package com.yy.appbase.service;

public interface IService {
}
