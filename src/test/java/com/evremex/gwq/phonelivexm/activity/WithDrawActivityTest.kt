/*
 * Drives the withdrawal screen against the test server: a full-balance withdrawal that must close
 * the screen and show up on the server, and a walk through the form's refusals that ends in an
 * over-balance amount, which keeps the screen open.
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

class WithDrawActivityTest : ServerTest() {
    @Test
    fun balanceWithdrawAllStored() {
        val a = launch<WithDrawActivity>()
        assertEquals("可提现余额¥88.5", a.findViewById<TextView>(R.id.tv_balance).text.toString())
        a.findViewById<EditText>(R.id.et_name).setText("张三")
        a.findViewById<EditText>(R.id.et_alipay).setText("13800000000")
        a.findViewById<View>(R.id.tv_all_withdraw).performClick()
        assertEquals("88.5", a.findViewById<EditText>(R.id.et_money).text.toString())
        a.findViewById<View>(R.id.cv_ok).performClick()
        settle()
        assertEquals("已提交审核,请耐心等待", toast())
        assertTrue(a.isFinishing)
        // The withdrawal must be stored as a negative amount at index 2 of the qbmx data, and
        // taking the whole 88.5 must leave 0 withdrawable.
        assertEquals(-88.5, call("/appapi/qbmx?uid=1").getJSONArray("data").getJSONObject(2).getDoubleValue("money"), 0.0)
        assertEquals(0.0, call("/appapi/ktxian?uid=1").getDoubleValue("data"), 0.0)
    }

    @Test
    fun fieldChecksInOrderAndOverBalanceRefused() {
        val a = launch<WithDrawActivity>()
        // Each pass taps OK, expects the refusal for the first unmet check, then fills that field:
        // name, then account (the short "138" is accepted), then amount, where "0" gets its own
        // refusal and "100" passes the form.
        for ((id, v, msg) in listOf(Triple(R.id.et_name, "张三", "请输入真实姓名"), Triple(R.id.et_alipay, "138", "请输入支付宝账号"),
                Triple(R.id.et_money, "0", "请输入提现金额"), Triple(R.id.et_money, "100", "提现金额不能为0"))) {
            a.findViewById<View>(R.id.cv_ok).performClick()
            assertEquals(msg, toast())
            a.findViewById<EditText>(id).setText(v)
        }
        a.findViewById<View>(R.id.cv_ok).performClick()
        settle()
        // With every form check passed, only the balance refusal is left, and the screen must stay
        // open.
        assertEquals("可提现余额不足", toast())
        assertFalse(a.isFinishing)
    }
}
