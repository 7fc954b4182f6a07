/*
 * Shows an about screen with a back button and a text link that opens a web page, and fills
 * tv_content with text fetched from the server. The fetch runs in onStart, and the activity is
 * passed as the request tag so onDestroy can cancel anything still pending.
 */
package com.evremex.gwq.phonelivexm.activity

import android.widget.ImageView
import android.widget.TextView
import com.alibaba.fastjson.JSON
import com.lzy.okgo.callback.StringCallback
import com.lzy.okgo.model.Response
import com.evremex.gwq.phonelivexm.R
import com.evremex.gwq.phonelivexm.http.HttpClient
import com.evremex.gwq.phonelivexm.http.HttpUtil
import com.evremex.gwq.phonelivexm.utils.ToastUtil

class AboutUsActivity : AbsActivity() {

    override fun getLayoutId(): Int {
        return R.layout.activity_about_us
    }

    override fun main() {
        findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            finish()
        }
        findViewById<TextView>(R.id.tv_xieyi).setOnClickListener {
            WebViewActivity.forward(this@AboutUsActivity, "http://app.example/index.html")
        }
    }

    override fun onStart() {
        super.onStart()
        // Runs on every onStart, so coming back to the screen fetches the content again and
        // overwrites the text.
        HttpClient.getInstance().get2("gywm", this)
                .execute(object : StringCallback() {
                    override fun onSuccess(response: Response<String>) {
                        val jsonObject = JSON.parseObject(response.body())
                        val code: Int? = jsonObject.getInteger("code")
                        // A missing code, or any code other than 1, counts as failure and the
                        // server's msg is toasted instead.
                        if (code == null || code != 1) {
                            ToastUtil.show(jsonObject.getString("msg"))
                            return
                        }
                        findViewById<TextView>(R.id.tv_content)
                                .text = jsonObject.getJSONObject("data").getString("content")
                    }
                })
    }

    override fun onDestroy() {
        super.onDestroy()
        HttpUtil.cancel(this)
    }
}
