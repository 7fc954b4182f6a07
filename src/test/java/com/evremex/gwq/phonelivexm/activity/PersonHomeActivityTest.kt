/*
 * Checks another user's profile page and how its works list routes taps. The page fills its fields
 * and both avatars from the server, and opening a second profile on top does not change it. The
 * follow button toggles both its label and the server record, and the likes tab plays a liked
 * video. The share dialog copies this user's home link or shares it, with a toast for each. A
 * separate test checks that each kind of work opens its own screen.
 */
package com.evremex.gwq.phonelivexm.activity

import android.content.ClipboardManager
import android.content.Context
import android.support.v4.app.DialogFragment
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.VideoView
import com.evremex.gwq.phonelivexm.R
import com.evremex.gwq.phonelivexm.ServerTest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf

class PersonHomeActivityTest : ServerTest() {
    @Test
    fun profileTabsFollowAndShare() {
        val a = open<PersonHomeActivity> { PersonHomeActivity.forward(it, "3") }
        fun t(id: Int) = a.findViewById<TextView>(id).text.toString()
        val ids = listOf(R.id.tv_no, R.id.tv_nickname, R.id.tv_wudui, R.id.tv_introduce, R.id.tv_city, R.id.tv_follow_count, R.id.tv_fan_count, R.id.tv_age, R.id.tv_focus, R.id.tv_tab_0, R.id.tv_tab_1)
        // Expected texts for the ids above, in the same order.
        assertEquals(listOf("广舞号：3", "李姐", "暂无舞队", "民族舞十年", "成都", "1", "1", "45", "已关注", "作品2", "喜欢 1"), ids.map { t(it) })
        // The avatars load asynchronously, so until waits for both drawables.
        assertTrue(until { listOf(R.id.iv_avatar, R.id.iv_avatar_vague).all { a.findViewById<ImageView>(it).drawable != null } })
        PersonHomeActivity.forward(a, "2") // a second profile opened over this one; this one keeps user 3
        // Actually running user 2's page checks that the follow toggle below still acts on user 3.
        follow<PersonHomeActivity>(a)
        a.findViewById<View>(R.id.tv_focus).performClick()
        settle()
        // The first click unfollows: the label changes and the server reports isgz 0 for user 1
        // viewing user 3.
        assertEquals("关注" to 0, t(R.id.tv_focus) to call("/appapi/grzy?uid=3&user_id=1").getJSONObject("data").getJSONObject("usinfo").getIntValue("isgz"))
        a.findViewById<View>(R.id.tv_focus).performClick()
        settle()
        assertEquals("已关注", t(R.id.tv_focus))
        a.findViewById<View>(R.id.tv_tab_1).performClick()
        tapRow(a.findViewById(R.id.recyclerView), 0)
        // The first liked work plays video 13 in the play screen.
        assertEquals(server.base + "/files/v13.mp4", shadowOf(follow<VideoPlayActivity>(a).findViewById<VideoView>(R.id.video_view)).videoURIString)
        for ((tag, msg) in listOf("link" to "复制成功", "wx" to "分享成功")) {
            a.findViewById<View>(R.id.iv_share).performClick()
            settle()
            (a.supportFragmentManager.findFragmentByTag("LiveShareDialogFragment") as DialogFragment).view!!.findViewWithTag<View>(tag).performClick()
            settle()
            assertEquals(msg, toast())
        }
        // The copied text points at user 3's home path on the test server, not user 2's.
        assertEquals(server.base + "/appapi/home?touid=3", (a.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).primaryClip!!.getItemAt(0).text)
    }

    @Test
    fun worksRoutedByKind() {
        val a = open<PersonHomeActivity> { PersonHomeActivity.forward(it, "1") }
        val rv = a.findViewById<RecyclerView>(R.id.recyclerView)
        // Taps each of the first three works in turn and records which screen it starts.
        val to = (0..2).map { tapRow(rv, it); shadowOf(a).nextStartedActivity.component!!.shortClassName.substringAfterLast('.') }
        assertEquals(listOf("ChallengePersonInfoActivity", "VideoPlayActivity", "PKRoomActivity"), to)
    }
}
