// Stand-in for the app's one page of a paged list.
package com.yy.appbase.data;

import java.util.List;

public class PageData<T> {

    public List<T> data;
    public int total;
    public boolean isHasNextPage;
}
