// Stand-in for the dynamic resource module's per-module resource table.
package com.yy.hiyo.dyres.inner;

import java.util.List;

public interface IDR {
    List<DResource> getAllRes();

    String moduleId();
}
