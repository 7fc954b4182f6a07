/*
 * Keeps the selected index itself and colours rows from it when they are bound. setSelectPosition
 * redraws every row, so both the old and the new tab are recoloured. setOnItemClickListener wraps
 * the caller's listener, so the selection changes before that listener runs; passing null still
 * selects on tap.
 */
package com.evremex.gwq.phonelivexm.adapter

import android.widget.TextView
import com.evremex.gwq.phonelivexm.R
import com.evremex.gwq.phonelivexm.base.BaseRecyclerAdapter

/** Category tabs (fenleiinfo); the selected one is red. A tap selects, then calls the listener. */
class SortAdapter : BaseRecyclerAdapter() {
    /**
     * Starts at 0, so the first tab is red before any tap. The index is not checked against the
     * list size.
     */
    private var selected = 0
    val selectPosition: Int get() = selected

    fun setSelectPosition(position: Int) {
        selected = position
        notifyDataSetChanged()
    }

    override fun setOnItemClickListener(listener: OnItemClickListener?) {
        // The wrapper calls setSelectPosition first, so the listener can read selectPosition and
        // get the tapped index.
        super.setOnItemClickListener(OnItemClickListener { setSelectPosition(it); listener?.onItemClick(it) })
    }

    override fun onBindViewHolder(viewHolder: ViewHolder, position: Int) {
        super.onBindViewHolder(viewHolder, position)
        viewHolder.itemView.findViewById<TextView>(R.id.tv_name).text = list.getJSONObject(position).getString("name")
        // ARGB colours: opaque red for the selected tab, opaque grey for the rest. Both are set on
        // every bind, so recycled rows lose the old highlight.
        viewHolder.itemView.findViewById<TextView>(R.id.tv_name)
            .setTextColor(if (position == selected) 0xFFFF1B1B.toInt() else 0xFF999999.toInt())
    }

    override fun setLayoutId(): Int {
        return R.layout.item_sort
    }
}
