/*
 * Shows three score totals for the pkid given to open(). onCreate wires the back and rule buttons,
 * then at once requests fenshunum with that pkid. On code 1 it fills three text views from the
 * reply's data object; otherwise it toasts the server message. The request is tagged with the
 * activity, and onDestroy cancels by that tag, so a reply arriving after the screen closes does
 * not reach its views.
 */
package com.evremex.gwq.phonelivexm.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v7.app.AppCompatActivity

import com.alibaba.fastjson.JSON
import com.lzy.okgo.callback.StringCallback
import com.lzy.okgo.model.Response
import com.evremex.gwq.phonelivexm.R
import com.evremex.gwq.phonelivexm.http.HttpClient
import com.evremex.gwq.phonelivexm.utils.ToastUtil

import kotlinx.android.synthetic.main.activity_total_score.*

class TotalScoreActivity : AppCompatActivity() {


    companion object {

        /**
         * Callers must go through here, or otherwise set the pkid extra, because the screen reads
         * its id back from that extra and falls back to an empty string.
         */
        fun open(context: Context, pkid: String) {
            context.startActivity(Intent(context, TotalScoreActivity::class.java).putExtra("pkid", pkid))
        }

    }

    /**
     * Passed in the Intent's extras, so each screen keeps the id it was opened with.
     */
    private val pkid by lazy { intent.getStringExtra("pkid") ?: "" }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_total_score)

        iv_back.setOnClickListener { finish() }
        tv_rule.setOnClickListener {
            startActivity(Intent(this,ScoreRuleActivity::class.java))
        }
        HttpClient.getInstance().get2("fenshunum",this)
            .params("pkid",pkid)
            .execute(object:StringCallback(){
                override fun onSuccess(response: Response<String>?) {

                    val jsonObject = JSON.parseObject(response!!.body())
                    val code = jsonObject.getInteger("code")
                    // Each value sits between a fixed label and unit, e.g. a tpnum of 12 shows as
                    // 线上共投票：12票; psznum and hznum are shown the same way.
                    if(code!=null&&code==1){
                        tv_piao_count.text = "线上共投票："+jsonObject.getJSONObject("data").getString("tpnum")+"票"
                        tv_score.text = "评审团评分："+jsonObject.getJSONObject("data").getString("psznum")+"分"
                        tv_total_piao.text = "汇总得分："+jsonObject.getJSONObject("data").getString("hznum")+"分"

                    }else{
                        ToastUtil.show(jsonObject.getString("msg"))
                    }
                }
            })


    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancelling by the activity tag matches the tag passed to get2 in onCreate.
        HttpClient.getInstance().cancel(this)
    }

}
