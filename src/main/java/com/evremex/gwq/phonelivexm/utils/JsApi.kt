/*
 * Methods a WebView page can call from JavaScript: reading the signed-in uid and closing the
 * hosting activity.
 */
package com.evremex.gwq.phonelivexm.utils

import android.app.Activity
import android.content.Context
import android.webkit.JavascriptInterface
import android.webkit.WebView
import com.evremex.gwq.phonelivexm.AppConfig

/** The page's JavaScript object (web/index.html). */
class JsApi(private val context: Context, private val webView: WebView) {
    @JavascriptInterface
    fun getUid(): String = AppConfig.getInstance().uid

    @JavascriptInterface
    fun close() {
        // JavaScript calls arrive off the main thread, so finish is posted to the view's thread.
        // The context must be an Activity.
        webView.post { (context as Activity).finish() }
    }
}
