/*
 * Shows the PK entries from "pklist" and opens a PK room for the entry that is tapped. initView
 * wires the back button, the layout manager and the adapter first, so the single request made in
 * onCreate only has to replace the adapter's list. The click handler reads the tapped row's ids
 * from that same list.
 */
package com.evremex.gwq.phonelivexm.activity

import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.widget.ImageView
import com.alibaba.fastjson.JSON
import com.lzy.okgo.callback.StringCallback
import com.lzy.okgo.model.Response
import com.evremex.gwq.phonelivexm.R
import com.evremex.gwq.phonelivexm.adapter.HotPkAdapter
import com.evremex.gwq.phonelivexm.http.HttpClient

class HotPkListActivity : AppCompatActivity() {

    private val hotPkAdapter=HotPkAdapter()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_hot_pk_list)
        initView()
        // The list is fetched once, on creation; coming back to this screen does not reload it.
        getPkList()
    }

    private fun getPkList() {
        HttpClient.getInstance().get2("pklist", this).execute(object : StringCallback() {
            override fun onSuccess(response: Response<String>?) {
                val jsonObject = JSON.parseObject(response!!.body())
                val code = jsonObject.getInteger("code")
                if (code != null && code == 1) {
                    // Only a code of 1 replaces the list; any other code, or a missing code,
                    // leaves the current list as it was.
                    hotPkAdapter.list=jsonObject.getJSONArray("data")
                }
            }
        })
    }

    private fun initView() {
        findViewById<ImageView>(R.id.iv_back).setOnClickListener { finish() }
        val recyclerView=findViewById<RecyclerView>(R.id.recyclerView)
        recyclerView.layoutManager=LinearLayoutManager(this,RecyclerView.VERTICAL,false)
        findViewById<RecyclerView>(R.id.recyclerView).adapter=hotPkAdapter

        hotPkAdapter.setOnItemClickListener {
            // videoid is passed as the video id and id as the PK id, in that order, to
            // PKRoomActivity.forward.
            val videoId = hotPkAdapter.list.getJSONObject(it).getString("videoid");
            val pkid=hotPkAdapter.list.getJSONObject(it).getString("id")
            PKRoomActivity.forward(this,videoId,pkid)
        }
    }
}
