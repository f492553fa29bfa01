// Stand-in for the emoticon panel's page-selection listener.
package com.yy.hiyo.emotion.base.container.page;

public interface IPageSelectListener {
    void onSelectPage(PageEntity entity);
}
