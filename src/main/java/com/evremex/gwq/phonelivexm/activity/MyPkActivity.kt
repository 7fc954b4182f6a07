/*
 * Lists entries from a GET keyed "wdpk" with the current uid and keeps reloading them. onCreate
 * wires the views, then calls initData. Each successful reply queues an empty message one second
 * out, and handleMessage calls initData again. Requests therefore repeat about every second plus
 * network time while replies keep arriving. A reply with code 1 replaces the adapter's list with
 * its "data" array. Tapping a row opens PKRoomActivity with that row's "videoid" and "id".
 * onDestroy removes every queued message, then calls HttpClient's cancel with the activity.
 */
package com.evremex.gwq.phonelivexm.activity

import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.LinearLayoutManager
import com.alibaba.fastjson.JSON
import com.lzy.okgo.callback.StringCallback
import com.lzy.okgo.model.Response
import com.evremex.gwq.phonelivexm.AppConfig
import com.evremex.gwq.phonelivexm.R
import com.evremex.gwq.phonelivexm.adapter.MyPkAdapter
import com.evremex.gwq.phonelivexm.http.HttpClient
import kotlinx.android.synthetic.main.activity_my_pk.*

class MyPkActivity : AppCompatActivity() {

    // Kept for the activity's lifetime; each poll overwrites its list, and the click listener
    // reads rows back from it.
    private val myPkAdapter = MyPkAdapter()

    // Polls the list again; the next poll is scheduled after a successful response
    private val handler = object : Handler() {
        override fun handleMessage(msg: Message?) {
            super.handleMessage(msg)

            initData()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_my_pk)
        initView()
        initData()
    }

    /**
     * 初始化数据
     */
    private fun initData() {
        HttpClient.getInstance().get2("wdpk",this)
            .params("uid", AppConfig.getInstance().uid)
            .execute(object : StringCallback(){
                override fun onSuccess(response: Response<String>?) {
                    // Queued before the body is parsed, so the next poll is scheduled even when
                    // the reply's code is not 1.
                    handler.sendEmptyMessageDelayed(0,1000)
                    val json = JSON.parseObject(response!!.body())
                    val code = json.getInteger("code")
                    if (null != code) {
                        if (1 == code) {
                            myPkAdapter.list = json.getJSONArray("data")
                        }
                    }
                }
            })
    }

    override fun onDestroy() {
        super.onDestroy()
        // Passing null removes all callbacks and messages, including a pending delayed refresh
        // that would otherwise call initData after the screen is closed.
        handler.removeCallbacksAndMessages(null)
        HttpClient.getInstance().cancel(this)
    }

    private fun initView() {

        iv_back.setOnClickListener {
            finish()
        }

        recyclerView.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        recyclerView.adapter = myPkAdapter

        // it is the tapped position, and the row's JSON object is read from the adapter's current
        // list, which a later poll may already have replaced.
        myPkAdapter.setOnItemClickListener {
            PKRoomActivity.forward(this,myPkAdapter.list.getJSONObject(it).getString("videoid"),
                    myPkAdapter.list.getJSONObject(it).getString("id"))
        }
    }
}
