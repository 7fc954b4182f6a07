/*
 * Shows a withdrawal form: on create it asks the server for the user's withdrawable balance, keeps
 * it in canWithDrawMoney and writes it into tv_balance, and the withdraw-all link copies that
 * stored amount into the money field. The submit card checks the name, Alipay account and amount
 * fields in turn and stops with a toast at the first one that fails. Only then does it send the
 * three fields with the uid to the "tixian" endpoint, and it closes the screen when the server
 * answers code 1.
 */
package com.evremex.gwq.phonelivexm.activity

import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.CardView
import android.text.TextUtils
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.alibaba.fastjson.JSON
import com.lzy.okgo.callback.StringCallback
import com.lzy.okgo.model.Response
import com.evremex.gwq.phonelivexm.AppConfig
import com.evremex.gwq.phonelivexm.R
import com.evremex.gwq.phonelivexm.http.HttpClient
import com.evremex.gwq.phonelivexm.utils.ToastUtil

class WithDrawActivity : AppCompatActivity() {

    /**
     * Last balance the server reported; it stays 0f until a balance reply with code 1 arrives, so
     * withdraw-all fills "0.0" before then.
     */
    private var canWithDrawMoney:Float =0f;

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_with_draw)

        initView()
        initData()
    }

    private fun initData() {
        getCanWithDraw()
    }

    private fun getCanWithDraw() {
        HttpClient.getInstance().get2("ktxian", this).params("uid", AppConfig.getInstance().uid).execute(object: StringCallback() {
            override fun onSuccess(response: Response<String>?) {
                val obj=JSON.parseObject(response!!.body())

                val code=obj.getInteger("code")
                if(code!=null&&code==1){
                    // The field keeps the parsed float while the label below shows the server's
                    // own text, so a reply of "12.50" is displayed as "12.50" but withdraw-all
                    // later fills "12.5".
                    canWithDrawMoney=obj.getFloat("data")
                    val tv_balance=findViewById<TextView>(R.id.tv_balance)
                    tv_balance.text="可提现余额¥"+obj.getString("data")
                }
            }
        })
    }

    private fun initView() {

        val iv_back=findViewById<ImageView>(R.id.iv_back)
        iv_back.setOnClickListener { finish() }

        val tv_withdraw=findViewById<TextView>(R.id.tv_all_withdraw)
        tv_withdraw.setOnClickListener {
            val et_money=findViewById<EditText>(R.id.et_money)
            et_money.setText(canWithDrawMoney.toString())
        }

        val cv_ok=findViewById<CardView>(R.id.cv_ok)
        cv_ok.setOnClickListener {
            val et_name=findViewById<EditText>(R.id.et_name)
            // Checks run name, account, amount, then non-zero; the first that fails shows its
            // toast and leaves the handler without sending anything.
            if (TextUtils.isEmpty(et_name.text.toString())){
                ToastUtil.show("请输入真实姓名")
                return@setOnClickListener
            }
            val et_alipay=findViewById<EditText>(R.id.et_alipay)
            if (TextUtils.isEmpty(et_alipay.text.toString())){
                ToastUtil.show("请输入支付宝账号")
                return@setOnClickListener
            }
            val et_money=findViewById<EditText>(R.id.et_money)
            if (TextUtils.isEmpty(et_money.text.toString())){
                ToastUtil.show("请输入提现金额")
                return@setOnClickListener
            }
            // Compared as a number, so "0", "00" and the "0.0" that withdraw-all fills are caught.
            if (et_money.text.toString().toDoubleOrNull()==0.0){
                ToastUtil.show("提现金额不能为0")
                return@setOnClickListener
            }

            // The fields are read again here and sent exactly as typed, with no trimming or
            // reformatting, and the stored balance is not part of the request.
            HttpClient.getInstance().get2("tixian", this)
                    .params("uid",AppConfig.getInstance().uid)
                    .params("price",findViewById<EditText>(R.id.et_money).text.toString())
                    .params("zhenname",findViewById<EditText>(R.id.et_name).text.toString())
                    .params("zfbtel",findViewById<EditText>(R.id.et_alipay).text.toString())
                    .execute(object : StringCallback(){
                        override fun onSuccess(response: Response<String>?) {
                            val obj=JSON.parseObject(response!!.body())

                            val code=obj.getInteger("code")
                            // A missing or non-1 code falls to the else branch, which shows the
                            // server's msg text; only code 1 closes the screen.
                            if(code!=null&&code==1){
                                ToastUtil.show("已提交审核,请耐心等待")
                                finish()
                            }else{
                                ToastUtil.show(obj.getString("msg"))
                            }
                        }
                    })


        }

    }
}
