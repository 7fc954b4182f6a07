/*
 * Lists the current user's challenge records in a vertical list. onCreate sets the layout and
 * attaches the adapter to the RecyclerView, then requests the records for AppConfig's uid. A
 * response with code 1 hands its data array straight to the adapter, and any other response leaves
 * the list as it was.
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
import com.evremex.gwq.phonelivexm.AppConfig
import com.evremex.gwq.phonelivexm.R
import com.evremex.gwq.phonelivexm.adapter.ChallengeRecordAdapter
import com.evremex.gwq.phonelivexm.http.HttpClient

class ChallengeRecordListActivity : AppCompatActivity() {

    private val challengeRecordAdapter = ChallengeRecordAdapter()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_challenge_record_list)
        // initView runs first, so the adapter is already attached when the response calls setList.
        initView()
        initData()
    }

    private fun initData() {
        HttpClient.getInstance()
                .get2("pklistaa", this)
                .params("uid", AppConfig.getInstance().uid)
                .execute(object : StringCallback() {
                    override fun onSuccess(response: Response<String>) {
                        val jsonObject = JSON.parseObject(response.body())
                        val code = jsonObject.getInteger("code")
                        // A missing code, or any code other than 1, is dropped without feedback,
                        // so a failed first load leaves the list empty.
                        if (null == code || code != 1) return

                        val data = jsonObject.getJSONArray("data")
                        challengeRecordAdapter.setList(data)
                    }
                })
    }

    private fun initView() {
        findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            finish()
        }
        findViewById<RecyclerView>(R.id.recyclerView).apply {
            layoutManager = LinearLayoutManager(this@ChallengeRecordListActivity, LinearLayoutManager.VERTICAL, false)
            adapter = challengeRecordAdapter
        }
    }
}
