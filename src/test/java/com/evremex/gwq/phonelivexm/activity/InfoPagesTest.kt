/*
 * Checks three mostly static screens. The about screen shows its text and opens the agreement in
 * the app's web view screen. The session info screen inflates its layout, and the exercise rule
 * screen shows the text it is given.
 */
package com.evremex.gwq.phonelivexm.activity

import android.view.ViewGroup
import android.webkit.WebView
import android.widget.TextView
import com.evremex.gwq.phonelivexm.R
import com.evremex.gwq.phonelivexm.ServerTest
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Shadows.shadowOf

class InfoPagesTest : ServerTest() {
    @Test
    fun aboutTextAndAgreementPage() {
        val a = launch<AboutUsActivity>()
        assertEquals("舞林大赛：上传广场舞作品，发起挑战，投票评分。", a.findViewById<TextView>(R.id.tv_content).text.toString())
        a.findViewById<TextView>(R.id.tv_xieyi).performClick()
        val w = follow<WebViewActivity>(a)
        // The agreement is loaded into the in-app WebView, which the shadow reports as its last
        // loaded URL.
        assertEquals("http://app.example/index.html", shadowOf(w.findViewById<WebView>(R.id.webView)).lastLoadedUrl)
    }

    @Test
    fun sessionInfoOpensOnItsLayout() {
        val a = launch<SessionInfoActivity>()
        // The layout's root is a single TextView, read as the first child of the content frame.
        assertEquals("会话信息", (a.findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as TextView).text.toString())
    }

    @Test
    fun exerciseRuleShowsText() {
        // The rule text travels in the intent, and the screen shows it without fetching anything.
        val a = open<ExerciseRuleActivity> { ExerciseRuleActivity.open(it, "每人限投一票") }
        assertEquals("每人限投一票", a.findViewById<TextView>(R.id.tv_content).text.toString())
    }
}
