/*
 * Binds message rows (item_msg) from the base adapter's JSON list: title, content and time.
 * addtime is taken as seconds and multiplied by 1000 for Date. For example, 60 becomes 60000 ms,
 * one minute after the epoch, formatted in the device time zone.
 */
package com.evremex.gwq.phonelivexm.adapter

import android.widget.TextView
import com.evremex.gwq.phonelivexm.R
import com.evremex.gwq.phonelivexm.base.BaseRecyclerAdapter
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class ClientServiceMsgAdapter : BaseRecyclerAdapter() {
    override fun onBindViewHolder(viewHolder: ViewHolder, position: Int) {
        // Keeps the base adapter's row click wiring.
        super.onBindViewHolder(viewHolder, position)
        viewHolder.itemView.findViewById<TextView>(R.id.tv_title).text = list.getJSONObject(position).getString("title")
        viewHolder.itemView.findViewById<TextView>(R.id.tv_content).text = list.getJSONObject(position).getString("content")
        viewHolder.itemView.findViewById<TextView>(R.id.tv_time).text = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA)
            .format(Date(list.getJSONObject(position).getLong("addtime") * 1000))
    }

    override fun setLayoutId(): Int {
        return R.layout.item_msg
    }
}
