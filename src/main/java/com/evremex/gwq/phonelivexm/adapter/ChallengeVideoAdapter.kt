/*
 * Binds challenge video entries into item_challenge_video rows. Each row shows a "tzthumb" cover
 * and a state label whose text and background colour depend on the entry's "type".
 */
package com.evremex.gwq.phonelivexm.adapter

import android.widget.ImageView
import android.widget.TextView
import com.evremex.gwq.phonelivexm.R
import com.evremex.gwq.phonelivexm.base.BaseRecyclerAdapter
import com.evremex.gwq.phonelivexm.extend.load

class ChallengeVideoAdapter : BaseRecyclerAdapter() {
    override fun onBindViewHolder(viewHolder: ViewHolder, position: Int) {
        super.onBindViewHolder(viewHolder, position)
        viewHolder.itemView.findViewById<ImageView>(R.id.iv_cover)
            .load(viewHolder.itemView.context, list.getJSONObject(position).getString("tzthumb"))
        // Only a type of exactly 1 gets the first label. Any other value, including a missing one
        // (getInteger returns null), falls through to the second label.
        if (list.getJSONObject(position).getInteger("type") == 1) {
            viewHolder.itemView.findViewById<TextView>(R.id.tv_state).text = "发起者"
            // The ARGB literal is larger than Int.MAX_VALUE, so Kotlin types it as Long. toInt()
            // keeps the same 32 bits, giving the opaque colour that setBackgroundColor needs.
            viewHolder.itemView.findViewById<TextView>(R.id.tv_state).setBackgroundColor(0xFFE8105E.toInt())
        } else {
            viewHolder.itemView.findViewById<TextView>(R.id.tv_state).text = "挑战者"
            viewHolder.itemView.findViewById<TextView>(R.id.tv_state).setBackgroundColor(0xFFFFC517.toInt())
        }
    }

    override fun setLayoutId(): Int {
        return R.layout.item_challenge_video
    }
}
