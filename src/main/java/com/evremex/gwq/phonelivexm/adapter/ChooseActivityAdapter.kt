/*
 * Binds each entry's "hdname" into the single TextView of item_activity. It shares that layout
 * with ChooseActivity2Adapter, which reads "name" instead.
 */
package com.evremex.gwq.phonelivexm.adapter

import android.widget.TextView
import com.evremex.gwq.phonelivexm.R
import com.evremex.gwq.phonelivexm.base.BaseRecyclerAdapter

class ChooseActivityAdapter : BaseRecyclerAdapter() {
    override fun onBindViewHolder(viewHolder: ViewHolder, position: Int) {
        super.onBindViewHolder(viewHolder, position)
        viewHolder.itemView.findViewById<TextView>(R.id.tv).text =
                list.getJSONObject(position).getString("hdname")
    }

    override fun setLayoutId(): Int {
        return R.layout.item_activity
    }
}
