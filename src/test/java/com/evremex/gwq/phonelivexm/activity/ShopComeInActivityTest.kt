/*
 * Checks the advertising application form. Its four required fields are checked in order, and each
 * click names the first field still empty. Once all are filled, the form is stored on the server
 * and the screen closes.
 */
package com.evremex.gwq.phonelivexm.activity

import android.view.View
import android.widget.EditText
import com.evremex.gwq.phonelivexm.R
import com.evremex.gwq.phonelivexm.ServerTest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class ShopComeInActivityTest : ServerTest() {
    @Test
    fun fieldChecksInOrderThenApplicationStored() {
        val a = launch<ShopComeInActivity>()
        // Each round clicks before filling its field, so the toast names that field; after the
        // loop all four are filled.
        for ((id, v, msg) in listOf(Triple(R.id.et_name, "张三", "请输入姓名"), Triple(R.id.et_mobile, "13800000000", "请输入手机号"),
                Triple(R.id.et_type, "舞鞋", "请输入投放广告类别"), Triple(R.id.et_time, "一个月", "请输入投放时间"))) {
            a.findViewById<View>(R.id.iv_ok).performClick()
            assertEquals(msg, toast())
            a.findViewById<EditText>(id).setText(v)
        }
        a.findViewById<View>(R.id.iv_ok).performClick()
        settle()
        assertEquals("提交成功", toast())
        assertTrue(a.isFinishing)
        val r = state("apply").getJSONObject(0)
        // The four inputs are stored as name, phone, ggtype and tgtime, in that order.
        assertEquals("张三 13800000000 舞鞋 一个月", listOf("name", "phone", "ggtype", "tgtime").joinToString(" ") { r.getString(it) })
    }
}
