package com.evremex.gwq.phonelivexm.adapter

import com.evremex.gwq.phonelivexm.R
import com.evremex.gwq.phonelivexm.base.BaseRecyclerAdapter

class ClientServiceMsgAdapter : BaseRecyclerAdapter() {
    override fun onBindViewHolder(viewHolder: ViewHolder, position: Int) {
        super.onBindViewHolder(viewHolder, position)
        val v = viewHolder.itemView
        val o = list.getJSONObject(position)
        v.txt(R.id.tv_title, o.getString("title"))
        v.txt(R.id.tv_content, o.getString("content"))
        v.txt(R.id.tv_time, time(o))
    }

    override fun setLayoutId() = R.layout.item_msg
}
