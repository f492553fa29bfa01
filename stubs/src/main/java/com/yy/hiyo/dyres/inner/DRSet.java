// Stand-in for the dynamic resource module's registry of module resource tables.
package com.yy.hiyo.dyres.inner;

import java.util.LinkedHashMap;
import java.util.Map;

public class DRSet {
    public static final DRSet INSTANCE = new DRSet();

    private final Map<String, IDR> mTables = new LinkedHashMap<>();

    private DRSet() {
    }

    public synchronized void init(IDR table) {
        if (table != null) {
            mTables.put(table.moduleId(), table);
        }
    }
}
