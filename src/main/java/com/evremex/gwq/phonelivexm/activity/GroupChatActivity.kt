/*
 * Opens a group chat for the group id passed through forward(). onCreate first sets up the chat
 * layout with its defaults, then asks the IM SDK for that group's details. When the details
 * arrive, a ChatInfo with the id, the group name and the Group type is handed to the layout.
 */
package com.evremex.gwq.phonelivexm.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import com.evremex.gwq.phonelivexm.R
import com.evremex.gwq.phonelivexm.utils.ToastUtil
import com.tencent.imsdk.TIMConversationType
import com.tencent.imsdk.TIMGroupManager
import com.tencent.imsdk.TIMValueCallBack
import com.tencent.imsdk.ext.group.TIMGroupDetailInfoResult
import com.tencent.qcloud.tim.uikit.modules.chat.ChatLayout
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo

class GroupChatActivity : AppCompatActivity() {


    companion object {
        fun forward(context: Context, targetId: String) {
            context.startActivity(Intent(context, GroupChatActivity::class.java).putExtra("targetId", targetId))
        }
    }

    /**
     * Put in the Intent by forward() and read in onCreate.
     */
    private val targetId by lazy { intent.getStringExtra("targetId") ?: "" }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_group_chat)
        // The layout is set up at once. setChatInfo only runs later, in the asynchronous callback.
        findViewById<ChatLayout>(R.id.chat_layout).initDefault()

        val groupIdList = ArrayList<String>()
        // The SDK call takes a list of ids, so the single target id goes into a one-item list.
        groupIdList.add(targetId)

        TIMGroupManager.getInstance().getGroupInfo(groupIdList, object : TIMValueCallBack<List<TIMGroupDetailInfoResult>> {
            override fun onSuccess(infoList: List<TIMGroupDetailInfoResult>) {
                val chatInfo = ChatInfo()
                chatInfo.id = targetId
                // Only the first result is read; it matches the one id that was requested.
                chatInfo.chatName = infoList[0].groupName
                // The Group type marks the conversation as a group chat rather than a one-to-one
                // chat.
                chatInfo.type = TIMConversationType.Group
                findViewById<ChatLayout>(R.id.chat_layout).setChatInfo(chatInfo)
            }

            // On failure no ChatInfo is set, and the layout keeps only its default setup; the
            // error is shown.
            override fun onError(code: Int, desc: String) {
                ToastUtil.show(desc)
            }

        })
    }
}
