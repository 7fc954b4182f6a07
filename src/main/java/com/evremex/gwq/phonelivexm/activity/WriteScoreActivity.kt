/*
 * Lets the user score a video on four parts and submit the scores. open() starts the screen with
 * the video id in the Intent, and videoId reads it lazily. Each of the four fields has a
 * TextWatcher that calls countAvg after every edit, which keeps tv_total_score showing the average
 * of the four. The submit card uses that label to refuse a zero score, then recomputes the same
 * average itself and sends the four scores, the average, the uid and the video id to the "pingfen"
 * endpoint, closing on code 1.
 */
package com.evremex.gwq.phonelivexm.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.CardView
import android.text.Editable
import android.text.TextWatcher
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

class WriteScoreActivity : AppCompatActivity(){

    companion object {
        fun open(context: Context, videoId: String) {
            // The extra key "videoId" must match the key that the videoId property reads.
            val intent=Intent(context,WriteScoreActivity::class.java).putExtra("videoId",videoId)
            context.startActivity(intent)
        }
    }

    // id of the video being scored, from the Intent that open() built
    private val videoId by lazy { intent.getStringExtra("videoId") ?: "" }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_write_score)

        initView()
    }

    private fun initView() {

        val iv_back=findViewById<ImageView>(R.id.iv_back)
        iv_back.setOnClickListener { finish() }

        // All four watchers behave the same: only afterTextChanged does work, and it reruns
        // countAvg over every field, not just the one that changed, so the order of edits does not
        // matter.
        val et_zhaozhuang=findViewById<EditText>(R.id.et_zhaozhuang)
        et_zhaozhuang.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {

                countAvg()

            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

        })

        val et_wumei=findViewById<EditText>(R.id.et_wumei)
        et_wumei.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {

                countAvg()

            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

        })

        val et_bianchuang=findViewById<EditText>(R.id.et_bianchuang)
        et_bianchuang.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {

                countAvg()

            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

        })

        val et_zhengti=findViewById<EditText>(R.id.et_zhengti)
        et_zhengti.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {

                countAvg()

            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

        })


        val cv_ok=findViewById<CardView>(R.id.cv_ok)
        cv_ok.setOnClickListener {
                    // The check reads the displayed label instead of the fields, so it relies on
                    // countAvg having run for the current text; any input that averages to 0, such
                    // as a single "0" with the rest blank, is refused.
                    val tv_total_score=findViewById<TextView>(R.id.tv_total_score)
                    // The label is "0分" before any edit and "0.0分" once the fields are cleared.
                    if (tv_total_score.text.toString().removeSuffix("分").toDouble()==0.0){
                        ToastUtil.show("请打分")
                        return@setOnClickListener
                    }
                    // A blank field is sent as "0", so toDouble() below succeeds and the server gets
                    // an explicit score for all four parts.
                    var et_zhaozhuang=findViewById<EditText>(R.id.et_zhaozhuang)
                    var s_et_zhaozhuang=if(et_zhaozhuang.text.toString()==""){
                        "0"
                    }else{
                        et_zhaozhuang.text.toString()
                    }
                    var et_wumei=findViewById<EditText>(R.id.et_wumei)
                    var s_et_wumei=if(et_wumei.text.toString()==""){
                        "0"
                    }else{
                        et_wumei.text.toString()
                    }
                    var et_bianchuang=findViewById<EditText>(R.id.et_bianchuang)
                    var s_et_bianchuang=if(et_bianchuang.text.toString()==""){
                        "0"
                    }else{
                        et_bianchuang.text.toString()
                    }
                    var et_zhengti=findViewById<EditText>(R.id.et_zhengti)
                    var s_et_zhengti=if(et_zhengti.text.toString()==""){
                        "0"
                    }else{
                        et_zhengti.text.toString()
                    }

                    // Recomputed here with the same blank-to-"0" rule as countAvg rather than
                    // parsed from the label, so it matches what was shown; for example "8", "9",
                    // "" and "7" become 8+9+0+7 = 24, and 24/4.0 = 6.0.
                    var total_avg=(s_et_zhaozhuang.toDouble()+s_et_wumei.toDouble()+s_et_bianchuang.toDouble()+s_et_zhengti.toDouble())/4.0

                    // The four scores go out as the strings built above, so a blank field is sent
                    // as "0" and typed text is sent unchanged, while pjfnum gets total_avg.
                    HttpClient.getInstance().get2("pingfen", this)
                            .params("uid",AppConfig.getInstance().uid)
                            .params("zznum",s_et_zhaozhuang)
                            .params("wmnum",s_et_wumei)
                            .params("bcnum",s_et_bianchuang)
                            .params("ztphnum",s_et_zhengti)
                            .params("pjfnum",total_avg)
                            .params("videoid",videoId)
                            .execute(object : StringCallback(){
                                override fun onSuccess(response: Response<String>?) {
                                    val obj=JSON.parseObject(response!!.body())

                                    val code=obj.getInteger("code")
                                    // Only code 1 counts as success and closes the screen;
                                    // anything else, including a missing code, shows the server's
                                    // msg.
                                    if(code!=null&&code==1){
                                        ToastUtil.show("评分成功")
                                        finish()
                                    }else{
                                        ToastUtil.show(obj.getString("msg"))
                                    }
                                }
                            })
                }
    }

    /**
     * Averages the four scores, treating empty fields as 0 and always dividing by 4. For example,
     * 8, 9, empty and empty give (8+9+0+0)/4.0 = 4.25, shown as "4.25分". Text that is not a
     * number makes toDouble() throw NumberFormatException; a long run of digits does not.
     */
    private fun countAvg() {
        // Each field is read fresh from its view on every call; nothing is cached between edits.
        var et_zhaozhuang=findViewById<EditText>(R.id.et_zhaozhuang)
        var s_et_zhaozhuang=if(et_zhaozhuang.text.toString()==""){
            "0"
        }else{
            et_zhaozhuang.text.toString()
        }
        var et_wumei=findViewById<EditText>(R.id.et_wumei)
        var s_et_wumei=if(et_wumei.text.toString()==""){
            "0"
        }else{
            et_wumei.text.toString()
        }
        var et_bianchuang=findViewById<EditText>(R.id.et_bianchuang)
        var s_et_bianchuang=if(et_bianchuang.text.toString()==""){
            "0"
        }else{
            et_bianchuang.text.toString()
        }
        var et_zhengti=findViewById<EditText>(R.id.et_zhengti)
        var s_et_zhengti=if(et_zhengti.text.toString()==""){
            "0"
        }else{
            et_zhengti.text.toString()
        }
        var total_avg=(s_et_zhaozhuang.toDouble()+s_et_wumei.toDouble()+s_et_bianchuang.toDouble()+s_et_zhengti.toDouble())/4.0
        val tv_total_score=findViewById<TextView>(R.id.tv_total_score)
        // Double.toString decides the format, so whole averages keep a trailing ".0" (a sum of 24
        // shows "6.0分"); the submit check strips "分" from this text and parses it back.
        tv_total_score.text = total_avg.toString()+"分"
    }
}
