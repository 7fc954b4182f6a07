/*
 * Loads the hot PK list from the server: three rows, each titled with the two dancers' names and
 * showing a time. Tapping a row starts the PK room and passes that row's video id and PK id as
 * extras.
 */
package com.evremex.gwq.phonelivexm.activity

import android.support.v7.widget.RecyclerView
import android.widget.TextView
import com.evremex.gwq.phonelivexm.R
import com.evremex.gwq.phonelivexm.ServerTest
import org.junit.Assert.*
import org.junit.Test
import org.robolectric.Shadows.shadowOf

class HotPkListActivityTest : ServerTest() {
    @Test fun pksAndTapOpensRoom() {
        val a = launch<HotPkListActivity>()
        val l = a.findViewById<RecyclerView>(R.id.recyclerView)
        assertEquals(3, l.adapter!!.itemCount)
        assertEquals("阿强 VS 李姐", a.findViewById<TextView>(R.id.tv_content).text.toString())
        // Only the start of the time text is checked, so the exact time formatting is not pinned.
        assertTrue(a.findViewById<TextView>(R.id.tv_time).text.startsWith("2023-11-1"))
        tapRow(l, 2)
        val i = shadowOf(a).nextStartedActivity
        // The third row carries video 13 and PK 3; joining both extras lets one assertion check
        // them together.
        assertEquals("13 3", i.getStringExtra("videoId") + " " + i.getStringExtra("pkid"))
        assertEquals(PKRoomActivity::class.java.name, i.component!!.className)
    }
}
