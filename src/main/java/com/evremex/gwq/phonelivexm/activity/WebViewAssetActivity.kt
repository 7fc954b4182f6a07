/*
 * Opens a local HTML page from the app's web asset folder in a Tencent SDK WebView and lets its
 * scripts call JsApi. openPage stores a relative path, initWebView turns it into a file URL, and
 * onDestroy asks the main message holder, if one exists, to refresh its unread state.
 */
package com.evremex.gwq.phonelivexm.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v7.app.AppCompatActivity

import com.evremex.gwq.phonelivexm.R
import com.evremex.gwq.phonelivexm.utils.JsApi
import com.evremex.gwq.phonelivexm.views.MainMsgViewHolder
import com.tencent.smtt.sdk.WebSettings

import kotlinx.android.synthetic.main.activity_web_view_asset.*

class WebViewAssetActivity : AppCompatActivity() {

    companion object {

        fun openPage(context: Context, path: String) {

            context.startActivity(Intent(context, WebViewAssetActivity::class.java).putExtra("path", path))

        }

    }

    /**
     * The page that openPage() put in this screen's Intent.
     */
    private val path by lazy { intent.getStringExtra("path") ?: "" }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_web_view_asset)

        initWebView()

    }

    private fun initWebView() {

        // With caching off, every open reloads the asset page.
        webView.settings.cacheMode = WebSettings.LOAD_NO_CACHE
        webView.settings.domStorageEnabled = true

        // The object is registered before loadUrl, so it already exists when the page's scripts
        // start.
        webView.addJavascriptObject(JsApi(this, webView), null)

        webView.loadUrl("file:///android_asset/web/" + path)

    }

    override fun onDestroy() {
        // The refresh runs before super.onDestroy, while this activity is still alive.
        if (MainMsgViewHolder.mainMsgViewHolder != null) {
            MainMsgViewHolder.mainMsgViewHolder!!.getUnReadState()
        }
        super.onDestroy()
    }



}
