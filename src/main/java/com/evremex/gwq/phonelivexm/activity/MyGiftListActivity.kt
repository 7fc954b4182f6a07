/*
 * Shows the current user's gifts, fetched once from "wdlw" with the user's uid. open() is the
 * entry point and passes no extras. initView attaches the layout manager and the adapter before
 * getList runs, so a successful reply only has to replace the adapter's list. The rows have no
 * click handling.
 */
package com.evremex.gwq.phonelivexm.activity

import android.content.Context
import android.content.Intent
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
import com.evremex.gwq.phonelivexm.adapter.MyGiftAdapter
import com.evremex.gwq.phonelivexm.http.HttpClient

class MyGiftListActivity : AppCompatActivity() {

    /**
     * One adapter for the activity's lifetime: attached in initView, filled by getList.
     */
    private val myGiftAdapter=MyGiftAdapter()

    companion object {
        fun open(context: Context) {
            context.startActivity(Intent(context, MyGiftListActivity::class.java))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_my_gift_list)
        initView()
        getList()
    }

    private fun initView() {
        findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            finish()
        }
        val recyclerView=findViewById<RecyclerView>(R.id.recyclerView)
        recyclerView.layoutManager=LinearLayoutManager(this,RecyclerView.VERTICAL,false)
        findViewById<RecyclerView>(R.id.recyclerView).adapter=myGiftAdapter
    }

    private fun getList() {
        HttpClient.getInstance().get2("wdlw",this)
                .params("uid",AppConfig.getInstance().uid)
                .execute(object : StringCallback() {
                    override fun onSuccess(response: Response<String>?) {
                        val jsonObject=JSON.parseObject(response!!.body())
                        val code=jsonObject.getInteger("code")
                        // Only a code of 1 replaces the list; any other code, or a missing code,
                        // leaves it unchanged.
                        if (code!=null && code==1)
                        {
                            myGiftAdapter.list=jsonObject.getJSONArray("data")

                        }
                    }
                })
    }

}
