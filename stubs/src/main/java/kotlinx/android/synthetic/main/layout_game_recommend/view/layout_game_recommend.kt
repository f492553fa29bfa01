// Stands in for the retired Kotlin Android Extensions plugin: view accessors of layout layout_game_recommend.
package kotlinx.android.synthetic.main.layout_game_recommend.view

import android.view.View
import com.yy.base.imageloader.view.RecycleImageView
import com.yy.base.memoryrecycle.views.YYTextView
import com.yy.hiyo.game.base.widget.GameDownloadingView
import com.yy.im.R

val View.ivGameIcon: RecycleImageView
    get() = findViewById<RecycleImageView>(R.id.ivGameIcon)!!

val View.tvGameName: YYTextView
    get() = findViewById<YYTextView>(R.id.tvGameName)!!

val View.btnInvite: YYTextView
    get() = findViewById<YYTextView>(R.id.btnInvite)!!

val View.gameDownloadView: GameDownloadingView
    get() = findViewById<GameDownloadingView>(R.id.gameDownloadView)!!
