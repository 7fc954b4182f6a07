/*
 * Checks that the my-PK list reloads from the server every second. A PK created on the server
 * shows up after one tick, and a tapped row starts the PK room with its ids. A reload the server
 * refuses keeps the rows already shown, and destroying the screen stops the timer.
 */
package com.evremex.gwq.phonelivexm.activity

import android.support.v7.widget.RecyclerView
import com.evremex.gwq.phonelivexm.R
import com.evremex.gwq.phonelivexm.ServerTest
import org.junit.Assert.*
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

class MyPkActivityTest : ServerTest() {
    @Test fun reloadsEverySecondTapOpensRoom() {
        // Built through a controller instead of launch so the test can destroy the activity later.
        val c = Robolectric.buildActivity(MyPkActivity::class.java).setup()
        settle()
        val a = c.get()
        val l = a.findViewById<RecyclerView>(R.id.recyclerView)
        assertEquals(2, l.adapter!!.itemCount)
        val pk = "/appapi/tzpk?lzuid=1&tzuid=4&videoid=13&tzvideourl=a.mp4&tzthumb=a"
        // Creates one more PK for user 1, so the next reload should grow the list from 2 rows to
        // 3.
        call(pk)
        later(1000)
        assertEquals(3, l.adapter!!.itemCount)
        tapRow(l, 0)
        val i = shadowOf(a).nextStartedActivity
        // Row 0 carries video 12 and PK 2; the two extras are joined to check both at once.
        assertEquals("12 2", i.getStringExtra("videoId") + " " + i.getStringExtra("pkid"))
        assertEquals(PKRoomActivity::class.java.name, i.component!!.className)
        // a refused reload (unknown user) keeps the rows; destroying stops the reloads
        signIn("99")
        call(pk)
        later(1000)
        assertEquals(3, l.adapter!!.itemCount)
        signIn("1")
        // Another PK for user 1 is already on the server, so a timer still running as user 1 would
        // show 4 rows within three seconds; staying at 3 shows the reloads stopped.
        c.destroy()
        later(3000)
        assertEquals(3, l.adapter!!.itemCount)
    }
}
