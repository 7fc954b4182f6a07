/*
 * Edits the user's dance-team name, stored under the key "wdname". Each time the screen starts,
 * the text field is refilled from the user info. The complete button sends the typed name to the
 * "updinfo" endpoint along with the current uid. On success it asks an open EditProfileActivity to
 * reload and then closes; on failure it shows the server's msg. The static mActivity lets other
 * screens call getInfo on this instance while it exists.
 */
package com.evremex.gwq.phonelivexm.activity

import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import com.alibaba.fastjson.JSON
import com.lzy.okgo.callback.StringCallback
import com.lzy.okgo.model.Response
import com.evremex.gwq.phonelivexm.AppConfig
import com.evremex.gwq.phonelivexm.R
import com.evremex.gwq.phonelivexm.http.HttpClient
import com.evremex.gwq.phonelivexm.http.HttpUtil
import com.evremex.gwq.phonelivexm.interfaces.CommonCallback
import com.evremex.gwq.phonelivexm.utils.ToastUtil

class EditGroupNameActivity : AbsActivity() {
    companion object {
        /**
         * Set in main, so it holds the most recently created instance for other screens to reach;
         * onDestroy clears it.
         */
        var mActivity: EditGroupNameActivity? = null
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_edit_group_name
    }

    override fun main() {
        mActivity = this
        findViewById<ImageView>(R.id.iv_back).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                finish()
            }
        })

        findViewById<TextView>(R.id.tv_complete).setOnClickListener(object: View.OnClickListener{
            override fun onClick(v: View?) {
                // Only an exactly empty string is rejected, so a name made only of spaces is still
                // sent.
                if (findViewById<EditText>(R.id.et_group).text.toString() == "") {
                    ToastUtil.show("请输入舞队名称");
                    return
                }
                // The keyword "wdname" selects which profile field the value updates, and the
                // value is the field's text at the moment of the tap.
                HttpClient.getInstance().get2("updinfo",this@EditGroupNameActivity)
                    .params("uid",AppConfig.getInstance().getUid())
                    .params("keyword","wdname")
                    .params("value",findViewById<EditText>(R.id.et_group).text.toString())
                    .execute(object: StringCallback(){
                        override fun onSuccess(response: Response<String>?) {
                            val json = JSON.parseObject(response!!.body())
                            val code = json.getInteger("code")
                            if (code != null && code == 1) {
                                // Refreshes the profile screen through its static instance, if one
                                // is open, before closing.
                                EditProfileActivity.mActivity?.getInfo()
                                finish()
                            } else {
                                ToastUtil.show(json.getString("msg"));
                            }
                        }
                    })
            }

        })
    }

    override fun onStart() {
        super.onStart()
        // Because this runs on every start, coming back to the screen reloads the saved name and
        // overwrites any edit that was not submitted.
        getInfo()
    }

    override fun onDestroy() {
        super.onDestroy()
        HttpUtil.cancel(this);
        mActivity = null
    }

    /**
     * Public so other screens can refresh this one through mActivity; the callback writes the
     * wdname from the returned info into the text field.
     */
    public fun getInfo() {
        HttpUtil.cxInfo(this, object : CommonCallback<String?>() {
            override fun callback(bean: String?) {
                val json = JSON.parseObject(bean)
                findViewById<EditText>(R.id.et_group).setText(json!!.getString("wdname"))
            }
        })
    }
}
