package com.evremex.gwq.phonelivexm.adapter

import com.evremex.gwq.phonelivexm.R
import com.evremex.gwq.phonelivexm.base.BaseRecyclerAdapter

/** A sponsor (zzshang logos): image and name. */
class LogoAdapter : BaseRecyclerAdapter() {
    override fun onBindViewHolder(viewHolder: ViewHolder, position: Int) {
        super.onBindViewHolder(viewHolder, position)
        val o = list.getJSONObject(position)
        viewHolder.itemView.img(R.id.iv_logo, o.getString("image"))
        viewHolder.itemView.txt(R.id.tv_name, o.getString("name"))
    }

    override fun setLayoutId() = R.layout.item_logo
}
