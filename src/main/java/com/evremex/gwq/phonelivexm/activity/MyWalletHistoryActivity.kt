/*
 * Lists entries from a GET keyed "qbmx" with the current uid. The activity is opened from
 * MyWalletActivity's history link. initView wires the back button, attaches the adapter to a
 * vertical RecyclerView and immediately sends the request. A reply with code 1 replaces the
 * adapter's list with its "data" array; anything else leaves the list unchanged. It loads once per
 * creation, with no refresh.
 */
package com.evremex.gwq.phonelivexm.activity

import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.LinearLayoutManager
import com.alibaba.fastjson.JSON
import com.lzy.okgo.callback.StringCallback
import com.lzy.okgo.model.Response
import com.evremex.gwq.phonelivexm.AppConfig
import com.evremex.gwq.phonelivexm.R
import com.evremex.gwq.phonelivexm.adapter.MoneyHistoryAdapter
import com.evremex.gwq.phonelivexm.http.HttpClient
import kotlinx.android.synthetic.main.activity_my_wallet_history.*

class MyWalletHistoryActivity : AppCompatActivity() {

    private val moneyHistoryAdapter = MoneyHistoryAdapter()
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_my_wallet_history)
        initView()

    }

    private fun initView() {
        iv_back.setOnClickListener {
            finish()
        }

        recyclerView.layoutManager = LinearLayoutManager(this,LinearLayoutManager.VERTICAL,false)
        recyclerView.adapter = moneyHistoryAdapter

        // Sent inside initView after the adapter is attached, so the reply can assign the list
        // directly.
        HttpClient.getInstance().get2("qbmx",this)
            .params("uid", AppConfig.getInstance().uid)
            .execute(object : StringCallback() {
                override fun onSuccess(response: Response<String>?) {
                    val json = JSON.parseObject(response!!.body())
                    // A missing "code" gives null from getInteger and the reply is skipped.
                    val code = json.getInteger("code")
                    if (null != code) {
                        if (1 == code) {
                            moneyHistoryAdapter.list = json.getJSONArray("data")
                        }
                    }
                }
            })
    }
}
