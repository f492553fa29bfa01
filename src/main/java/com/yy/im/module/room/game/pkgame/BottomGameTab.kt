/*
 * Shows the 1v1 games as a four-column grid of text cells and turns a tap into a game invite
 * through mGameOperateListener, carrying the tab's source. Game data is requested from the
 * presenter when the tab is created and on each onShow, and updateGameList replaces the whole
 * list. Invite and download progress is kept in mStates, keyed by game id: setSendingInviteState
 * and startDownloadGame add a mark, and the end of a send or download removes it. Each change
 * redraws the whole grid, and a marked cell shows the game name with its mark in brackets.
 */
package com.yy.im.module.room.game.pkgame

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.yy.hiyo.game.base.bean.BasicGameInfo
import com.yy.hiyo.game.base.bean.GameInfo
import com.yy.im.module.room.game.panel.IBottomPanelPage

/**
 * The 1v1 tab of the bottom game panel: a grid of games; a tap invites the peer to the game
 * through the operate listener. A game with an invite on the way or downloading shows it.
 */
class BottomGameTab(context: Context) : LinearLayout(context), IGameListTab, IBottomPanelPage,
    ImBottomGameListContract.IView {

    /** What the tab asks of the chat page. */
    interface IGameOperateListener {
        fun sendGameInvite(gameInfo: GameInfo?, ctype: Int, gtype: Int, source: Int, isCompetition: Boolean)

        fun cancelInvite()

        fun inviteOperate(operator: Int, isReceiver: Boolean, info: GameInfo?, receiverId: String?, params: Map<String, Any>?)
    }

    /**
     * Null until the chat page sets it; until then, taps send nothing.
     */
    var mGameOperateListener: IGameOperateListener? = null
    /**
     * Passed as the source of each invite; it stays 0 until setSource is called.
     */
    private var mSource = 0
    private val mGames = mutableListOf<GameInfo>()
    /**
     * Maps a game id to the mark shown beside its name; a game with no entry shows only its name.
     */
    private val mStates = mutableMapOf<String, String>()
    private val mAdapter = GameAdapter()
    /**
     * Built with this tab as its view. Property initializers run before the init block below, so
     * the presenter already exists there.
     */
    private val mPresenter = ImBottomGameListPresenter(this)

    init {
        orientation = VERTICAL
        val list = RecyclerView(context)
        list.layoutManager = GridLayoutManager(context, 4)
        list.adapter = mAdapter
        addView(list, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        // The pager gives its first page no onShow when the panel first opens on it.
        mPresenter.requestGameData()
    }

    fun setSource(source: Int) {
        mSource = source
    }

    override val page: View
        get() = this

    override fun onShow() {
        mPresenter.requestGameData()
    }

    override fun onHide() {}

    override fun updateGameList(list: List<GameInfo>) {
        mGames.clear()
        mGames.addAll(list)
        mAdapter.notifyDataSetChanged()
    }

    override fun setSendingInviteState(gid: String?, sending: Boolean) {
        // A null id changes nothing. Ending a send removes any mark for that game, a download mark
        // included.
        gid ?: return
        if (sending) mStates[gid] = STATE_SENDING else mStates.remove(gid)
        mAdapter.notifyDataSetChanged()
    }

    override fun startDownloadGame(gameInfo: GameInfo) {
        gameInfo.gid?.let { mStates[it] = STATE_DOWNLOADING }
        mAdapter.notifyDataSetChanged()
    }

    override fun gameDownloadSucceed(gameInfo: GameInfo?) {
        // A null game or id leaves the marks unchanged, but the grid is still redrawn.
        gameInfo?.gid?.let { mStates.remove(it) }
        mAdapter.notifyDataSetChanged()
    }

    override fun gameDownloadFailed(gameInfo: BasicGameInfo?) {
        // A failed download clears the mark the same way a finished one does.
        gameInfo?.gid?.let { mStates.remove(it) }
        mAdapter.notifyDataSetChanged()
    }

    /**
     * This tab adds no extra data to an invite.
     */
    override fun getExtendInfo(): Map<String, Any?>? = null

    private inner class GameAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val view = TextView(parent.context)
            view.setPadding(8, 16, 8, 16)
            return object : RecyclerView.ViewHolder(view) {}
        }

        override fun getItemCount(): Int = mGames.size

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val game = mGames[position]
            val state = mStates[game.gid]
            (holder.itemView as TextView).text = if (state == null) game.gname else "${game.gname} ($state)"
            holder.itemView.setOnClickListener {
                // Each tap sends an invite with ctype and gtype 0, no competition, and the source
                // held at tap time.
                mGameOperateListener?.sendGameInvite(game, 0, 0, mSource, false)
            }
        }
    }

    companion object {
        /**
         * Marks shown in brackets after the game name: "..." while an invite is being sent, a down
         * arrow while the game downloads.
         */
        private const val STATE_SENDING = "..."
        private const val STATE_DOWNLOADING = "\u2193"
    }
}
