/*
 * Shows the list of customer-service messages. onCreate sets up the back button and a vertical
 * RecyclerView bound to the one adapter instance, then requests the "xtxx" endpoint. A response
 * whose code is 1 hands its "data" array to that adapter; any other response shows the server's
 * msg as a toast.
 */
package com.evremex.gwq.phonelivexm.activity

import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView

import com.alibaba.fastjson.JSON
import com.lzy.okgo.callback.StringCallback
import com.lzy.okgo.model.Response
import com.evremex.gwq.phonelivexm.R
import com.evremex.gwq.phonelivexm.adapter.ClientServiceMsgAdapter
import com.evremex.gwq.phonelivexm.http.HttpClient
import com.evremex.gwq.phonelivexm.utils.ToastUtil

/**
 * 客服消息列表
 */
class ClientServiceListActivity : AppCompatActivity() {
    /**
     * Created with the activity so initRecyclerView can attach it before getList fills it, and
     * each successful response replaces its contents through setList.
     */
    private val clientServiceMsgAdapter = ClientServiceMsgAdapter()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_client_service_list)
        initView()
        initData()
    }

    private fun initData() {
        getList()
    }

    //获取消息列表
    private fun getList() {
        HttpClient.getInstance().get2("xtxx", this)
            .execute(object : StringCallback() {
                override fun onSuccess(response: Response<String>?) {
                    val json = JSON.parseObject(response!!.body())
                    val code = json.getInteger("code")
                    // A missing code is treated as a failure, the same as any value other than 1.
                    if (code == null || code != 1) {
                        ToastUtil.show(json.getString("msg"));
                    } else {
                        clientServiceMsgAdapter.setList(json.getJSONArray("data"))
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

        initRecyclerView()
    }

    private fun initRecyclerView() {
        //设置布局管理器
        findViewById<RecyclerView>(R.id.recyclerView).layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        findViewById<RecyclerView>(R.id.recyclerView).setAdapter(clientServiceMsgAdapter)
    }
}
