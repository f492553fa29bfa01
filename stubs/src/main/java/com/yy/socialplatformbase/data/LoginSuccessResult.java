// Stand-in for a third-party sign-in's result.
package com.yy.socialplatformbase.data;

/** The result of a third-party sign-in; no platform is available here, so none is made. */
public class LoginSuccessResult {
}
