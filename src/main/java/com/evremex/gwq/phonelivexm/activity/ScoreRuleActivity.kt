/*
 * Shows a rules text page. On creation it requests the "hzgg" endpoint, and when the reply's code
 * is 1 it puts data.content into tv_content. The back icon only finishes the activity, and
 * onDestroy cancels the request through the same activity object.
 */
package com.evremex.gwq.phonelivexm.activity

import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.widget.ImageView
import android.widget.TextView

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.lzy.okgo.callback.StringCallback
import com.lzy.okgo.model.Response
import com.evremex.gwq.phonelivexm.R
import com.evremex.gwq.phonelivexm.http.HttpClient

class ScoreRuleActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_score_rule)
        findViewById<ImageView>(R.id.iv_back).setOnClickListener { finish() }
        HttpClient.getInstance().get2("hzgg", this)
            .execute(object : StringCallback() {
                override fun onSuccess(response: Response<String>) {
                    val obj: JSONObject = JSON.parseObject(response.body())
                    // Any other code leaves tv_content as the layout defines it, and no message is
                    // shown to the user.
                    if (obj.getInteger("code") == 1) {
                        val data: JSONObject = obj.getJSONObject("data")
                        val tvContent: TextView = findViewById(R.id.tv_content)
                        tvContent.setText(data.getString("content"))
                    }
                }
            })
    }

    override fun onDestroy() {
        super.onDestroy()
        // The activity was passed to get2 in onCreate and is passed here too, so the request
        // started there can be cancelled by that same object when the screen closes.
        HttpClient.getInstance().cancel(this)
    }
}
