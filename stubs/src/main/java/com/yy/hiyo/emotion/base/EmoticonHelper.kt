// Stand-in for the builders of the emoticon panel's pages.
package com.yy.hiyo.emotion.base

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.EditText
import android.widget.GridView
import android.widget.LinearLayout
import android.widget.TextView
import com.yy.appbase.R
import com.yy.appbase.common.Callback
import com.yy.appbase.service.IFeatchEmojiListCallback
import com.yy.hiyo.emotion.base.container.page.PageEntity
import com.yy.hiyo.emotion.base.container.page.PageViewInstantiateListener
import com.yy.hiyo.emotion.base.customemoji.EmojiTabUICallback
import com.yy.hiyo.emotion.base.emoji.EmojiEntity
import com.yy.hiyo.emotion.base.emoji.EmojiManager
import com.yy.hiyo.emotion.base.gif.GifEventHandler
import com.yy.hiyo.emotion.base.gif.GifViewDelegate
import com.yy.hiyo.emotion.base.gif.bean.Gif
import com.yy.hiyo.emotion.base.gif.bean.GifSet
import com.yy.hiyo.emotion.base.hotemoji.HotEmojiItem
import com.yy.hiyo.emotion.base.hotemoji.HotEmojiTabCallback
import com.yy.hiyo.proto.server.StubServer
import net.ihago.im.srv.emoji.FavorItem

/**
 * Pages of the emoticon panel: emoji (inserted into the input), custom emojis (from the host's
 * list), hot emojis and GIFs. Hot emojis are those kept on the stand-in server; GIFs are
 * searched among those kept there.
 */
object EmoticonHelper {

    interface onEmojiSelectListener {
        fun onEmojiSelected(emoji: EmojiEntity)
    }

    /** Size class sent with a custom emoji: its longer side in pixels. */
    fun getEmojiSize(width: Int, height: Int): Int = Math.max(width, height)

    /** Inserts the chosen emoji at the cursor of editText, then tells listener. */
    fun getDefaultEmojiViewDelegate(editText: EditText, listener: onEmojiSelectListener?): onEmojiSelectListener =
        object : onEmojiSelectListener {
            override fun onEmojiSelected(emoji: EmojiEntity) {
                val start = Math.max(editText.selectionStart, 0)
                val end = Math.max(editText.selectionEnd, 0)
                editText.text.replace(Math.min(start, end), Math.max(start, end), emoji.text)
                listener?.onEmojiSelected(emoji)
            }
        }

    fun buildEmojiPageEntity(context: Context, listener: onEmojiSelectListener): PageEntity =
        page(R.drawable.emoticon_tab_emoji) { _, _ ->
            val emojis = EmojiManager.getEmojiList()
            grid(context, emojis.map { it.text }, 8) { listener.onEmojiSelected(emojis[it]) }
        }

    /** The user's custom emojis, loaded through the host when the page is made. */
    fun buildCustomEmjioPageEntity(context: Context, callback: EmojiTabUICallback): PageEntity =
        page(R.drawable.emoticon_tab_custom) { _, _ ->
            val items = mutableListOf<FavorItem>()
            val grid = grid(context, emptyList(), 4) { callback.clickCustomEmojiItem(items[it]) }
            callback.fetchAllEmoji(false, object : IFeatchEmojiListCallback {
                override fun onSuccess(list: MutableList<FavorItem>) {
                    items.clear()
                    items.addAll(list)
                    setLabels(grid, items.map { it.url })
                }

                override fun onError(code: Int, msg: String) {
                    setLabels(grid, emptyList())
                }
            })
            grid
        }

    /** The stand-in server's hot emojis. */
    fun requestHotEmoji(callback: Callback<List<HotEmojiItem>>) {
        callback.onResponse(hotEmojis())
    }

    /** The hot emojis by name; a tap hands one to [callback]. */
    fun buildHotEmjioPageEntity(context: Context, callback: HotEmojiTabCallback): PageEntity =
        page(R.drawable.emoticon_tab_hot) { _, _ ->
            val items = hotEmojis()
            grid(context, items.map { it.url.substringAfterLast('/').substringBefore('.') }, 4) {
                callback.clickEmojiItem(items[it])
            }
        }

    private fun hotEmojis(): List<HotEmojiItem> = StubServer.get().hotEmojis.map { e ->
        HotEmojiItem().apply { source = e.source; url = e.url; width = e.width; height = e.height }
    }

    /** The server's GIFs whose title holds the typed keyword; a tap hands the GIF to [delegate]. */
    fun buildGifPageEntity(context: Context, handler: GifEventHandler, delegate: GifViewDelegate): PageEntity =
        page(R.drawable.emoticon_tab_gif) { _, _ ->
            var gifs = StubServer.get().searchGifs("")
            val grid = grid(context, gifs.map { it.title }, 2) {
                val gif = Gif(gifs[it].url, gifs[it].width, gifs[it].height)
                delegate.onGifSelected(GifSet(gif, gif, 1))
            }
            val search = EditText(context).apply { setHint(R.string.hiyob_search_gif) }
            search.addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(text: Editable) {
                    gifs = StubServer.get().searchGifs(text.toString())
                    grid.adapter = LabelAdapter(gifs.map { it.title })
                }

                override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
                override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
            })
            LinearLayout(context).apply {
                orientation = LinearLayout.VERTICAL
                addView(search)
                addView(grid)
                grid.emptyView = TextView(context).apply { setText(R.string.hiyob_no_gif) }
                addView(grid.emptyView)
            }
        }

    private fun page(icon: Int, factory: (ViewGroup, Int) -> View): PageEntity =
        PageEntity.Builder()
            .tabIconDrawable(icon)
            .viewInstantiateListener(PageViewInstantiateListener { container, position -> factory(container, position) })
            .build()

    private fun grid(context: Context, labels: List<String>, columns: Int, onClick: (Int) -> Unit): GridView =
        GridView(context).apply {
            numColumns = columns
            adapter = LabelAdapter(labels)
            setOnItemClickListener { _, _, position, _ -> onClick(position) }
        }

    private fun setLabels(grid: GridView, labels: List<String>) {
        grid.post { grid.adapter = LabelAdapter(labels) }
    }

    private class LabelAdapter(val labels: List<String>) : BaseAdapter() {
        override fun getCount(): Int = labels.size
        override fun getItem(position: Int): Any = labels[position]
        override fun getItemId(position: Int): Long = position.toLong()
        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
            val view = convertView as? TextView ?: TextView(parent.context).apply {
                gravity = Gravity.CENTER
                textSize = 22f
                maxLines = 1
            }
            view.text = labels[position]
            return view
        }
    }
}
