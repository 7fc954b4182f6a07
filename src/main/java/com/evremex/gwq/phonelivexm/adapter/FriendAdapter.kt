package com.evremex.gwq.phonelivexm.adapter

import com.evremex.gwq.phonelivexm.R
import com.evremex.gwq.phonelivexm.base.BaseRecyclerAdapter

class FriendAdapter : BaseRecyclerAdapter() {
    override fun onBindViewHolder(viewHolder: ViewHolder, position: Int) {
        super.onBindViewHolder(viewHolder, position)
        val o = list.getJSONObject(position)
        viewHolder.itemView.img(R.id.iv_avatar, o.getString("hyavatar"))
        viewHolder.itemView.txt(R.id.tv_name, o.getString("hynickname"))
    }

    override fun setLayoutId() = R.layout.item_friend
}
