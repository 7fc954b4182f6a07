/*
 * Checks the video list of an activity: its category tabs load first, the first tab is selected,
 * and that tab's videos fill the list. Tapping a video plays it, and tapping another tab moves the
 * selection and reloads the videos. An activity with no categories leaves the list empty.
 */
package com.evremex.gwq.phonelivexm.activity

import android.support.v7.widget.RecyclerView
import android.widget.TextView
import android.widget.VideoView
import com.evremex.gwq.phonelivexm.R
import com.evremex.gwq.phonelivexm.ServerTest
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import java.net.URLEncoder

class VideoListActivityTest : ServerTest() {
    @Test
    fun categoriesVideosSwitchAndPlay() {
        val a = open<VideoListActivity> { VideoListActivity.forward(it, 1) }
        val s = a.findViewById<RecyclerView>(R.id.recyclerView_sort)
        val rv = a.findViewById<RecyclerView>(R.id.recyclerView)
        // A tab counts as selected when its name is drawn in exactly this color.
        fun red(i: Int) = s.findViewHolderForAdapterPosition(i)!!.itemView.findViewById<TextView>(R.id.tv_name).currentTextColor == 0xFFFF1B1B.toInt()
        fun title(i: Int) = rv.findViewHolderForAdapterPosition(i)!!.itemView.findViewById<TextView>(R.id.tv_title).text.toString()
        // The tap starts the play screen, which follow picks up after the list is checked.
        tapRow(rv, 1)
        assertEquals(listOf(3, true, false, 2, "晨光广场舞"), listOf(s.adapter!!.itemCount, red(0), red(1), rv.adapter!!.itemCount, title(1)))
        val p = follow<VideoPlayActivity>(a)
        assertEquals(server.base + "/files/v13.mp4", shadowOf(p.findViewById<VideoView>(R.id.video_view)).videoURIString)
        // Selecting tab 1 replaces the video list with that category's one video.
        tapRow(s, 1)
        tapRow(rv, 0)
        assertEquals(listOf(false, true, 1, "民族舞·彩云之南"), listOf(red(0), red(1), rv.adapter!!.itemCount, title(0)))
    }

    @Test
    fun activityWithNoCategories() {
        // Sets activity 2's stored data to an empty category list, sent as URL-encoded JSON.
        call("/state/acts?2=" + URLEncoder.encode("{\"fl\":[]}", "UTF-8"))
        val a = open<VideoListActivity> { VideoListActivity.forward(it, 2) }
        assertEquals(0, a.findViewById<RecyclerView>(R.id.recyclerView).adapter!!.itemCount)
    }
}
