package com.yy.im.model;

import com.yy.im.ui.adapter.IViewType;

/**
 * A row of the contacts list; its view type picks the row layout of ContactAdapter.
 */
public interface IContact extends IViewType {
}
