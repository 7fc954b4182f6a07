/*
 * Shows a vertical list of entries fetched from the "wdlist" endpoint and lets the user join one
 * through "addnum". onCreate sets the layout, wires the RecyclerView and its join callback, then
 * starts the list request. The adapter's list is the shared state: the list response fills it, and
 * the join callback reads the clicked entry's id from it. Both requests pass this activity to
 * get2, and onDestroy passes the same activity to cancel.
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
import com.evremex.gwq.phonelivexm.adapter.WuDuiAdapter
import com.evremex.gwq.phonelivexm.http.HttpClient
import com.evremex.gwq.phonelivexm.utils.ToastUtil
import kotlinx.android.synthetic.main.activity_wudui_list.*

class WuduiListActivity : AppCompatActivity() {

    private val wuDuiAdapter = WuDuiAdapter()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_wudui_list)
        initView()
        initData()
    }

    private fun initData() {
        HttpClient.getInstance().get2("wdlist", this)
            .execute(object : StringCallback() {
                override fun onSuccess(response: Response<String>?) {
                    val json = JSON.parseObject(response!!.body())
                    val code = json.getInteger("code")
                    // Only code 1 fills the adapter; any other code leaves the list as it was and
                    // shows nothing to the user.
                    if (code == 1) {
                        wuDuiAdapter.list = json.getJSONArray("data")
                    }
                }
            })
    }

    private fun initView() {
        recyclerView.layoutManager =
            LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        recyclerView.adapter = wuDuiAdapter
        wuDuiAdapter.setOnJoinClickListener {
            // The callback argument is the clicked row's position, used to read "id" from the same
            // list the adapter binds from.
            join(wuDuiAdapter.list.getJSONObject(it).getInteger("id"))
        }
    }

    private fun join(listid: Int) {
        HttpClient.getInstance().get2("addnum", this)
            .params("user_id", AppConfig.getInstance().uid)
            .params("listid", listid)
            .execute(object : StringCallback() {
                override fun onSuccess(response: Response<String>?) {
                    val json = JSON.parseObject(response!!.body())
                    // Code 1 confirms with a toast and closes the screen; any other code shows the
                    // server's "msg" and stays open.
                    if (json.getInteger("code") == 1) {
                        ToastUtil.show("加入成功")
                        finish()
                    } else {
                        ToastUtil.show(json.getString("msg"))
                    }
                }
            })
    }

    override fun onDestroy() {
        super.onDestroy()
        // Passes the same activity given to get2, so requests started from this screen can be
        // cancelled as it is destroyed.
        HttpClient.getInstance().cancel(this)
    }
}
