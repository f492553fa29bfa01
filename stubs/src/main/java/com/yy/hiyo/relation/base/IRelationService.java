// Stand-in for the relation module's service.
package com.yy.hiyo.relation.base;

import com.yy.appbase.callback.ICommonCallback;
import com.yy.appbase.service.IService;
import com.yy.hiyo.relation.base.data.RelationInfo;
import com.yy.hiyo.relation.base.data.RelationNumInfo;

/** Relations of the signed-in user with other users. */
public interface IRelationService extends IService {

    /** The relation with uid; the same observable object is returned for the same uid. */
    RelationInfo getRelationLocal(long uid);

    /** Follows the user of info; ePath tells where the follow came from (EPath value). */
    void requestFollow(RelationInfo info, int ePath);

    /** The follow count of uid, read now; callback (may be null) gets it too. */
    RelationNumInfo getRelationNum(long uid, boolean forceUpdate, ICommonCallback<RelationNumInfo> callback);
}
