package com.evremex.gwq.phonelivexm.adapter

import com.evremex.gwq.phonelivexm.R
import com.evremex.gwq.phonelivexm.base.BaseRecyclerAdapter

/** A gift row (wdlw, giftorder): icon, who sent which gift, time. */
open class MyGiftAdapter : BaseRecyclerAdapter() {
    override fun onBindViewHolder(viewHolder: ViewHolder, position: Int) {
        super.onBindViewHolder(viewHolder, position)
        val v = viewHolder.itemView
        val o = list.getJSONObject(position)
        v.img(R.id.iv_icon, o.getString("gifticon"))
        v.txt(R.id.tv_content, o.getString("username") + " 送出 " + o.getString("giftname"))
        v.txt(R.id.tv_time, time(o))
    }

    override fun setLayoutId() = R.layout.item_gift_msg
}
