// Stand-in for the IM SDK's user service; here only a dependency name (the user is HMR.getMe()).
package com.hummer.im._internals.services.user;

public interface UserService {
}
