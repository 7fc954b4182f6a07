/*
 * Open, so PersonHomeLikeVideoAdapter reuses the binding. The cover comes from thumb through load,
 * and the title is shown as is.
 */
package com.evremex.gwq.phonelivexm.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.evremex.gwq.phonelivexm.R
import com.evremex.gwq.phonelivexm.base.BaseRecyclerAdapter
import com.evremex.gwq.phonelivexm.extend.load

/** A work (grzy spinfo; likevideo rows too): square cover, title, a PK mark when ispk is 1. */
open class PersonHomeVideoAdapter : BaseRecyclerAdapter() {
    override fun onBindViewHolder(viewHolder: ViewHolder, position: Int) {
        super.onBindViewHolder(viewHolder, position)
        viewHolder.itemView.findViewById<ImageView>(R.id.iv_cover)
            .load(viewHolder.itemView.context, list.getJSONObject(position).getString("thumb"))
        viewHolder.itemView.findViewById<TextView>(R.id.tv_title).text = list.getJSONObject(position).getString("title")
        // getIntValue gives 0 for a missing ispk, so such rows hide the mark. Visibility is set on
        // every bind, so a recycled row never keeps the previous row's mark.
        viewHolder.itemView.findViewById<View>(R.id.tv_pk).visibility =
            if (list.getJSONObject(position).getIntValue("ispk") == 1) View.VISIBLE else View.GONE
    }

    override fun setLayoutId(): Int {
        return R.layout.item_work
    }
}
