/*
 * Drives the recharge screen's amount checks and order creation. Each bad amount gets its own
 * toast, and a valid amount is still stopped until the expected package is installed. Once it is,
 * the same click stores exactly one unpaid order of 50 and the screen stays open.
 */
package com.evremex.gwq.phonelivexm.activity

import android.content.pm.PackageInfo
import android.content.pm.Signature
import android.view.View
import android.widget.EditText
import com.evremex.gwq.phonelivexm.R
import com.evremex.gwq.phonelivexm.ServerTest
import org.junit.Assert.*
import org.junit.Test
import org.robolectric.Shadows.shadowOf

class ChargeActivityTest : ServerTest() {
    @Test
    fun amountChecksNoWxThenOrderLeftUnpaid() {
        val a = launch<ChargeActivity>()
        // Input and expected toast in order: empty, zero (also written "00"), anything above 10000
        // including an overlong number, and a valid 50 that stops at the missing-app message.
        for ((t, m) in listOf("" to "请输入充值金额", "0" to "充值金额不能为0", "00" to "充值金额不能为0", "10001" to "最多可充值¥10000", "99999999999" to "最多可充值¥10000", "50" to a.getString(R.string.coin_wx_not_install))) {
            a.findViewById<EditText>(R.id.et_money).setText(t)
            a.findViewById<View>(R.id.cv_ok).performClick()
            settle()
            assertEquals(m, toast())
        }
        // Registering the package lets the same 50 pass the install check, so the next click
        // creates an order.
        shadowOf(a.packageManager).installPackage(PackageInfo().apply { packageName = "com.tencent.mm"; signatures = arrayOf(Signature("00")) })
        a.findViewById<View>(R.id.cv_ok).performClick()
        settle()
        // single() fails if the click stored no order or more than one.
        val o = state("orders").single() as com.alibaba.fastjson.JSONObject
        assertEquals(50.0, o.getDoubleValue("money"), 0.0)
        assertEquals(0, o.getIntValue("paid"))
        assertFalse(a.isFinishing)
    }
}
