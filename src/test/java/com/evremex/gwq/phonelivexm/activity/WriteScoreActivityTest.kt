/*
 * Drives the scoring screen. An empty form is refused, the shown total follows the four score
 * fields as they are typed, and a complete form is stored and read back from the server. A user
 * who is not a judge is refused, and the screen stays open.
 */
package com.evremex.gwq.phonelivexm.activity

import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.evremex.gwq.phonelivexm.R
import com.evremex.gwq.phonelivexm.ServerTest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class WriteScoreActivityTest : ServerTest() {
    @Test
    fun averageShownZeroRefusedScoreStored() {
        val a = open<WriteScoreActivity> { WriteScoreActivity.open(it, "11") }
        a.findViewById<View>(R.id.cv_ok).performClick()
        assertEquals("请打分", toast())
        a.findViewById<EditText>(R.id.et_zhaozhuang).setText("10")
        a.findViewById<EditText>(R.id.et_wumei).setText("9")
        // Empty fields count as 0 and the divisor stays 4: (10 + 9) / 4 = 4.75.
        assertEquals("4.75分", a.findViewById<TextView>(R.id.tv_total_score).text.toString())
        a.findViewById<EditText>(R.id.et_bianchuang).setText("10")
        a.findViewById<EditText>(R.id.et_zhengti).setText("9")
        // All four fields filled: (10 + 9 + 10 + 9) / 4 = 9.5.
        assertEquals("9.5分", a.findViewById<TextView>(R.id.tv_total_score).text.toString())
        a.findViewById<View>(R.id.cv_ok).performClick()
        settle()
        assertEquals("评分成功", toast())
        assertTrue(a.isFinishing)
        val d = call("/appapi/fenshunum?pkid=1").getJSONObject("data")
        assertEquals(9.0, d.getDoubleValue("psznum"), 0.0)
        assertEquals(10.0, d.getDoubleValue("hznum"), 0.0)
    }

    @Test
    fun notAJudgeShowsMsg() {
        val a = open<WriteScoreActivity> { WriteScoreActivity.open(it, "12") }
        // One filled field is enough to get past the empty-form refusal, so the toast after
        // settle() is the judge refusal.
        a.findViewById<EditText>(R.id.et_zhengti).setText("8")
        a.findViewById<View>(R.id.cv_ok).performClick()
        settle()
        assertEquals("您不是评审", toast())
        assertFalse(a.isFinishing)
    }
}
