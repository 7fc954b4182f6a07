/*
 * Sends the text typed in the edit field to the "yjfk" endpoint and closes the page once the
 * server accepts it. The layout comes from getLayoutId() and the listeners are wired in main(),
 * both overrides of AbsActivity.
 */
package com.evremex.gwq.phonelivexm.activity

import android.text.TextUtils
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import com.alibaba.fastjson.JSON
import com.lzy.okgo.callback.StringCallback
import com.lzy.okgo.model.Response
import com.evremex.gwq.phonelivexm.R
import com.evremex.gwq.phonelivexm.http.HttpClient
import com.evremex.gwq.phonelivexm.utils.ToastUtil

class FeedBackActivity : AbsActivity() {
    override fun getLayoutId(): Int {
        return R.layout.activity_feed_back
    }

    override fun main() {
        findViewById<ImageView>(R.id.iv_back).setOnClickListener { finish() }
        findViewById<Button>(R.id.btn).setOnClickListener {
            // Empty input stops here with a toast, so no request is sent. The field is read again
            // below, so the sent text is what it holds at tap time.
            if (TextUtils.isEmpty(findViewById<EditText>(R.id.edit).text.toString()))
            {
                ToastUtil.show("请输入内容")
                return@setOnClickListener
            }
            HttpClient.getInstance().get2("yjfk",this)
                    .params("content",findViewById<EditText>(R.id.edit).text.toString())
                    .execute(object : StringCallback() {
                        override fun onSuccess(response: Response<String>?) {
                            val code=JSON.parseObject(response!!.body()).getInteger("code")
                            // Only a code of 1 counts as success. Any other code, or none, leaves
                            // the page open with no message.
                            if (code!=null && code==1)
                            {
                                ToastUtil.show("提交成功")
                                finish()
                            }
                        }
                    })
        }
    }
}
