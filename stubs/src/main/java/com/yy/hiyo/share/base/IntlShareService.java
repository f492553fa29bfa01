// Stand-in for the share module: no social apps exist here, so only the system share and copy
// link are offered, and no page has share texts.
package com.yy.hiyo.share.base;

import android.content.Intent;
import android.widget.Toast;

import com.yy.base.utils.SystemUtils;
import com.yy.framework.core.Environment;
import com.yy.framework.core.ui.dialog.popmenu.ButtonItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class IntlShareService implements IIntlShareService {
    private final Environment mEnv;

    public IntlShareService(Environment env) {
        mEnv = env;
    }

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

    /** The share panel: a list of the page's share targets; a tap gives the listener its id. */
    @Override
    public void showShareBottomDialog(ISharePage page, ShareItemClickListener listener) {
        List<ButtonItem> items = new ArrayList<>();
        for (BaseShareChannel channel : getChannelsByPage(page)) {
            items.add(new ButtonItem(channel.getId() == ShareChannelIdDef.COPY_LINK ? "Copy link" : "Share",
                    () -> listener.onShareItemClick(channel.getId())));
        }
        mEnv.getDialogLinkManager().showCommonPopupDialog(items, true, true);
    }

    /** Copies the text for the copy-link target, else hands it to the system share. */
    @Override
    public void share(int channelId, String text) {
        if (channelId == ShareChannelIdDef.COPY_LINK) {
            SystemUtils.setClipboardTextToSystem(text);
            Toast.makeText(mEnv.getContext(), "Link copied", Toast.LENGTH_SHORT).show();
        } else {
            Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, text);
            mEnv.getContext().startActivity(Intent.createChooser(send, null));
        }
    }
}
