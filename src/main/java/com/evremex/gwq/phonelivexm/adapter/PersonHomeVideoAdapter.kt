package com.evremex.gwq.phonelivexm.adapter

import android.view.View
import com.evremex.gwq.phonelivexm.R
import com.evremex.gwq.phonelivexm.base.BaseRecyclerAdapter

/** A work (grzy spinfo; likevideo rows too): square cover, title, a PK mark when ispk is 1. */
open class PersonHomeVideoAdapter : BaseRecyclerAdapter() {
    override fun onBindViewHolder(viewHolder: ViewHolder, position: Int) {
        super.onBindViewHolder(viewHolder, position)
        val v = viewHolder.itemView
        val o = list.getJSONObject(position)
        v.img(R.id.iv_cover, o.getString("thumb"))
        v.txt(R.id.tv_title, o.getString("title"))
        v.findViewById<View>(R.id.tv_pk).visibility = if (o.getIntValue("ispk") == 1) View.VISIBLE else View.GONE
    }

    override fun setLayoutId() = R.layout.item_work
}
