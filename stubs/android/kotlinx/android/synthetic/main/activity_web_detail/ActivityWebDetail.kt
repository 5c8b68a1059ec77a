// Replacement of the Kotlin Android Extensions views generated for layout activity_web_detail, written for this app.
package kotlinx.android.synthetic.main.activity_web_detail

import android.app.Activity
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.zenreren.wukong.R
import com.zenreren.wukong.widget.AppWebView

/**
 * Each view is looked up once and then kept as a tag on the decor view, so it is still found
 * after it has been taken out of the layout (as in onDestroy).
 */
@Suppress("UNCHECKED_CAST")
private fun <T : View?> Activity.cachedView(id: Int): T {
    val decor = window.decorView
    val view = decor.getTag(id) as View? ?: findViewById<View>(id)?.also { decor.setTag(id, it) }
    return view as T
}

val Activity.image_tool_bar_menu1: ImageView get() = cachedView(R.id.image_tool_bar_menu1)

val Activity.web_detail_layout: AppWebView get() = cachedView(R.id.web_detail_layout)

val Activity.tv_tool_bar_title: TextView get() = cachedView(R.id.tv_tool_bar_title)
