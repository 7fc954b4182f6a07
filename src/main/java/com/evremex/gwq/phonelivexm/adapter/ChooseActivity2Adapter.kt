/*
 * Binds each entry's "name" into the single TextView of item_activity. It shares that layout with
 * ChooseActivityAdapter, which differs only in reading the "hdname" key.
 */
package com.evremex.gwq.phonelivexm.adapter

import android.widget.TextView
import com.evremex.gwq.phonelivexm.R
import com.evremex.gwq.phonelivexm.base.BaseRecyclerAdapter

class ChooseActivity2Adapter : BaseRecyclerAdapter() {
    override fun onBindViewHolder(viewHolder: ViewHolder, position: Int) {
        super.onBindViewHolder(viewHolder, position)
        viewHolder.itemView.findViewById<TextView>(R.id.tv).text =
                list.getJSONObject(position).getString("name")
    }

    override fun setLayoutId(): Int {
        return R.layout.item_activity
    }
}
