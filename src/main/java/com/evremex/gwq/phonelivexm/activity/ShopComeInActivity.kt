/*
 * Collects four text fields for an application and sends them to the server's sjrz endpoint.
 * main() wires the back and confirm buttons. The confirm handler checks the fields in order and
 * stops at the first empty one with a toast, so each tap shows at most one message. Only when all
 * four hold text does it send the request through HttpClient.get2. The screen closes only when the
 * reply's code is 1.
 */
package com.evremex.gwq.phonelivexm.activity

import android.text.TextUtils

import com.alibaba.fastjson.JSON
import com.lzy.okgo.callback.StringCallback
import com.lzy.okgo.model.Response
import com.evremex.gwq.phonelivexm.R
import com.evremex.gwq.phonelivexm.http.HttpClient
import com.evremex.gwq.phonelivexm.utils.ToastUtil

import kotlinx.android.synthetic.main.activity_shop_come_in.*

/**
 * 申请入驻
 */
class ShopComeInActivity : AbsActivity() {

    override fun getLayoutId(): Int {
        return R.layout.activity_shop_come_in
    }

    override fun main() {

        iv_back.setOnClickListener {
            finish()
        }

        iv_ok.setOnClickListener {

            // TextUtils.isEmpty rejects only a zero-length string, so a field holding only spaces
            // passes this check.
            if (TextUtils.isEmpty(et_name.text.toString())) {
                ToastUtil.show("请输入姓名")
                return@setOnClickListener
            }

            if (TextUtils.isEmpty(et_mobile.text.toString())) {
                ToastUtil.show("请输入手机号")
                return@setOnClickListener
            }

            if (TextUtils.isEmpty(et_type.text.toString())) {
                ToastUtil.show("请输入投放广告类别")
                return@setOnClickListener
            }

            if (TextUtils.isEmpty(et_time.text.toString())) {
                ToastUtil.show("请输入投放时间")
                return@setOnClickListener
            }

            // The request carries the values as name, phone, ggtype and tgtime, read fresh from
            // the fields at send time.
            HttpClient.getInstance().get2("sjrz", this)
                .params("name", et_name.text.toString())
                .params("phone", et_mobile.text.toString())
                .params("ggtype", et_type.text.toString())
                .params("tgtime", et_time.text.toString())
                .execute(object : StringCallback() {
                    override fun onSuccess(response: Response<String>?) {
                        val jsonObject = JSON.parseObject(response!!.body())
                        val code = jsonObject.getInteger("code")
                        // A missing code is handled like any other non-1 code: the server's msg is
                        // shown and the form stays open for another try.
                        if (code != null && code == 1) {
                            ToastUtil.show("提交成功")
                            finish()
                        } else {
                            ToastUtil.show(jsonObject.getString("msg"))
                        }
                    }
                })

        }

    }


}
