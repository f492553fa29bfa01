// Stand-in for the share module's page that offers sharing.
package com.yy.hiyo.share.base;

public interface ISharePage {
    String getPageName();
}
