package com.evremex.gwq.phonelivexm.adapter

import com.evremex.gwq.phonelivexm.R
import com.evremex.gwq.phonelivexm.base.BaseRecyclerAdapter

/** A video object: cover, title, owner's avatar and name, likes. */
class VideoAdapter : BaseRecyclerAdapter() {
    override fun onBindViewHolder(viewHolder: ViewHolder, position: Int) {
        super.onBindViewHolder(viewHolder, position)
        val v = viewHolder.itemView
        val o = list.getJSONObject(position)
        val u = o.getJSONObject("userinfo")
        v.img(R.id.iv_cover, o.getString("thumb"))
        v.txt(R.id.tv_title, o.getString("title"))
        v.img(R.id.iv_avatar, u?.getString("avatar"))
        v.txt(R.id.tv_name, u?.getString("user_nicename"))
        v.txt(R.id.tv_likes, o.getString("likes"))
    }

    override fun setLayoutId() = R.layout.item_video
}
