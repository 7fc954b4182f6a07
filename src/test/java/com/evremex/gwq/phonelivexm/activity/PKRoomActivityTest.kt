/*
 * Exercises the PK room for several video and PK pairs. It checks the detail, both videos, gift
 * messages, judge icons, sponsors, rules and comments, and that a user can vote only once. It also
 * covers how the score button routes, gift sending with messages that arrive by polling, the
 * follow toggle, points awarded for sharing, and a room with no PK. Each test opens the room
 * through forward with a video id and a PK id.
 */
package com.evremex.gwq.phonelivexm.activity

import android.app.Activity
import android.app.AlertDialog
import android.content.DialogInterface.BUTTON_POSITIVE
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import android.widget.VideoView
import com.evremex.gwq.phonelivexm.R
import com.evremex.gwq.phonelivexm.ServerTest
import org.junit.Assert.*
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

@Config(qualifiers = "h900dp")
class PKRoomActivityTest : ServerTest() {
    /**
     * v is the video id and k the PK id; an empty k opens a room with no PK.
     */
    fun room(v: String, k: String) = open<PKRoomActivity> { PKRoomActivity.forward(it, v, k) }
    fun Activity.t(id: Int) = findViewById<TextView>(id).text.toString()
    fun Activity.v(id: Int) = findViewById<View>(id)
    fun Activity.tap(id: Int) { v(id).performClick(); settle() }
    /**
     * Short class name of the next started activity, or null when nothing was started; reading it
     * takes the intent off the queue.
     */
    fun Activity.next() = shadowOf(this).nextStartedActivity?.component?.className?.substringAfterLast('.')
    /**
     * Reads the URI given to the VideoView inside the given container, so the left and right
     * players can be checked apart.
     */
    fun Activity.uri(id: Int) = shadowOf(findViewById<ViewGroup>(id).findViewById<VideoView>(R.id.video_view)).videoURIString
    /**
     * Taps row p, then returns that row's view from its holder; the !! fails if the row has no
     * bound holder.
     */
    fun Activity.row(id: Int, p: Int) = findViewById<RecyclerView>(id).let { tapRow(it, p); it.findViewHolderForAdapterPosition(p)!!.itemView }

    @Test fun room() {
        val a = room("11", "1")
        assertEquals("阿强", a.t(R.id.tv_nickname))
        assertEquals("已关注", a.t(R.id.tv_focus))
        // The left player shows video 11's file and the right player shows the challenger's file
        // for PK 1.
        assertTrue(a.uri(R.id.fl_video_left).endsWith("/files/v11.mp4"))
        assertTrue(a.uri(R.id.fl_right).endsWith("/files/p1.mp4"))
        assertEquals("王老师 送出 掌声", (a.row(R.id.recyclerView_msg, 0).findViewById<TextView>(R.id.tv_content)).text)
        // PK 1 hides the first judge icon and shows the other two.
        assertEquals(listOf(View.INVISIBLE, View.VISIBLE, View.VISIBLE), listOf(R.id.iv_pingshen_1, R.id.iv_pingshen_2, R.id.iv_pingshen_3).map { a.v(it).visibility })
        assertEquals("音响城", a.row(R.id.recyclerView_zzs, 1).findViewById<TextView>(R.id.tv_name).text)
        // Tapping the sponsor list opens an intent whose data is the sponsor link.
        a.tap(R.id.recyclerView_zzs)
        assertEquals("https://sponsor.example/", shadowOf(a).nextStartedActivity.dataString)
        a.tap(R.id.tv_guize)
        assertTrue(follow<Activity>(a).t(R.id.tv_content).startsWith("每人每场PK限投一票"))
        // 4 is EditorInfo.IME_ACTION_SEND, so the comment is sent on the keyboard's send action.
        a.findViewById<EditText>(R.id.et_evaluate).run { setText("跳得好"); onEditorAction(4) }
        settle()
        assertEquals("跳得好", call("/appapi/pk?pkid=1").getJSONObject("data").getJSONArray("comments").getJSONObject(0)["content"])
    }

    @Test fun voteOnce() {
        val a = room("11", "1")
        // The first confirmed vote shows no toast; the second shows the already-voted message.
        for (m in listOf(null, "您已投过票")) {
            a.tap(R.id.cv_toupiao)
            (ShadowDialog.getLatestDialog() as AlertDialog).getButton(BUTTON_POSITIVE).performClick()
            settle()
            assertEquals(m, toast())
        }
        // The tally ends at 2, so of user 1's two confirms only one was counted.
        assertEquals(2, call("/appapi/fenshunum?pkid=1").getJSONObject("data")["tpnum"])
    }

    @Test fun scoreByIspf() {
        var a = room("11", "1")
        a.tap(R.id.cv_pingfen)
        // PK 1's score button starts the score-writing screen.
        assertEquals("WriteScoreActivity", a.next())
        a = room("12", "2")
        // PK 2 hides the vote button and sends the score button to the totals screen.
        assertEquals(View.GONE, a.v(R.id.cv_toupiao).visibility)
        a.tap(R.id.cv_pingfen)
        assertEquals("TotalScoreActivity", a.next())
    }

    @Test fun giftShownByPoll() {
        val a = room("11", "1")
        a.tap(R.id.iv_gift)
        // Gift row 2 costs more than the balance and is refused, while row 0 is sent.
        for ((p, m) in listOf(2 to "余额不足", 0 to "赠送成功")) {
            a.row(R.id.recyclerView_gift, p)
            a.tap(R.id.tv_send)
            assertEquals(m, toast())
        }
        // The new gift message is not added on send; it shows up only after the room's polling
        // runs during these 5 seconds.
        later(5000)
        assertEquals("小美 送出 鲜花", a.row(R.id.recyclerView_msg, 1).findViewById<TextView>(R.id.tv_content).text)
    }

    @Test fun followToggles() {
        val a = room("11", "1")
        for (s in listOf("关注", "已关注")) {
            a.tap(R.id.cv_focus)
            assertEquals(s, a.t(R.id.tv_focus))
            // A follow from user 1 to user 2 is stored on the server as "1>2".
            assertEquals(s == "已关注", state("follows").contains("1>2"))
        }
    }

    // The video detail of an unknown video fails; a tap on follow then does nothing.
    @Test fun followBeforeDetail() {
        // Video 99 does not exist, so the room never gets a detail to follow from.
        val a = room("99", "")
        val n = state("follows").size
        a.tap(R.id.cv_focus)
        assertEquals(n, state("follows").size)
    }

    @Test fun shareAwardsPoints() {
        val a = room("11", "1")
        // Point totals after each share channel: 120 after the link and 130 after the second
        // channel.
        for ((id, n) in listOf(R.id.tv_link to 120, R.id.tv_wx to 130)) {
            a.tap(R.id.iv_share)
            ShadowDialog.getLatestDialog().findViewById<View>(id).performClick()
            settle()
            assertEquals(n, call("/appapi/jfmx?uid=1").getJSONObject("data")["jfnum"])
        }
        assertEquals("复制成功", toast())
    }

    @Test fun noPkParts() {
        // Video 15 opened with no PK: the upload icon shows, and the gift, score and vote buttons
        // open nothing.
        val a = room("15", "")
        assertEquals("王老师", a.t(R.id.tv_nickname))
        assertEquals(View.VISIBLE, a.v(R.id.iv_upload).visibility)
        for (id in listOf(R.id.iv_gift, R.id.cv_pingfen, R.id.cv_toupiao)) a.tap(id)
        assertNull(a.v(R.id.recyclerView_gift))
        assertNull(ShadowDialog.getLatestDialog())
        assertNull(a.next())
    }
}
