// Stands in for the retired Kotlin Android Extensions plugin: view accessors of layout im_crawler_group_session.
package kotlinx.android.synthetic.main.im_crawler_group_session.view

import android.view.View
import com.yy.base.imageloader.view.RecycleImageView
import com.yy.base.memoryrecycle.views.YYTextView
import com.yy.im.R

val View.coverIv: RecycleImageView
    get() = findViewById<RecycleImageView>(R.id.coverIv)!!

val View.titleTv: YYTextView
    get() = findViewById<YYTextView>(R.id.titleTv)!!

val View.memberTv: YYTextView
    get() = findViewById<YYTextView>(R.id.memberTv)!!
