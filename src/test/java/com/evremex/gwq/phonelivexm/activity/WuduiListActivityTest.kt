/*
 * Checks the list screen's header, then a join from row 0, which is refused and keeps the screen
 * open, and a join from row 1, which succeeds and closes it.
 */
package com.evremex.gwq.phonelivexm.activity

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import com.evremex.gwq.phonelivexm.R
import com.evremex.gwq.phonelivexm.ServerTest
import org.junit.Assert.*
import org.junit.Test

class WuduiListActivityTest : ServerTest() {
    @Test fun joinRefusedThenJoined() {
        val a = launch<WuduiListActivity>()
        val l = a.findViewById<RecyclerView>(R.id.recyclerView)
        assertEquals("晨光舞队 2人", a.findViewById<TextView>(R.id.tv_name).text.toString() + " " + a.findViewById<TextView>(R.id.tv_num).text)
        tapRow(l, 0)
        // Taps the join button inside the row at adapter position p, then calls settle() before
        // the caller reads the toast.
        fun join(p: Int) = l.findViewHolderForAdapterPosition(p)!!.itemView.findViewById<View>(R.id.btn_join).performClick().also { settle() }
        join(0)
        assertEquals("已加入该舞队", toast())
        assertFalse(a.isFinishing)
        join(1)
        assertEquals("加入成功", toast())
        assertTrue(a.isFinishing)
        // fastjson gives a small whole number as an Integer, so a num stored as text would fail
        // this Int comparison.
        assertEquals(2, call("/appapi/wdlist").getJSONArray("data").getJSONObject(1)["num"])
    }
}
