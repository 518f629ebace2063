// The views of layout activity_privacy by id, as the Android Extensions Gradle plugin gave them.
package kotlinx.android.synthetic.main.activity_privacy

import android.app.Activity
import android.webkit.WebView
import android.widget.TextView
import com.ixtafen.mcase.master.R

val Activity.tvTitle: TextView get() = findViewById(R.id.tvTitle)
val Activity.webView: WebView get() = findViewById(R.id.webView)
val Activity.ivClose: TextView get() = findViewById(R.id.ivClose)
