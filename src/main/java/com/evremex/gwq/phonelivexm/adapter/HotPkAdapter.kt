/*
 * Open, so MyPkAdapter reuses the same binding for its rows. Each row reads thumb, title, lzname,
 * tzname and addtime from its JSON item. The two names are joined with " VS ", so "A" and "B" show
 * as "A VS B". addtime is in seconds and is multiplied by 1000 before formatting, so 120 becomes
 * 120000 ms.
 */
package com.evremex.gwq.phonelivexm.adapter

import android.widget.ImageView
import android.widget.TextView
import com.evremex.gwq.phonelivexm.R
import com.evremex.gwq.phonelivexm.base.BaseRecyclerAdapter
import com.evremex.gwq.phonelivexm.extend.load
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/** A PK row (pklist, wdpk): cover, title, the two dancers, time. */
open class HotPkAdapter : BaseRecyclerAdapter() {
    override fun onBindViewHolder(viewHolder: ViewHolder, position: Int) {
        // Keeps the base adapter's row click wiring.
        super.onBindViewHolder(viewHolder, position)
        viewHolder.itemView.findViewById<ImageView>(R.id.iv_cover)
            .load(viewHolder.itemView.context, list.getJSONObject(position).getString("thumb"))
        viewHolder.itemView.findViewById<TextView>(R.id.tv_title).text = list.getJSONObject(position).getString("title")
        viewHolder.itemView.findViewById<TextView>(R.id.tv_content).text =
            list.getJSONObject(position).getString("lzname") + " VS " + list.getJSONObject(position).getString("tzname")
        viewHolder.itemView.findViewById<TextView>(R.id.tv_time).text = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA)
            .format(Date(list.getJSONObject(position).getLong("addtime") * 1000))
    }

    override fun setLayoutId(): Int {
        return R.layout.item_pk
    }
}
