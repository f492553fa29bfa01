// Stand-in for the app's stored-record contract: the in-memory store keys records by id.
package com.yy.appbase.data;

public interface DBBean {
    long getId();

    void setId(long id);

    /** The value getItemByIndex matches; the id unless a record has another index. */
    default Object getIndex() {
        return getId();
    }
}
