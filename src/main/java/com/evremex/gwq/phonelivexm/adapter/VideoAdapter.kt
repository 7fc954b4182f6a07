/*
 * Binds video rows (item_video) from the base adapter's JSON list. Cover, title and likes come
 * straight from the item, and likes is shown as the raw string. The owner's avatar and name come
 * from the nested "userinfo" object.
 */
package com.evremex.gwq.phonelivexm.adapter

import android.widget.ImageView
import android.widget.TextView
import com.evremex.gwq.phonelivexm.R
import com.evremex.gwq.phonelivexm.base.BaseRecyclerAdapter
import com.evremex.gwq.phonelivexm.extend.load

/** A video object: cover, title, owner's avatar and name, likes. */
class VideoAdapter : BaseRecyclerAdapter() {
    override fun onBindViewHolder(viewHolder: ViewHolder, position: Int) {
        super.onBindViewHolder(viewHolder, position)
        viewHolder.itemView.findViewById<ImageView>(R.id.iv_cover)
            .load(viewHolder.itemView.context, list.getJSONObject(position).getString("thumb"))
        viewHolder.itemView.findViewById<TextView>(R.id.tv_title).text = list.getJSONObject(position).getString("title")
        // The safe call gives load a null URL when userinfo is absent, and the row still binds.
        viewHolder.itemView.findViewById<ImageView>(R.id.iv_avatar)
            .load(viewHolder.itemView.context, list.getJSONObject(position).getJSONObject("userinfo")?.getString("avatar"))
        // Same safe call: with no userinfo, the name text is set to null, which shows as empty.
        viewHolder.itemView.findViewById<TextView>(R.id.tv_name).text = list.getJSONObject(position).getJSONObject("userinfo")?.getString("user_nicename")
        viewHolder.itemView.findViewById<TextView>(R.id.tv_likes).text = list.getJSONObject(position).getString("likes")
    }

    override fun setLayoutId(): Int {
        return R.layout.item_video
    }
}
