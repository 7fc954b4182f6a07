/*
 * Binds team rows and gives each join button its own handler next to the base adapter's row click.
 * The member count is num followed by a fixed suffix, so "12" shows as "12人".
 */
package com.evremex.gwq.phonelivexm.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.evremex.gwq.phonelivexm.R
import com.evremex.gwq.phonelivexm.base.BaseRecyclerAdapter
import com.evremex.gwq.phonelivexm.extend.load

/** A team (wdlist): avatar, name, member count and a join button. */
class WuDuiAdapter : BaseRecyclerAdapter() {
    /**
     * Stays null until setOnJoinClickListener is called, and join taps do nothing before then.
     */
    private var onJoin: ((Int) -> Unit)? = null

    fun setOnJoinClickListener(listener: (Int) -> Unit) {
        onJoin = listener
    }

    override fun onBindViewHolder(viewHolder: ViewHolder, position: Int) {
        super.onBindViewHolder(viewHolder, position)
        viewHolder.itemView.findViewById<ImageView>(R.id.iv_avatar)
            .load(viewHolder.itemView.context, list.getJSONObject(position).getString("avatar"))
        viewHolder.itemView.findViewById<TextView>(R.id.tv_name).text = list.getJSONObject(position).getString("name")
        viewHolder.itemView.findViewById<TextView>(R.id.tv_num).text = list.getJSONObject(position).getString("num") + "人"
        // Reads the row's adapter position at tap time, so it stays correct after inserts or
        // moves. The value is NO_POSITION (-1) for a row being removed.
        viewHolder.itemView.findViewById<View>(R.id.btn_join).setOnClickListener { onJoin?.invoke(viewHolder.adapterPosition) }
    }

    override fun setLayoutId(): Int {
        return R.layout.item_wudui
    }
}
