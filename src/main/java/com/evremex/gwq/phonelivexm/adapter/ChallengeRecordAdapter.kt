/*
 * Binds challenge entries into item_challenge_record rows. Each row shows the "tzimg" avatar, the
 * "tzname" value followed by a fixed suffix, and the "addtime" value formatted as a date and time.
 */
package com.evremex.gwq.phonelivexm.adapter

import android.widget.TextView
import com.makeramen.roundedimageview.RoundedImageView
import com.evremex.gwq.phonelivexm.R
import com.evremex.gwq.phonelivexm.base.BaseRecyclerAdapter
import com.evremex.gwq.phonelivexm.extend.load
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class ChallengeRecordAdapter : BaseRecyclerAdapter() {
    override fun onBindViewHolder(viewHolder: ViewHolder, position: Int) {
        super.onBindViewHolder(viewHolder, position)
        viewHolder.itemView.findViewById<RoundedImageView>(R.id.iv_avatar)
            .load(viewHolder.itemView.context, list.getJSONObject(position).getString("tzimg"))
        viewHolder.itemView.findViewById<TextView>(R.id.tv_content).text =
            list.getJSONObject(position).getString("tzname") + "向你发起挑战"
        // addtime is treated as seconds and multiplied by 1000 to get the milliseconds Date
        // expects; for example, 60 becomes 60000. A new formatter is built on every bind, and it
        // uses the device's default time zone.
        viewHolder.itemView.findViewById<TextView>(R.id.tv_time).text = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA)
            .format(Date(list.getJSONObject(position).getLong("addtime") * 1000))
    }

    override fun setLayoutId(): Int {
        return R.layout.item_challenge_record
    }
}
