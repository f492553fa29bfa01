// Stand-in for the posts module's list row type.
package com.yy.hiyo.bbs.base.bean;

/** A row of a mixed list (friend rows, recommendation rows, ...). */
public interface ListItemData {
}
