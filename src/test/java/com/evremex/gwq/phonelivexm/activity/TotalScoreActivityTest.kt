/*
 * Checks the totals screen for a PK and its rules link, and the server's message for an unknown
 * PK.
 */
package com.evremex.gwq.phonelivexm.activity

import android.widget.TextView
import com.evremex.gwq.phonelivexm.R
import com.evremex.gwq.phonelivexm.ServerTest
import org.junit.Assert.assertEquals
import org.junit.Test

class TotalScoreActivityTest : ServerTest() {
    @Test
    fun totalsAndRulesLink() {
        val a = open<TotalScoreActivity> { TotalScoreActivity.open(it, "1") }
        fun t(id: Int) = a.findViewById<TextView>(id).text.toString()
        assertEquals("线上共投票：1票", t(R.id.tv_piao_count))
        assertEquals("评审团评分：8.5分", t(R.id.tv_score))
        // 9.5 is the 1 online vote plus the 8.5 judges' score, the sum the rule text describes.
        assertEquals("汇总得分：9.5分", t(R.id.tv_total_piao))
        a.findViewById<TextView>(R.id.tv_rule).performClick()
        val r = follow<ScoreRuleActivity>(a)
        assertEquals("汇总得分=线上票数+评审团平均分；评审从服装、舞美、编创、整体四项打分。", r.findViewById<TextView>(R.id.tv_content).text.toString())
    }

    @Test
    fun unknownPkShowsMsg() {
        open<TotalScoreActivity> { TotalScoreActivity.open(it, "99") }
        // PK 99 does not exist, and the server's message is shown as a toast.
        assertEquals("PK不存在", toast())
    }
}
