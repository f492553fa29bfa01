// Stand-in for the app's stored official sub-account record.
package com.yy.appbase.data;

import java.util.ArrayList;
import java.util.List;
import net.ihago.base.api.subaccount.SubAccountInfo;

public class SubAccountDBBean implements DBBean {

    public long id;
    public String subAccountId;
    public String name;
    public String iconUrl;
    public int type;
    public int status;

    @Override
    public long getId() {
        return id;
    }

    @Override
    public void setId(long id) {
        this.id = id;
    }

    public static SubAccountDBBean copy(SubAccountDBBean src) {
        SubAccountDBBean b = new SubAccountDBBean();
        b.id = src.id;
        b.subAccountId = src.subAccountId;
        b.name = src.name;
        b.iconUrl = src.iconUrl;
        b.type = src.type;
        b.status = src.status;
        return b;
    }

    /** Beans for server sub-account infos (name and icon come later from the account detail). */
    public static List<SubAccountDBBean> from(List<SubAccountInfo> infos) {
        List<SubAccountDBBean> list = new ArrayList<>();
        if (infos != null) {
            for (SubAccountInfo info : infos) {
                SubAccountDBBean b = new SubAccountDBBean();
                b.subAccountId = info.sub_account_id;
                b.type = info.sub_account_type;
                b.status = info.status;
                list.add(b);
            }
        }
        return list;
    }
}
