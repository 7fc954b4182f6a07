/*
 * Walks the team-name edit that starts from the profile screen. The current name comes prefilled,
 * an empty name is refused before any request, and a server refusal keeps the edit screen open. A
 * successful save closes it, updates the profile label in place and changes the name stored on the
 * server.
 */
package com.evremex.gwq.phonelivexm.activity

import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.evremex.gwq.phonelivexm.R
import com.evremex.gwq.phonelivexm.ServerTest
import org.junit.Assert.*
import org.junit.Test

class EditGroupNameActivityTest : ServerTest() {
    @Test
    fun nameLoadedEmptyRefusedServerRefusalKeptThenSavedAndShown() {
        val p = launch<EditProfileActivity>()
        val g = p.findViewById<TextView>(R.id.tv_group)
        assertEquals("晨光舞队", g.text.toString())
        p.findViewById<View>(R.id.ll_group).performClick()
        val a = follow<EditGroupNameActivity>(p)
        val e = a.findViewById<EditText>(R.id.et_group)
        assertEquals("晨光舞队", e.text.toString())
        val ok = a.findViewById<View>(R.id.tv_complete)
        e.setText("")
        ok.performClick()
        assertEquals("请输入舞队名称", toast())
        e.setText("夕阳舞队")
        // Signing in as user 9 sends the request but makes the server refuse it with its
        // user-not-found message.
        signIn("9")
        ok.performClick()
        settle()
        assertEquals("用户不存在", toast())
        assertFalse(a.isFinishing)
        signIn("1")
        ok.performClick()
        settle()
        assertTrue(a.isFinishing)
        // The profile label changes without the profile screen being reopened.
        assertEquals("夕阳舞队", g.text.toString())
        assertEquals("夕阳舞队", call("/appapi/cxinfo?uid=1").getJSONObject("data").getString("wdname"))
    }
}
