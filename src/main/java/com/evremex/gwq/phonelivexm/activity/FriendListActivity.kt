/*
 * Lists the user's friends, filtered by the search box, and opens a conversation with the friend
 * that is tapped. The list is fetched from "wdhy" on every onStart, and again when the keyboard's
 * search action fires. Each successful reply replaces the adapter's list, and the click handler
 * reads uid and nickname by position from that same list.
 */
package com.evremex.gwq.phonelivexm.activity

import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import com.alibaba.fastjson.JSON
import com.lzy.okgo.callback.StringCallback
import com.lzy.okgo.model.Response
import com.evremex.gwq.phonelivexm.AppConfig
import com.evremex.gwq.phonelivexm.R
import com.evremex.gwq.phonelivexm.adapter.FriendAdapter
import com.evremex.gwq.phonelivexm.http.HttpClient

class FriendListActivity : AppCompatActivity() {

    /**
     * One adapter lives as long as the activity, so the click listener set in initView stays
     * through every reload; only its list is swapped.
     */
    private val friendAdapter = FriendAdapter()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_friend_list)
        initView()
    }

    override fun onStart() {
        super.onStart()
        // Runs on every return to the screen, so the list is fetched again after coming back from
        // a conversation.
        getList()
    }

    private fun initView() {
        findViewById<EditText>(R.id.et_search).setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                getList()
            }
            // Returning false marks the action as not consumed, so the default editor handling
            // still runs.
            return@setOnEditorActionListener false
        }
        friendAdapter.setOnItemClickListener {
            // it is the tapped position, used as the index into the JSON array the adapter
            // currently holds.
            val uid = friendAdapter.list.getJSONObject(it).getString("hyuid")
            val nickName = friendAdapter.list.getJSONObject(it).getString("hynickname")
            ConversationActivity.forward(this, uid, nickName)
        }
        val recyclerView = findViewById<RecyclerView>(R.id.recyclerView)
        recyclerView.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        findViewById<TextView>(R.id.tv_cancel).setOnClickListener { finish() }
    }


    private fun getList() {
        HttpClient.getInstance().get2("wdhy", this)
                .params("uid", AppConfig.getInstance().uid)
                .params("keyword", findViewById<EditText>(R.id.et_search).text.toString())
                .execute(object : StringCallback() {
                    override fun onSuccess(response: Response<String>?) {
                        val jsonObject = JSON.parseObject(response!!.body())
                        val code = jsonObject.getInteger("code")
                        if (code != null && code == 1) {
                            friendAdapter.list = jsonObject.getJSONArray("data")
                            val recyclerView = findViewById<RecyclerView>(R.id.recyclerView)
                            // The adapter is attached only after a successful reply. Until then
                            // the RecyclerView has none, and later replies attach the same adapter
                            // again.
                            recyclerView.adapter = friendAdapter
                        }
                    }
                })
    }
}
