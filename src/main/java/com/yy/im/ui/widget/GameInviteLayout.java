/*
 * Keeps a stack of game invite cards keyed by pkId, each a row with the game's title and buttons,
 * with the newest added at the top. show makes the layout visible and pushes a card.
 * pushGameInviteCard and popGameInviteCard add and remove single cards, and the join and download
 * calls change a card's action button in place. Button taps go out through the
 * IGameOperateListener. A cancel or refuse also pops the card at once, while an accept leaves it
 * for the caller to pop. The exit listener hears only when popGameInviteCard removes the last
 * card.
 */
package com.yy.im.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.yy.base.memoryrecycle.views.YYLinearLayout;
import com.yy.base.memoryrecycle.views.YYTextView;
import com.yy.base.utils.ResolutionUtils;
import com.yy.hiyo.game.base.bean.BasicGameInfo;
import com.yy.hiyo.game.base.bean.GameInfo;
import com.yy.im.R;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The stack of game invite cards of the chat page, newest on top. A card I sent (status 1) can be
 * cancelled; a card I received (status 2) can be accepted or refused. When the last card goes the
 * layout asks to be left (IExitGameInviteListener).
 */
public class GameInviteLayout extends YYLinearLayout {
    public static final int STATUS_SENT = 1;
    public static final int STATUS_RECEIVED = 2;

    /** Hears when no card is left. */
    public interface IExitGameInviteListener {
        void exitInviteLayout();
    }

    /**
     * One invite. createCardView fills view and action before the card enters mCards, so any card
     * found in the map has a non-null action button.
     */
    private static class Card {
        GameInfo game;
        String pkId;
        int status;
        long createTime;
        String modelName;
        boolean joined;
        View view;
        ClickAndScaleButton action;
    }

    /**
     * Insertion-ordered map from pkId to card. pushGameInviteCard rejects duplicates, so a pkId
     * appears at most once, and null keys are never stored.
     */
    private final LinkedHashMap<String, Card> mCards = new LinkedHashMap<>();
    /**
     * Invite extras merged in by show. Entries from earlier calls stay until exitMessagePage
     * clears them.
     */
    private final Map<String, Object> mExtendInfo = new HashMap<>();
    private MessageGameLayout.IGameOperateListener mOperateListener;
    private IExitGameInviteListener mExitListener;

    public GameInviteLayout(Context context) {
        this(context, null);
    }

    public GameInviteLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // Hidden until show is called; hide hides it again.
        setVisibility(GONE);
    }

    public void setGameOperateListener(MessageGameLayout.IGameOperateListener listener) {
        mOperateListener = listener;
    }

    public void setExitGameInviteListener(IExitGameInviteListener listener) {
        mExitListener = listener;
    }

    /** Shows the layout with its first card. */
    public void show(GameInfo gameInfo, String pkId, int status, long createTime, String modelName,
                     Map<String, Object> extendInfo) {
        if (extendInfo != null) {
            // putAll merges, so a key given again is overwritten while other keys from earlier
            // invites remain.
            mExtendInfo.putAll(extendInfo);
        }
        setVisibility(VISIBLE);
        pushGameInviteCard(gameInfo, pkId, status, createTime, modelName);
    }

    /** Hides the layout; its cards are dropped. */
    public void hide(boolean animate) {
        // Drops the cards without calling the exit listener, unlike popping the last card.
        clearCards();
        setVisibility(GONE);
    }

    public void pushGameInviteCard(GameInfo gameInfo, String pkId, int status, long createTime, String modelName) {
        // A null game or pkId, or a pkId already shown, is ignored, so pushing the same invite
        // twice leaves one card.
        if (gameInfo == null || pkId == null || mCards.containsKey(pkId)) {
            return;
        }
        Card card = new Card();
        card.game = gameInfo;
        card.pkId = pkId;
        card.status = status;
        card.createTime = createTime;
        card.modelName = modelName;
        card.view = createCardView(card);
        mCards.put(pkId, card);
        // Index 0 puts the newest card above the older ones in this vertical layout.
        addView(card.view, 0);
    }

    /** Removes the card of pkId; the layout is left when no card remains. */
    public void popGameInviteCard(GameInfo gameInfo, String pkId, int reason) {
        // An unknown pkId finds nothing, and the call then does nothing.
        Card card = mCards.remove(pkId);
        if (card == null) {
            return;
        }
        removeView(card.view);
        // This is the only place the exit listener is asked, when this removal empties the map.
        // The layout's own visibility is left as it is.
        if (mCards.isEmpty() && mExitListener != null) {
            mExitListener.exitInviteLayout();
        }
    }

    public boolean isInviteExist(String pkId) {
        return pkId != null && mCards.containsKey(pkId);
    }

    public GameInfo getGameInfoByPkId(String pkId) {
        Card card = pkId == null ? null : mCards.get(pkId);
        return card == null ? null : card.game;
    }

    /** The chat page closes: the cards and the extra invite data go. */
    public void exitMessagePage() {
        // Unlike hide, this leaves visibility unchanged and also clears the merged extras.
        clearCards();
        mExtendInfo.clear();
    }

    public void setJoinGame(String pkId) {
        Card card = pkId == null ? null : mCards.get(pkId);
        if (card != null) {
            card.joined = true;
            card.action.setEnabled(false);
        }
    }

    public void startDownloadGame(GameInfo gameInfo, String pkId) {
        setDownloading(pkId, true);
    }

    public void gameDownloadFailed(BasicGameInfo gameInfo, String pkId) {
        setDownloading(pkId, false);
    }

    public void gameDownloadSucceed(GameInfo gameInfo, String pkId) {
        setDownloading(pkId, false);
    }

    private void setDownloading(String pkId, boolean downloading) {
        Card card = pkId == null ? null : mCards.get(pkId);
        if (card != null) {
            card.action.setDownloading(downloading);
            // While downloading, the button reads the loading text. Afterwards it gets its status
            // label back from actionText, whether the download worked or failed.
            card.action.setText(downloading ? R.string.short_tip_im_loading : actionText(card));
        }
    }

    private void clearCards() {
        mCards.clear();
        removeAllViews();
    }

    private int actionText(Card card) {
        // Any status other than STATUS_SENT gets the accept label, which matches the split in the
        // click handler.
        return card.status == STATUS_SENT ? R.string.im_game_invite_cancel_btn : R.string.im_game_invite_accept_btn;
    }

    private View createCardView(final Card card) {
        Context context = getContext();
        LinearLayout row = new LinearLayout(context);
        row.setOrientation(HORIZONTAL);
        row.setGravity(Gravity.CENTER_VERTICAL);
        int pad = ResolutionUtils.dip2Px(10);
        row.setPadding(pad, pad, pad, pad);

        YYTextView title = new YYTextView(context);
        String name = card.game.getGname();
        // A null or empty modelName shows the game name alone. Otherwise, for game name Chess and
        // model Blitz, the title reads Chess · Blitz.
        title.setText(card.modelName == null || card.modelName.isEmpty() ? name : name + " · " + card.modelName);
        // Width 0 with weight 1 lets the title take whatever width the buttons leave.
        row.addView(title, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));

        card.action = new ClickAndScaleButton(context);
        card.action.setText(actionText(card));
        card.action.setPadding(pad, 0, pad, 0);
        card.action.setOnClickListener(v -> {
            // A sent invite is cancelled: the listener hears first, then the card is popped, which
            // may fire the exit listener.
            if (card.status == STATUS_SENT) {
                if (mOperateListener != null) {
                    mOperateListener.cancelInvite();
                }
                popGameInviteCard(card.game, card.pkId, card.status);
            } else if (mOperateListener != null) {
                // Any other status is treated as an accept. The card stays for the caller to pop
                // or mark as joined.
                mOperateListener.inviteOperate(card.status, true, card.game, card.pkId, true);
            }
        });
        row.addView(card.action);

        // Only a received invite gets a refuse button. It reports a refusal (false) and pops the
        // card right away.
        if (card.status == STATUS_RECEIVED) {
            ClickAndScaleButton refuse = new ClickAndScaleButton(context);
            refuse.setText(R.string.im_game_invite_refuse_btn);
            refuse.setPadding(pad, 0, pad, 0);
            refuse.setOnClickListener(v -> {
                if (mOperateListener != null) {
                    mOperateListener.inviteOperate(card.status, false, card.game, card.pkId, true);
                }
                popGameInviteCard(card.game, card.pkId, card.status);
            });
            row.addView(refuse);
        }
        return row;
    }
}
