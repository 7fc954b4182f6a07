/*
 * Shows a total and a list fetched by one GET keyed "jfmx" with the current uid. onCreate sets the
 * layout, then initView wires the back button, attaches the adapter to a vertical RecyclerView and
 * sends the request last. The reply is handled only when its code is 1: the "data" object's
 * "jfnum" string fills tv_total_count and its "jfinfo" array becomes the adapter's list. A missing
 * code or any other code leaves the screen unchanged.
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
import com.evremex.gwq.phonelivexm.adapter.MoneyDetailAdapter
import com.evremex.gwq.phonelivexm.http.HttpClient
import kotlinx.android.synthetic.main.activity_my_integral.*

class MyIntegralActivity : AppCompatActivity() {

    // Created once with the activity, so the same instance is attached in initView and later
    // receives the list.
    private val moneyDetailAdapter: MoneyDetailAdapter = MoneyDetailAdapter()
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_my_integral)
        initView()
    }

    private fun initView() {

        iv_back.setOnClickListener {
            finish()
        }

        recyclerView.layoutManager = LinearLayoutManager(this,LinearLayoutManager.VERTICAL,false)
        recyclerView.adapter = moneyDetailAdapter

        // Called only after the adapter is attached, so the reply only has to assign the adapter's
        // list.
        getList()
    }

    /**
     * 得到列表
     */
    private fun getList() {
        HttpClient.getInstance().get2("jfmx",this)
            .params("uid", AppConfig.getInstance().uid)
            .execute(object : StringCallback() {
                override fun onSuccess(response: Response<String>?) {
                    // fastjson's getInteger gives null when "code" is absent, which the null check
                    // below skips.
                    val json = JSON.parseObject(response!!.body())
                    val code = json.getInteger("code")
                    if (null != code) {
                        if (1 == code) {
                            // Both values come from the same "data" object, e.g. {code:1,
                            // data:{jfnum:"120", jfinfo:[...]}} sets the label to 120 and hands
                            // the array to the adapter.
                            tv_total_count.text = json.getJSONObject("data").getString("jfnum")
                            moneyDetailAdapter.list = json.getJSONObject("data").getJSONArray("jfinfo")
                        }
                    }
                }
            })
    }
}
