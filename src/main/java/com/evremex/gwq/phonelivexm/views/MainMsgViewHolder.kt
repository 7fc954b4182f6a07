/*
 * Holds the latest unread count. Every new instance makes itself the shared one in the companion.
 * getUnReadState asks the app API and stores data in unread only when the answer's code is 1; any
 * other answer leaves the previous count.
 */
package com.evremex.gwq.phonelivexm.views

import com.alibaba.fastjson.JSON
import com.evremex.gwq.phonelivexm.AppConfig
import com.evremex.gwq.phonelivexm.http.HttpClient
import com.lzy.okgo.callback.StringCallback
import com.lzy.okgo.model.Response

/** The main message tab's unread state; the live instance is kept in [mainMsgViewHolder]. */
class MainMsgViewHolder {
    companion object {
        var mainMsgViewHolder: MainMsgViewHolder? = null
    }

    var unread = 0

    init {
        mainMsgViewHolder = this
    }

    fun getUnReadState() {
        // Tagged with this holder, so cancelling that tag drops its pending request.
        HttpClient.getInstance().get2("unread", this)
            .params("uid", AppConfig.getInstance().uid)
            .execute(object : StringCallback() {
                override fun onSuccess(response: Response<String>) {
                    val json = JSON.parseObject(response.body())
                    // A missing code gives null, which is not 1, so unread stays unchanged.
                    if (json.getInteger("code") == 1) unread = json.getIntValue("data")
                }
            })
    }
}
