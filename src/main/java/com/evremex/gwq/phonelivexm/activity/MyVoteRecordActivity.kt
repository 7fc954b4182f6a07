/*
 * Shows a list from a GET keyed "wdtp" with the current uid. onCreate attaches the adapter to a
 * vertical RecyclerView, then getList sends the request once. A reply whose code is 1 hands its
 * "data" array to the adapter. Other codes, or a missing code, leave the list as it was. Nothing
 * reloads it while the activity lives. Other screens launch it through the companion open, which
 * needs only a Context.
 */
package com.evremex.gwq.phonelivexm.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.LinearLayoutManager
import com.alibaba.fastjson.JSON
import com.lzy.okgo.callback.StringCallback
import com.lzy.okgo.model.Response
import com.evremex.gwq.phonelivexm.AppConfig
import com.evremex.gwq.phonelivexm.R
import com.evremex.gwq.phonelivexm.adapter.VoteRecordAdapter
import com.evremex.gwq.phonelivexm.http.HttpClient
import kotlinx.android.synthetic.main.activity_my_vote_record.*

class MyVoteRecordActivity : AppCompatActivity() {

    private val voteRecordAdapter: VoteRecordAdapter = VoteRecordAdapter()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_my_vote_record)
        initView()
        // Runs after initView, so the adapter is already attached when a reply sets its list.
        getList()
    }

    private fun initView() {

        iv_back.setOnClickListener {
            finish()
        }

        recyclerView.layoutManager = LinearLayoutManager(this,LinearLayoutManager.VERTICAL,false)
        recyclerView.adapter = voteRecordAdapter
    }

    private fun getList() {
        HttpClient.getInstance().get2("wdtp",this)
            .params("uid", AppConfig.getInstance().uid)
            .execute(object : StringCallback() {
                override fun onSuccess(response: Response<String>?) {
                    val json = JSON.parseObject(response!!.body())
                    // getInteger yields null for a missing key, and that case is skipped by the
                    // null check.
                    val code = json.getInteger("code")
                    if (null != code) {
                        if (1 == code) {
                            // The reply's top-level "data" must be an array here, e.g. {code:1,
                            // data:[{...},{...}]} gives two rows.
                            voteRecordAdapter.list = json.getJSONArray("data")
                        }
                    }
                }
            })
    }

    companion object {
        /**
         * Builds an explicit Intent with no extras; the opened screen depends only on the uid held
         * by AppConfig.
         */
        fun open(context: Context) {
            context.startActivity(Intent(context, MyVoteRecordActivity::class.java))
        }
    }
}
