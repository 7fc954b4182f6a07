/*
 * Sending empty feedback shows a prompt and keeps the screen open. Sending text shows a success
 * toast, closes the screen and stores the text as the first feedback entry on the server.
 */
package com.evremex.gwq.phonelivexm.activity

import android.widget.EditText
import com.evremex.gwq.phonelivexm.R
import com.evremex.gwq.phonelivexm.ServerTest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class FeedBackActivityTest : ServerTest() {
    @Test
    fun emptyTextRefusedThenTextStoredAndScreenClosed() {
        val a = launch<FeedBackActivity>()
        a.findViewById<android.view.View>(R.id.btn).performClick()
        settle()
        assertEquals("请输入内容", toast())
        assertFalse(a.isFinishing)

        // No request is expected from the first click, so the second submit is the only one
        // stored, at index 0.
        a.findViewById<EditText>(R.id.edit).setText("音乐太小声")
        a.findViewById<android.view.View>(R.id.btn).performClick()
        settle()
        assertEquals("提交成功", toast())
        assertTrue(a.isFinishing)
        assertEquals("音乐太小声", state("feedback").getJSONObject(0).getString("content"))
    }
}
