/*
 * Checks the search screen, which loads history, favorite, hot and rank keyword chips from the
 * server. A search shows the results in place of the history panel and puts the keyword first in
 * the history. Tapping a result plays that video. An empty keyword is refused, a chip searches
 * directly, and no results brings the history back. Delete clears the history on screen and on the
 * server.
 */
package com.evremex.gwq.phonelivexm.activity

import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import android.widget.VideoView
import com.evremex.gwq.phonelivexm.R
import com.evremex.gwq.phonelivexm.ServerTest
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Shadows.shadowOf

class SearchActivityTest : ServerTest() {
    /**
     * Reads the texts of every chip in one chip group; each child must be a TextView.
     */
    private fun chips(a: SearchActivity, id: Int) = a.findViewById<ViewGroup>(id).let { g -> (0 until g.childCount).map { (g.getChildAt(it) as TextView).text.toString() } }

    @Test
    fun chipsSearchRebuildsHistoryAndResultPlays() {
        val a = open<SearchActivity> { SearchActivity.forward(it) }
        // The four groups flattened in screen order, so only their joint order is pinned.
        assertEquals(listOf("广场舞", "晨光", "街舞", "广场舞", "民族舞", "阿强", "小美"), listOf(R.id.fbl_history, R.id.fbl_favorite, R.id.fbl_hot, R.id.fbl_rank).flatMap { chips(a, it) })
        a.findViewById<EditText>(R.id.edit).setText("民族")
        a.findViewById<View>(R.id.btn_search).performClick()
        settle()
        val rv = a.findViewById<RecyclerView>(R.id.recyclerView)
        // Results visible, history hidden, 2 matches.
        assertEquals(listOf(View.VISIBLE, View.GONE, 2), listOf(rv.visibility, a.findViewById<View>(R.id.ll_history).visibility, rv.adapter!!.itemCount))
        // The new keyword goes first and the earlier one stays after it.
        assertEquals(listOf("民族", "广场舞"), chips(a, R.id.fbl_history))
        tapRow(rv, 1)
        val p = follow<VideoPlayActivity>(a)
        assertEquals("民族舞·彩云之南", p.findViewById<TextView>(R.id.tv_title).text.toString())
        assertEquals(server.base + "/files/v12.mp4", shadowOf(p.findViewById<VideoView>(R.id.video_view)).videoURIString)
    }

    @Test
    fun emptyKeywordNoResultChipAndClear() {
        val a = open<SearchActivity> { SearchActivity.forward(it) }
        val rv = a.findViewById<RecyclerView>(R.id.recyclerView)
        val h = a.findViewById<View>(R.id.ll_history)
        // No settle is needed: an empty keyword is refused before any request.
        a.findViewById<View>(R.id.btn_search).performClick()
        assertEquals("请输入关键字", toast())
        // Tapping a favorite chip searches right away without the search button, giving 1 result.
        a.findViewById<ViewGroup>(R.id.fbl_favorite).getChildAt(0).performClick()
        settle()
        assertEquals(listOf(View.VISIBLE, View.GONE, 1), listOf(rv.visibility, h.visibility, rv.adapter!!.itemCount))
        a.findViewById<EditText>(R.id.edit).setText("探戈")
        a.findViewById<View>(R.id.btn_search).performClick()
        settle()
        assertEquals("暂无结果", toast())
        // With no results the list hides and the history panel comes back.
        assertEquals(listOf(View.GONE, View.VISIBLE), listOf(rv.visibility, h.visibility))
        a.findViewById<View>(R.id.tv_delete).performClick()
        settle()
        assertEquals(0, a.findViewById<ViewGroup>(R.id.fbl_history).childCount)
        // The server's search history for user 1 is empty too.
        assertEquals(0, call("/appapi/sysearch?uid=1").getJSONObject("data").getJSONArray("lsinfo").size)
    }
}
