/*
 * Covers the friend list, one-to-one conversations and group chats, all backed by the server's im
 * endpoints. Tapping a friend opens a conversation titled with the friend's name and filled with
 * its history. A search on the list narrows the rows, and cancel closes the screen. A sent message
 * reaches the server's history, and a message the server pushes in appears after it in the chat
 * list.
 */
package com.evremex.gwq.phonelivexm.activity

import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import com.evremex.gwq.phonelivexm.R
import com.evremex.gwq.phonelivexm.ServerTest
import com.tencent.qcloud.tim.uikit.modules.chat.ChatLayout
import org.junit.Assert.*
import org.junit.Test

class ChatTest : ServerTest() {
    /**
     * Reads every message row of the chat list as text; each child must be a TextView, or the cast
     * fails.
     */
    fun ChatLayout.texts() = (0 until list.childCount).map { (list.getChildAt(it) as TextView).text.toString() }

    @Test
    fun friendsSearchAndTapOpensConversation() {
        val a = launch<FriendListActivity>()
        val rv = a.findViewById<RecyclerView>(R.id.recyclerView)
        // The tap starts the conversation screen, which follow picks up below; the row count is
        // checked only afterwards.
        tapRow(rv, 0)
        assertEquals(2, rv.adapter!!.itemCount)
        val c = follow<ConversationActivity>(a).findViewById<ChatLayout>(R.id.chat_layout)
        assertEquals("阿强", c.titleBar.title.text.toString())
        assertEquals(listOf("今晚一起练舞吗？"), c.texts())
        // The filter runs on the IME search action, so setting the text alone would leave the list
        // unchanged.
        a.findViewById<EditText>(R.id.et_search).run { setText("李"); onEditorAction(EditorInfo.IME_ACTION_SEARCH) }
        settle()
        tapRow(rv, 0)
        assertEquals(1, rv.adapter!!.itemCount)
        assertEquals("李姐", rv.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<TextView>(R.id.tv_name).text.toString())
        a.findViewById<View>(R.id.tv_cancel).performClick()
        assertTrue(a.isFinishing)
    }

    @Test
    fun sendAndReceiveOneToOne() {
        val c = open<ConversationActivity> { ConversationActivity.forward(it, "3", "李姐") }.findViewById<ChatLayout>(R.id.chat_layout)
        c.input.setText("好的")
        c.send.performClick()
        settle()
        // The first history entry between user 1 and peer 3 is the text just sent, so the send
        // reached the server.
        assertEquals("好的", call("/im/history?uid=3&peer=1&type=c2c").getJSONArray("messages").getJSONObject(0)["text"])
        // Peer 3 answers through the server, and until waits for the layout to show the reply
        // after the sent text.
        call("/im/send?from=3&to=1&type=c2c&text=OK")
        assertTrue(until { c.texts() == listOf("好的", "OK") })
    }

    @Test
    fun groupTitledByName() {
        fun g(id: String) = open<GroupChatActivity> { GroupChatActivity.forward(it, id) }.findViewById<ChatLayout>(R.id.chat_layout)
        val c = g("g1")
        assertEquals("舞友群", c.titleBar.title.text.toString())
        assertEquals(listOf("周六广场集合"), c.texts())
        // An unknown group id leaves the title empty and does not fail the screen.
        assertEquals("", g("g9").titleBar.title.text.toString())
    }
}
