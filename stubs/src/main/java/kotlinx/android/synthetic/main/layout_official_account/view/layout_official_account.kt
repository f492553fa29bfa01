// Stands in for the retired Kotlin Android Extensions plugin: view accessors of layout layout_official_account.
package kotlinx.android.synthetic.main.layout_official_account.view

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.yy.base.imageloader.view.RecycleImageView
import com.yy.base.memoryrecycle.views.YYImageView
import com.yy.base.memoryrecycle.views.YYTextView
import com.yy.im.R

/**
 * A missing view throws here through !!, unlike the plugin's accessors, which gave null.
 */
val View.backIcon: YYImageView
    get() = findViewById<YYImageView>(R.id.backIcon)!!

val View.headerIcon: RecycleImageView
    get() = findViewById<RecycleImageView>(R.id.headerIcon)!!

val View.headerName: YYTextView
    get() = findViewById<YYTextView>(R.id.headerName)!!

val View.recyclerView: RecyclerView
    get() = findViewById<RecyclerView>(R.id.recyclerView)!!
