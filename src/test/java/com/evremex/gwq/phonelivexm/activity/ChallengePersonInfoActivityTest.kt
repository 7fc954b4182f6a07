/*
 * Checks the challenger profile screen and the challenge handshake against the test server.
 * Opening the screen for a video id fills the nickname, win count, gift and participant counts and
 * the star rating, and its video rows send taps to different screens. The second test presses the
 * challenge button, which posts a pk message to the peer through the im endpoints and shows a
 * waiting text. It then injects the peer's answer: a refusal changes the text and offers a resend,
 * and an acceptance changes the text again.
 */
package com.evremex.gwq.phonelivexm.activity

import android.view.View
import android.view.ViewGroup
import android.widget.RatingBar
import android.widget.TextView
import com.alibaba.fastjson.JSONObject
import com.evremex.gwq.phonelivexm.R
import com.evremex.gwq.phonelivexm.ServerTest
import org.junit.Assert.*
import org.junit.Test
import org.robolectric.Shadows.shadowOf

class ChallengePersonInfoActivityTest : ServerTest() {
    /**
     * Goes through the screen's own forward helper, so the intent carries the id the way the app
     * builds it.
     */
    fun open(v: String) = open<ChallengePersonInfoActivity> { ChallengePersonInfoActivity.forward(it, v) }

    @Test
    fun profileAndVideos() {
        val a = open("11")
        fun t(id: Int) = a.findViewById<TextView>(id).text.toString()
        assertEquals(listOf("阿强", "获胜场次：5", "1", "1人参与挑战"), listOf(t(R.id.tv_nickname), t(R.id.tv_count), t(R.id.tv_gift_num), t(R.id.tv_join_num)))
        assertEquals(5f, a.findViewById<RatingBar>(R.id.star).rating)
        val rv = a.findViewById<android.support.v7.widget.RecyclerView>(R.id.recyclerView)
        tapRow(rv, 0)
        assertNull(shadowOf(a).nextStartedActivity)
        // Row 0 starts nothing while row 1 starts the PK room, so rows are routed by their own
        // data.
        tapRow(rv, 1)
        assertEquals(PKRoomActivity::class.java.name, shadowOf(a).nextStartedActivity.component!!.className)
    }

    @Test
    fun refusedChallengeSentAgainThenAccepted() {
        val a = open("15")
        val d = a.window.decorView as ViewGroup
        // The wait text is read from the view added last to the window's decor view, where the
        // challenge dialog's content ends up.
        fun wait() = d.getChildAt(d.childCount - 1).findViewById<TextView>(R.id.tv_wait).text.toString()
        fun pks() = call("/im/pull?uid=4").getJSONArray("messages").map { (it as JSONObject).getString("text") }
        // The text is URL-encoded: %25 decodes to %, so answer("no") delivers "%pkno:1%" from user
        // 4 to user 1.
        fun answer(s: String) = call("/im/send?from=4&to=1&type=c2c&online=1&text=%25pk$s:1%25")
        a.findViewById<View>(R.id.iv_btn).performClick()
        settle()
        // The sent message carries the id of the third challenge record in the server's tz state.
        assertEquals(listOf("%pk:" + state("tz").getJSONObject(2)["id"] + "%"), pks())
        assertEquals("挑战已发出，等待对方回应…", wait())
        answer("no")
        assertTrue(until { a.findViewById<View>(R.id.tv_again) != null })
        assertEquals("对方拒绝了你的挑战", a.findViewById<TextView>(R.id.tv_wait).text.toString())
        a.findViewById<View>(R.id.tv_again).performClick()
        settle()
        // The resend adds a second pk message and leaves the first in place.
        assertEquals(2, pks().size)
        assertEquals("挑战已发出，等待对方回应…", wait())
        answer("ok")
        assertTrue(until { wait() == "对方已接受挑战" })
    }
}
