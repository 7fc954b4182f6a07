/*
 * Opens a one-to-one chat screen built on the Tencent IM UI kit's ChatLayout. Callers go through
 * forward, which puts the target ID and nickname in the intent. onCreate loads the layout's
 * defaults, hides the title bar's right icon, and gives the layout a C2C ChatInfo built from those
 * two extras.
 */
package com.evremex.gwq.phonelivexm.activity

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.view.View

import com.evremex.gwq.phonelivexm.R
import com.tencent.imsdk.TIMConversationType
import com.tencent.qcloud.tim.uikit.modules.chat.ChatLayout
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo

/**
 * 对话界面，展示消息列表以及消息收发界面
 */
class ConversationActivity : AppCompatActivity() {

    /**
     * The target and nickname go in the intent, so each instance keeps the ones it was opened
     * with.
     */
    companion object {
        fun forward(context: Context, targetId: String, nickname: String) {
            context.startActivity(Intent(context, ConversationActivity::class.java).putExtra("targetId", targetId).putExtra("nickname", nickname))
        }
    }

    /**
     * 目标ID
     */
    private val targetId by lazy { intent.getStringExtra("targetId") ?: "" }

    /**
     * 昵称
     */
    private val nickname by lazy { intent.getStringExtra("nickname") ?: "" }

    @SuppressLint("DefaultLocale")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_conversation)
        findViewById<ChatLayout>(R.id.chat_layout).initDefault()
        findViewById<ChatLayout>(R.id.chat_layout).getTitleBar().rightIcon.visibility = View.GONE
        val chatInfo = ChatInfo()
        // Reading targetId here triggers the lazy lookup, and a missing extra gives an empty
        // string rather than null.
        chatInfo.id = targetId
        chatInfo.chatName = nickname
        // C2C marks the conversation as one-to-one rather than a group.
        chatInfo.type = TIMConversationType.C2C
        findViewById<ChatLayout>(R.id.chat_layout).setChatInfo(chatInfo)
    }
}
