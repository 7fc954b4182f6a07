/*
 * Checks that the wallet screen shows the balance from the server and that each of its three
 * entries starts the matching screen.
 */
package com.evremex.gwq.phonelivexm.activity

import android.view.View
import android.widget.TextView
import com.evremex.gwq.phonelivexm.R
import com.evremex.gwq.phonelivexm.ServerTest
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Shadows.shadowOf

class MyWalletActivityTest : ServerTest() {
    @Test fun balanceAndLinks() {
        val a = launch<MyWalletActivity>()
        assertEquals("88.5", a.findViewById<TextView>(R.id.tv_total_count).text.toString())
        for ((id, c) in listOf(R.id.tv_history to MyWalletHistoryActivity::class, R.id.cv_charge to ChargeActivity::class, R.id.cv_withdraw to WithDrawActivity::class)) {
            a.findViewById<View>(id).performClick()
            // nextStartedActivity takes the intent off the queue, so each click is checked before
            // the next one.
            assertEquals(c.java.name, shadowOf(a).nextStartedActivity.component!!.className)
        }
    }
}
