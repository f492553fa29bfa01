// Stands in for the retired Kotlin Android Extensions plugin: view accessors of layout layout_bottom_tab_view.
package kotlinx.android.synthetic.main.layout_bottom_tab_view.view

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.yy.im.R

val View.mRecyclerView: RecyclerView
    get() = findViewById<RecyclerView>(R.id.mRecyclerView)!!
