/*
 * Both buttons remove the overlay from parent. Try again then also posts a ChallengeAgain event on
 * the default EventBus for whichever subscriber starts a new challenge.
 */
package com.evremex.gwq.phonelivexm.dialog

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.evremex.gwq.phonelivexm.R
import org.greenrobot.eventbus.EventBus

/** Overlay in parent after a refusal; its button posts ChallengeAgain and closes it. */
class HasRefuseChallengeDialog(context: Context, private val parent: ViewGroup) {
    /**
     * An empty marker: subscribers match on its type, so the event carries no data.
     */
    class ChallengeAgain

    private val view = LayoutInflater.from(context).inflate(R.layout.dialog_has_refuse_challenge, parent, false)

    fun show() {
        view.findViewById<View>(R.id.tv_close).setOnClickListener { parent.removeView(view) }
        view.findViewById<View>(R.id.tv_again).setOnClickListener {
            parent.removeView(view)
            // Posted after removal, so a subscriber that opens a new overlay does not find this
            // one still in parent.
            EventBus.getDefault().post(ChallengeAgain())
        }
        parent.addView(view)
    }
}
