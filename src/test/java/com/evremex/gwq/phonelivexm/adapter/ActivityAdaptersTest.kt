/*
 * Binds the activity-list adapters to a RecyclerView and reads every row back as a comma-joined
 * string of view states. The first test checks which of three video cards show for rows with 0, 2
 * and 4 videos, and that a reused row view hides cards it showed before. The second checks which
 * JSON key each choose adapter uses for its row labels.
 */
package com.evremex.gwq.phonelivexm.adapter

import android.app.Activity
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.alibaba.fastjson.JSON
import com.evremex.gwq.phonelivexm.R
import com.evremex.gwq.phonelivexm.ServerTest
import com.evremex.gwq.phonelivexm.base.BaseRecyclerAdapter
import org.junit.Assert.assertEquals
import org.junit.Test

class ActivityAdaptersTest : ServerTest() {
    // Binds rows, taps row 1 (tapped keeps the positions), then shows each row's views: text, "+" shown, "-" hidden.
    private fun rows(ad: BaseRecyclerAdapter, json: String, vararg ids: Int): List<String> {
        val l = RecyclerView(launch<Activity>())
        l.layoutManager = LinearLayoutManager(l.context)
        l.adapter = ad
        ad.list = JSON.parseArray(json)
        ad.setOnItemClickListener { tapped += it }
        tapRow(l, 1)
        return (0 until ad.itemCount).map { i ->
            val v = l.findViewHolderForAdapterPosition(i)!!.itemView
            // Only each view's own visibility is read, so a name field inside a hidden card still
            // gives its text, which must be empty, as in "A0,T0,0,-,,-,,-,".
            ids.joinToString(",") { v.findViewById<View>(it).let { x -> if (x.visibility != View.VISIBLE) "-" else (x as? TextView)?.text ?: "+" } }
        }
    }
    val tapped = mutableListOf<Int>()

    @Test
    fun activityRowsWithVideoCards() {
        val v = { n: Int -> (1..n).joinToString(",", "[", "]") { "{\"title\":\"v$it\",\"thumb\":\"\"}" } }
        val ad = ActivityAdapter()
        // The four-video row still shows only three cards, named v1 to v3.
        val r = rows(ad, "[" + listOf(0, 2, 4).joinToString(",") { "{\"hdname\":\"A$it\",\"hdtitle\":\"T$it\",\"count\":\"$it\",\"images\":\"\",\"vdinfo\":${v(it)}}" } + "]",
            R.id.tv_activity_name, R.id.tv_activity_title, R.id.tv_count, R.id.cv_video_1, R.id.tv_video_name1, R.id.cv_video_2, R.id.tv_video_name2, R.id.cv_video_3, R.id.tv_video_name3)
        assertEquals(listOf("A0,T0,0,-,,-,,-,", "A2,T2,2,+,v1,+,v2,-,", "A4,T4,4,+,v1,+,v2,+,v3"), r)
        assertEquals(listOf(1), tapped)
        // A row view that showed three cards, bound again to a row with none, hides them all.
        val h = ad.onCreateViewHolder(FrameLayout(launch<Activity>()), 0)
        ad.onBindViewHolder(h, 2)
        // Position 2 is the four-video row, which showed all three cards; hidden here means
        // INVISIBLE, so a card set to GONE would fail.
        ad.onBindViewHolder(h, 0)
        assertEquals(listOf(View.INVISIBLE, View.INVISIBLE, View.INVISIBLE), listOf(R.id.cv_video_1, R.id.cv_video_2, R.id.cv_video_3).map { h.itemView.findViewById<View>(it).visibility })
    }

    @Test
    fun chooseRowsByHdnameAndByName() {
        // ChooseActivityAdapter takes hdname even when name is present, and ChooseActivity2Adapter
        // takes name even when hdname is present.
        assertEquals(listOf("甲", "乙"), rows(ChooseActivityAdapter(), "[{\"hdname\":\"甲\"},{\"hdname\":\"乙\",\"name\":\"x\"}]", R.id.tv))
        assertEquals(listOf("丙", "丁"), rows(ChooseActivity2Adapter(), "[{\"name\":\"丙\"},{\"name\":\"丁\",\"hdname\":\"x\"}]", R.id.tv))
        // tapped is a field, so both rows calls add to it; JUnit 4 builds a new test instance for
        // each test, which keeps the first test's [1] apart.
        assertEquals(listOf(1, 1), tapped)
    }
}
