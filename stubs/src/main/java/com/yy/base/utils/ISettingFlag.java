// Stand-in for the app framework's settings-group interface (a named group of settings).
package com.yy.base.utils;

public interface ISettingFlag {
}
