/*
 * Binds each entry of the base adapter's JSON list into an item_activity_list row. The name,
 * title, count and icon come straight from the entry's fields. Below them, up to three video cards
 * are filled from the entry's "vdinfo" array. Every card is first hidden and then shown again only
 * when the array is long enough to fill it.
 */
package com.evremex.gwq.phonelivexm.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.support.v7.widget.CardView
import com.evremex.gwq.phonelivexm.R
import com.evremex.gwq.phonelivexm.base.BaseRecyclerAdapter
import com.evremex.gwq.phonelivexm.custom.SquareRoundedImageView
import com.evremex.gwq.phonelivexm.extend.load

class ActivityAdapter : BaseRecyclerAdapter() {
    /**
     * Each field re-reads list.getJSONObject(position), so position must lie inside the list the
     * base adapter holds.
     */
    override fun onBindViewHolder(viewHolder: ViewHolder, position: Int) {
        super.onBindViewHolder(viewHolder, position)
        val itemView = viewHolder.itemView
        itemView.findViewById<TextView>(R.id.tv_activity_name).text =
                list.getJSONObject(position).getString("hdname")
        itemView.findViewById<TextView>(R.id.tv_activity_title).text =
                list.getJSONObject(position).getString("hdtitle")
        itemView.findViewById<TextView>(R.id.tv_count).text =
                list.getJSONObject(position).getString("count")
        itemView.findViewById<ImageView>(R.id.iv_icon).load(
                itemView.context,
                list.getJSONObject(position).getString("images")
        )
        // Each size threshold reveals and fills one more card. With 2 entries, cards 1 and 2 are
        // filled and card 3 stays hidden, even in a row view that showed it before. Entries past
        // the third are never shown.
        val array = list.getJSONObject(position).getJSONArray("vdinfo")
        // INVISIBLE, unlike GONE, keeps each hidden card's space in the row, so the row height
        // does not depend on how many videos an entry has.
        itemView.findViewById<CardView>(R.id.cv_video_1).visibility = View.INVISIBLE
        itemView.findViewById<CardView>(R.id.cv_video_2).visibility = View.INVISIBLE
        itemView.findViewById<CardView>(R.id.cv_video_3).visibility = View.INVISIBLE
        if (array.size >= 1) {
            itemView.findViewById<CardView>(R.id.cv_video_1).visibility = View.VISIBLE
            itemView.findViewById<SquareRoundedImageView>(R.id.iv_cover1).load(
                    itemView.context,
                    array.getJSONObject(0).getString("thumb")
            )
            itemView.findViewById<TextView>(R.id.tv_video_name1).text =
                    array.getJSONObject(0).getString("title")
        }
        if (array.size >= 2) {
            itemView.findViewById<CardView>(R.id.cv_video_2).visibility = View.VISIBLE
            itemView.findViewById<SquareRoundedImageView>(R.id.iv_cover2).load(
                    itemView.context,
                    array.getJSONObject(1).getString("thumb")
            )
            itemView.findViewById<TextView>(R.id.tv_video_name2).text =
                    array.getJSONObject(1).getString("title")
        }
        if (array.size >= 3) {
            itemView.findViewById<CardView>(R.id.cv_video_3).visibility = View.VISIBLE
            itemView.findViewById<SquareRoundedImageView>(R.id.iv_cover3).load(
                    itemView.context,
                    array.getJSONObject(2).getString("thumb")
            )
            itemView.findViewById<TextView>(R.id.tv_video_name3).text =
                    array.getJSONObject(2).getString("title")
        }
    }

    /**
     * Layout used for every row; each id looked up in onBindViewHolder must exist in it.
     */
    override fun setLayoutId(): Int {
        return R.layout.item_activity_list
    }
}
