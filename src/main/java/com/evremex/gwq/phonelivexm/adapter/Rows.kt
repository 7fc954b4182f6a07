package com.evremex.gwq.phonelivexm.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.alibaba.fastjson.JSONObject
import com.evremex.gwq.phonelivexm.extend.load
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

// Row-binding helpers the adapters share.
internal fun View.txt(id: Int, s: CharSequence?) { findViewById<TextView>(id).text = s }

internal fun View.img(id: Int, url: String?) = findViewById<ImageView>(id).load(context, url)

// addtime is in seconds, shown like ChallengeRecordAdapter.
internal fun time(o: JSONObject): String =
    SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(Date(o.getLong("addtime") * 1000))
