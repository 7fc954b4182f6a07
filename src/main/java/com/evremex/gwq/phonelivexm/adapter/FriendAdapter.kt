/*
 * Binds friend rows (item_friend) from the base adapter's JSON list. The "hyavatar" URL goes to
 * the avatar through the load extension, and "hynickname" goes to the name text.
 */
package com.evremex.gwq.phonelivexm.adapter

import android.widget.ImageView
import android.widget.TextView
import com.evremex.gwq.phonelivexm.R
import com.evremex.gwq.phonelivexm.base.BaseRecyclerAdapter
import com.evremex.gwq.phonelivexm.extend.load

class FriendAdapter : BaseRecyclerAdapter() {
    override fun onBindViewHolder(viewHolder: ViewHolder, position: Int) {
        // Keeps the base adapter's row click wiring before the fields are bound.
        super.onBindViewHolder(viewHolder, position)
        viewHolder.itemView.findViewById<ImageView>(R.id.iv_avatar)
            .load(viewHolder.itemView.context, list.getJSONObject(position).getString("hyavatar"))
        viewHolder.itemView.findViewById<TextView>(R.id.tv_name).text = list.getJSONObject(position).getString("hynickname")
    }

    override fun setLayoutId(): Int {
        return R.layout.item_friend
    }
}
