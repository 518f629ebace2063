/*
 * Shows the privacy policy or terms of service from bundled HTML assets in a WebView, with a title
 * and a close button. It is opened either through start, which passes a model number and optional
 * title as extras, or by an intent whose data path picks the page.
 */
package com.ixtafen.mcase.master

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import kotlinx.android.synthetic.main.activity_privacy.*

class PrivacyActivity : AppCompatActivity() {

    companion object {
        fun start(activity: Activity, model: Int, title: String?) {
            val intent = Intent(activity, PrivacyActivity::class.java)
            intent.putExtra("model", model)
            intent.putExtra("title", title)
            activity.startActivity(intent)
        }
    }

    // Shrinks the view to scale while pressed and animates it back over duration milliseconds.
    fun View.addClickScale(scale: Float = 0.8f, duration: Long = 100) {
        setOnTouchListener(ClickScaleListener(this, scale, duration))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_privacy)
        var url = "file:///android_asset/policy_html/privacypolicy.html"
        val path = intent.data?.path
        if (path == null) {
            // Model 1, or no model extra, selects the privacy page and any other value selects
            // terms; a null title extra falls back to the string resource.
            val titleText =
                if (intent.getIntExtra(
                        "model",
                        1
                    ) == 1
                ) intent.getStringExtra("title") ?: getString(R.string.private_policy)
                else {
                    url = "file:///android_asset/policy_html/termsofservice.html"
                    intent.getStringExtra("title") ?: getString(R.string.terms_of_service)
                }
            tvTitle.text = titleText
        } else {
            // Any path containing "private" shows the privacy page; every other path shows terms,
            // always with the default title.
            if (path.contains("private")) {
                url = "file:///android_asset/policy_html/privacypolicy.html"
                tvTitle.text = getString(R.string.private_policy)
            } else {
                url = "file:///android_asset/policy_html/termsofservice.html"
                tvTitle.text = getString(R.string.terms_of_service)
            }
        }
        webView.loadUrl(url)
        webView.setBackgroundColor(Color.TRANSPARENT)
        ivClose.setOnClickListener { finish() }
        ivClose.addClickScale()
    }
}
