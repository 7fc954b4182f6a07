package com.evremex.gwq.phonelivexm.adapter

import com.evremex.gwq.phonelivexm.R
import com.evremex.gwq.phonelivexm.base.BaseRecyclerAdapter

/** A team (wdlist): avatar, name, member count and a join button. */
class WuDuiAdapter : BaseRecyclerAdapter() {
    private var onJoin: ((Int) -> Unit)? = null

    fun setOnJoinClickListener(listener: (Int) -> Unit) {
        onJoin = listener
    }

    override fun onBindViewHolder(viewHolder: ViewHolder, position: Int) {
        super.onBindViewHolder(viewHolder, position)
        val v = viewHolder.itemView
        val o = list.getJSONObject(position)
        v.img(R.id.iv_avatar, o.getString("avatar"))
        v.txt(R.id.tv_name, o.getString("name"))
        v.txt(R.id.tv_num, o.getString("num") + "人")
        v.findViewById<android.view.View>(R.id.btn_join).setOnClickListener { onJoin?.invoke(viewHolder.adapterPosition) }
    }

    override fun setLayoutId() = R.layout.item_wudui
}
