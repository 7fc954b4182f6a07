/*
 * Shows a balance and links to a history screen, a charge screen and a withdraw screen. The
 * balance request is keyed "memoney" and carries the uid. It is sent from onStart, not onCreate,
 * so it repeats each time the screen becomes visible again, such as after returning from charging
 * or withdrawing. With code 1, the reply's "data" value is shown as a string in tv_total_count.
 */
package com.evremex.gwq.phonelivexm.activity

import android.content.Intent
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import com.alibaba.fastjson.JSON
import com.lzy.okgo.callback.StringCallback
import com.lzy.okgo.model.Response
import com.evremex.gwq.phonelivexm.AppConfig
import com.evremex.gwq.phonelivexm.R
import com.evremex.gwq.phonelivexm.http.HttpClient
import kotlinx.android.synthetic.main.activity_my_wallet.*

class MyWalletActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_my_wallet)

        initView()

    }

    // Runs on every start, so the label is reloaded whenever one of the screens opened from here
    // is closed.
    override fun onStart() {
        super.onStart()
        HttpClient.getInstance().get2("memoney", this)
                .params("uid", AppConfig.getInstance().uid)
                .execute(object : StringCallback() {
                    override fun onSuccess(response: Response<String>?) {
                        val jsonObject = JSON.parseObject(response!!.body())
                        val code = jsonObject.getInteger("code")
                        // With a null or non-1 code nothing is written and the label keeps its
                        // previous text.
                        if (null != code)
                            if (1 == code) {
                                tv_total_count.text = jsonObject.getString("data")
                            }
                    }
                })
    }

    private fun initView() {
        iv_back.setOnClickListener {
            finish()
        }

        tv_history.setOnClickListener {
            // Each button starts its screen with no extras; this activity stays beneath it, and
            // its onStart reloads the balance on return.
            startActivity(Intent(this, MyWalletHistoryActivity::class.java))
        }

        cv_charge.setOnClickListener {
            startActivity(Intent(this, ChargeActivity::class.java))
        }

        cv_withdraw.setOnClickListener {
            startActivity(Intent(this, WithDrawActivity::class.java))
        }
    }
}
