/*
 * Each test launches one list screen for the signed-in user 1 and checks the row count and the
 * texts shown. Because findViewById returns the first match in the view tree, the text helpers
 * read the first row.
 */
package com.evremex.gwq.phonelivexm.activity

import android.app.Activity
import android.support.v7.widget.RecyclerView
import android.widget.TextView
import com.evremex.gwq.phonelivexm.R
import com.evremex.gwq.phonelivexm.ServerTest
import org.junit.Assert.*
import org.junit.Test

// The signed-in user's simple lists: rows count and the first row's texts.
class UserListsTest : ServerTest() {
    fun Activity.t(id: Int) = findViewById<TextView>(id).text.toString()
    /**
     * Row count from the shared recyclerView id that every list screen here uses.
     */
    fun Activity.n() = findViewById<RecyclerView>(R.id.recyclerView).adapter!!.itemCount

    @Test fun challengeRecords() {
        val a = launch<ChallengeRecordListActivity>()
        assertEquals(2, a.n())
        assertEquals("阿强向你发起挑战", a.t(R.id.tv_content))
        assertTrue(a.t(R.id.tv_time).startsWith("2023-11-1"))
    }

    @Test fun serviceMessagesThenRefusalShowsMsg() {
        val a = launch<ClientServiceListActivity>()
        assertEquals(2, a.n())
        assertEquals("欢迎来到舞林大赛！", a.t(R.id.tv_content))
        // Clears the server's service messages, so a fresh launch gets none.
        state("xtxx?clear=1")
        assertEquals(0, launch<ClientServiceListActivity>().n())
        // An empty list also shows a no-messages toast.
        assertEquals("暂无消息", toast())
    }

    @Test fun gifts() {
        val a = launch<MyGiftListActivity>()
        assertEquals(1, a.n())
        assertEquals("阿强 送出 鲜花", a.t(R.id.tv_content))
    }

    @Test fun pointsTotalAndDetails() {
        val a = launch<MyIntegralActivity>()
        assertEquals("120", a.t(R.id.tv_total_count))
        assertEquals(2, a.n())
        // The item label and its amount are joined to check both at once.
        assertEquals("每日签到 20", a.t(R.id.tv_content) + " " + a.t(R.id.tv_amount))
    }

    @Test fun votes() {
        val a = launch<MyVoteRecordActivity>()
        assertEquals(1, a.n())
        assertEquals("民族舞·彩云之南", a.t(R.id.tv_title))
    }

    @Test fun walletHistory() {
        val a = launch<MyWalletHistoryActivity>()
        assertEquals(2, a.n())
        assertEquals("礼物收益 120.5", a.t(R.id.tv_content) + " " + a.t(R.id.tv_amount))
    }
}
