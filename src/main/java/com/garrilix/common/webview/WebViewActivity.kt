/*
 * start puts all three extras, and onCreate reads them only once, so showing another page means
 * starting the activity again.
 */
package com.garrilix.common.webview

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.TextView
import com.garrilix.mvvm.ui.startScreen
import com.garrilix.show.R

/**
 * A web page: the "Url" extra, under the "Title" extra.
 */
class WebViewActivity : Activity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_web_view)
        val title = findViewById<TextView>(R.id.tvWebTitle)!!
        title.text = intent.getStringExtra("Title")
        // The hide flag defaults to false, so a caller that leaves it out keeps the title shown.
        if (intent.getBooleanExtra(EXTRA_HIDE_TITLE, false)) {
            title.visibility = View.GONE
        }
        findViewById<WebView>(R.id.webView)!!.apply {
            // With a WebViewClient set, links followed inside the page load in this WebView
            // instead of being handed to another app.
            webViewClient = WebViewClient()
            settings.javaScriptEnabled = true
            // A missing Url extra loads the empty string instead of passing null.
            loadUrl(intent.getStringExtra("Url") ?: "")
        }
    }

    companion object {
        private const val EXTRA_HIDE_TITLE = "HideTitle"

        fun start(context: Context, url: String?, title: String?, hideTitle: Boolean) {
            startScreen(context, Intent(context, WebViewActivity::class.java)
                .putExtra("Url", url)
                .putExtra("Title", title)
                .putExtra(EXTRA_HIDE_TITLE, hideTitle))
        }
    }
}
