/*
 * Shows the waiting overlay in parent until its close button removes it. updateChallenge swaps the
 * tv_wait text when the answer arrives. videoId and data are only held here for callers to read
 * back.
 */
package com.evremex.gwq.phonelivexm.dialog

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.evremex.gwq.phonelivexm.R

/** Overlay in parent while the challenge (video [videoId], PK [data]) waits for its answer. */
class SendChallengeDialog(context: Context, private val parent: ViewGroup, val videoId: String, val data: String?) {
    private val view = LayoutInflater.from(context).inflate(R.layout.dialog_send_challenge, parent, false)

    fun show() {
        view.findViewById<View>(R.id.tv_close).setOnClickListener { parent.removeView(view) }
        parent.addView(view)
    }

    /** 1 accepted, 2 refused. */
    fun updateChallenge(state: Int) {
        // Any other state returns before touching the view, so the waiting text stays as it is.
        val res = when (state) { 1 -> R.string.challenge_accepted; 2 -> R.string.challenge_refused; else -> return }
        view.findViewById<TextView>(R.id.tv_wait).setText(res)
    }
}
