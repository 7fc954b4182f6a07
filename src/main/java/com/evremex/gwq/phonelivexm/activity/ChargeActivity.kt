/*
 * Lets the user top up the account balance through WeChat Pay. onCreate sets up the buttons and
 * requests the balance data, whose only use here is to fill mWxAppID. The confirm button checks
 * the typed amount and then calls wxPay. wxPay needs the WeChat app installed and that app ID
 * present before it hands the amount to WxPayBuilder2. If the user taps before the balance
 * response arrives, mWxAppID is still empty, so wxPay stops with a toast.
 */
package com.evremex.gwq.phonelivexm.activity

import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.CardView
import android.text.TextUtils
import android.view.View
import android.widget.EditText
import android.widget.ImageView

import com.alibaba.fastjson.JSON
import com.evremex.gwq.phonelivexm.AppConfig
import com.evremex.gwq.phonelivexm.R
import com.evremex.gwq.phonelivexm.http.HttpCallback
import com.evremex.gwq.phonelivexm.http.HttpUtil
import com.evremex.gwq.phonelivexm.pay.PayCallback
import com.evremex.gwq.phonelivexm.pay.wx.WxPayBuilder2
import com.evremex.gwq.phonelivexm.utils.ToastUtil

/**
 * 账户充值
 */
class ChargeActivity : AppCompatActivity() {
    /**
     * Stays empty until a successful loadData response sets it, and wxPay treats empty as payment
     * not set up.
     */
    private var mWxAppID: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_charge)
        initView()
        // 加载余额数据
        loadData()
    }

    private fun loadData() {
        HttpUtil.getBalance(object : HttpCallback() {
            // Only code 0 counts as success; any other code leaves mWxAppID as it was and shows no
            // message.
            override fun onSuccess(code: Int, msg: String, info: Array<String>) {
                if (code == 0) {
                    val jsonObject = JSON.parseObject(info[0])
                    mWxAppID = jsonObject.getString("wx_appid")
                }
            }
        })
    }

    private fun initView() {
        findViewById<ImageView>(R.id.iv_back).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                finish()
            }
        })

        findViewById<CardView>(R.id.cv_ok).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {

                // The checks run in the order empty, zero, over the limit, so the toast reports
                // the first rule broken; each check reads the field again rather than caching it.
                if (TextUtils.isEmpty(findViewById<EditText>(R.id.et_money).text.toString())) {
                    ToastUtil.show("请输入充值金额");
                    return
                }
                // A zero amount ("0", "00") is rejected here. Amounts above 10000, however many
                // digits, are rejected next, so 10000 itself is accepted.
                if (findViewById<EditText>(R.id.et_money).text.toString().toDouble() == 0.0) {
                    ToastUtil.show("充值金额不能为0");
                    return
                }
                if (findViewById<EditText>(R.id.et_money).text.toString().toDouble() > 10000) {
                    ToastUtil.show("最多可充值¥10000");
                    return
                }
                wxPay()
            }
        })
    }

    private fun wxPay() {
        if (!AppConfig.isAppExist("com.tencent.mm")) {
            ToastUtil.show(R.string.coin_wx_not_install)
            return
        }
        if (TextUtils.isEmpty(mWxAppID)) {
            ToastUtil.show("微信支付未接入")
            return
        }
        val builder = WxPayBuilder2(this, mWxAppID)
        // The same text is parsed again, this time as an Int rather than the Double used by the
        // checks, so "500" is passed on as the price 500.
        builder.setPrice(findViewById<EditText>(R.id.et_money).text.toString().toInt())
        builder.setPayCallback(object : PayCallback {
            // A successful payment closes the screen, while onFailed does nothing and leaves the
            // user on this page.
            override fun onSuccess() {
                finish()
            }

            override fun onFailed() {

            }
        })
        builder.pay()
    }

}
