/*
 * Turns incoming IM answers to a challenge into EventBus events. After register, any new message
 * whose first element's text is exactly one of the two answer forms posts Accept or Refuse.
 */
package com.evremex.gwq.phonelivexm.im

import com.evremex.gwq.phonelivexm.bean.ChallengeState
import com.tencent.imsdk.TIMManager
import com.tencent.imsdk.TIMMessage
import com.tencent.imsdk.TIMMessageListener
import org.greenrobot.eventbus.EventBus

/** The app's IM listener. The answer to the "%pk:<pkid>%" notice is "%pkok:<pkid>%" (accepted) or "%pkno:<pkid>%" (refused). */
object ImMessageListener : TIMMessageListener {
    private val answer = Regex("%pk(ok|no):[^%]*%")

    @JvmStatic
    fun register() = TIMManager.getInstance().addMessageListener(this)

    override fun onNewMessages(msgs: List<TIMMessage>): Boolean {
        for (m in msgs) {
            // The message is skipped when it has no first element or no text, or when text
            // surrounds the pattern, because matchEntire needs the whole string to match.
            val r = answer.matchEntire(m.getElement(0)?.text ?: continue) ?: continue
            // groupValues[1] holds ok or no; the pkid after the colon is not used.
            EventBus.getDefault().post(if (r.groupValues[1] == "ok") ChallengeState.Accept else ChallengeState.Refuse)
        }
        return false
    }
}
