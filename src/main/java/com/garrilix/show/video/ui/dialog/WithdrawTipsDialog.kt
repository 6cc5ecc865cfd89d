/*
 * Shows a centered pop-up that loads webUrl in an embedded WebView, with JavaScript on and UTF-8
 * as the default text encoding.
 */
package com.garrilix.show.video.ui.dialog

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import android.webkit.WebSettings
import android.webkit.WebView
import com.garrilix.common.webview.WebViewActivity
import com.garrilix.show.R
import com.lxj.xpopup.core.CenterPopupView

@SuppressLint("ViewConstructor")
class WithdrawTipsDialog(
    context: Context,
    private val webUrl: String,
    private val serviceUrl: String
) : CenterPopupView(context) {

    override fun getImplLayoutId(): Int = R.layout.dialog_with_draw_tips

    @SuppressLint("ResourceType", "SetJavaScriptEnabled")
    override fun onCreate() {
        super.onCreate()

        val webView = findViewById<WebView>(R.id.webview)
        // settings and webView.settings are the same WebSettings object, so both setter lines
        // configure one instance.
        val settings: WebSettings = webView.settings
        webView.settings.javaScriptEnabled = true
        settings.defaultTextEncodingName = "utf-8"
        webView.loadUrl(webUrl)

        // The close button does more than dismiss: it first opens serviceUrl in WebViewActivity
        // with a fixed title.
        findViewById<View>(R.id.btnClose).setOnClickListener {
            WebViewActivity.start(context, serviceUrl, "在线客服", false)
            dismiss()
        }
    }
}
