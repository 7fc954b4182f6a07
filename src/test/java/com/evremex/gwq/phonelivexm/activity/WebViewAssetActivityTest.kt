/*
 * Opens a bundled web page through the asset web view screen and checks the page URL and the
 * registered dsbridge object. After destroy, it checks that an unread count was reloaded.
 */
package com.evremex.gwq.phonelivexm.activity

import android.app.Activity
import android.webkit.WebView
import com.evremex.gwq.phonelivexm.R
import com.evremex.gwq.phonelivexm.ServerTest
import com.evremex.gwq.phonelivexm.utils.JsApi
import com.evremex.gwq.phonelivexm.views.MainMsgViewHolder
import org.junit.Assert.*
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

class WebViewAssetActivityTest : ServerTest() {
    @Test
    fun pageAndJsObjectThenUnreadReloadOnDestroy() {
        val h = launch<Activity>()
        WebViewAssetActivity.openPage(h, "index.html")
        // Builds the screen from the intent that openPage started, so the test uses the same
        // extras.
        val c = Robolectric.buildActivity(WebViewAssetActivity::class.java, shadowOf(h).nextStartedActivity).setup()
        val w = shadowOf(c.get().findViewById<WebView>(R.id.webView))
        assertEquals("file:///android_asset/web/index.html", w.lastLoadedUrl)
        assertTrue(w.getJavascriptInterface("dsbridge") is JsApi)
        // Opening the asset proves the page the web view loads exists in the app.
        c.get().assets.open("web/index.html").close()
        // The holder exists before destroy, so the unread reload that destroy starts ends with a
        // count of 1.
        val m = MainMsgViewHolder()
        c.destroy()
        settle()
        assertEquals(1, m.unread)
    }
}
