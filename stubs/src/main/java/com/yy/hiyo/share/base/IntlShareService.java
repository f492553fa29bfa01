// Stand-in for the share module: no social apps exist here, so only the system share and copy
// link are offered, no page has share texts, and the share panel cannot open.
package com.yy.hiyo.share.base;

import android.content.Context;
import android.widget.Toast;

import com.yy.base.env.RuntimeContext;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class IntlShareService implements IIntlShareService {
    @Override
    public List<BaseShareChannel> getChannelsByPage(ISharePage page) {
        List<BaseShareChannel> list = new ArrayList<>();
        list.add(new BaseShareChannel(ShareChannelIdDef.SYSTEM));
        list.add(new BaseShareChannel(ShareChannelIdDef.COPY_LINK));
        return list;
    }

    @Override
    public Map<String, String> getShareConfigByPage(String pageName) {
        return new HashMap<>();
    }

    @Override
    public void showShareBottomDialog(ISharePage page, ShareItemClickListener listener) {
        Context context = RuntimeContext.sApplicationContext;
        if (context != null) {
            Toast.makeText(context, "Sharing is not available", Toast.LENGTH_SHORT).show();
        }
    }
}
