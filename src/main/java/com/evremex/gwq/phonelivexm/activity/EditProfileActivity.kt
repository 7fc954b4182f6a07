/*
 * Shows the profile screen. Back closes it, the group row opens EditGroupNameActivity, and getInfo
 * fills tv_group from HttpUtil.cxInfo. The live instance is published in the companion mActivity
 * from onCreate until onDestroy, so other code can reach the shown screen; the field is null when
 * no such screen exists.
 */
package com.evremex.gwq.phonelivexm.activity

import android.content.Intent
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.alibaba.fastjson.JSON
import com.evremex.gwq.phonelivexm.R
import com.evremex.gwq.phonelivexm.http.HttpUtil
import com.evremex.gwq.phonelivexm.interfaces.CommonCallback

class EditProfileActivity : AppCompatActivity() {
    companion object {
        /**
         * Set in onCreate and cleared in onDestroy, so it never outlives the screen it points to.
         */
        var mActivity: EditProfileActivity? = null
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mActivity = this
        setContentView(R.layout.activity_edit_profile)
        findViewById<ImageView>(R.id.iv_back).setOnClickListener { finish() }
        findViewById<View>(R.id.ll_group).setOnClickListener {
            startActivity(Intent(this, EditGroupNameActivity::class.java))
        }
        getInfo()
    }

    override fun onDestroy() {
        super.onDestroy()
        mActivity = null
    }

    fun getInfo() {
        HttpUtil.cxInfo(this, object : CommonCallback<String?>() {
            override fun callback(bean: String?) {
                // The callback string is parsed as a JSON object, and its "wdname" field becomes
                // the group text.
                findViewById<TextView>(R.id.tv_group).text = JSON.parseObject(bean).getString("wdname")
            }
        })
    }
}
