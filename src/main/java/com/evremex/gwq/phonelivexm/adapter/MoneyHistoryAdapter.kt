package com.evremex.gwq.phonelivexm.adapter

import com.evremex.gwq.phonelivexm.R
import com.evremex.gwq.phonelivexm.base.BaseRecyclerAdapter

/** A money row (qbmx): content, amount under [amount], time. */
open class MoneyHistoryAdapter(private val amount: String = "money") : BaseRecyclerAdapter() {
    override fun onBindViewHolder(viewHolder: ViewHolder, position: Int) {
        super.onBindViewHolder(viewHolder, position)
        val v = viewHolder.itemView
        val o = list.getJSONObject(position)
        v.txt(R.id.tv_content, o.getString("content"))
        v.txt(R.id.tv_amount, o.getString(amount))
        v.txt(R.id.tv_time, time(o))
    }

    override fun setLayoutId() = R.layout.item_money
}
