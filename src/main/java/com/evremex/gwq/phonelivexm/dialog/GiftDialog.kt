/*
 * Inflates dialog_gift once per dialog. show wires a four-column grid, the selection, closing on
 * tap and the send button, adds the view to parent, and then fetches the gifts with get2
 * "giftlist". The grid adapter keeps the selected index, which is -1 at start. send checks it and
 * then posts uid, pkid and the chosen gift's id. Both replies are JSON where code 1 means success
 * and msg carries the error text.
 */
package com.evremex.gwq.phonelivexm.dialog

import android.content.Context
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.alibaba.fastjson.JSON
import com.evremex.gwq.phonelivexm.AppConfig
import com.evremex.gwq.phonelivexm.R
import com.evremex.gwq.phonelivexm.base.BaseRecyclerAdapter
import com.evremex.gwq.phonelivexm.extend.load
import com.evremex.gwq.phonelivexm.http.HttpClient
import com.evremex.gwq.phonelivexm.utils.ToastUtil
import com.lzy.okgo.callback.StringCallback
import com.lzy.okgo.model.Response

/** Overlay in parent: the gift grid (giftlist) and a send button (sendgift for the PK). A tap outside closes it. */
class GiftDialog(private val context: Context, private val parent: ViewGroup, private val pkid: String) {
    private val view = LayoutInflater.from(context).inflate(R.layout.dialog_gift, parent, false)
    private val adapter = GiftAdapter()

    fun show() {
        val rv = view.findViewById<RecyclerView>(R.id.recyclerView_gift)
        rv.layoutManager = GridLayoutManager(context, 4)
        rv.adapter = adapter
        // Redraws every row after a selection, so only the new choice keeps the tint.
        adapter.setOnItemClickListener { pos ->
            adapter.selected = pos
            adapter.notifyDataSetChanged()
        }
        // A tap that reaches the root view removes the whole overlay from parent.
        view.setOnClickListener { parent.removeView(view) }
        view.findViewById<View>(R.id.tv_send).setOnClickListener { send() }
        // The view is added before the list arrives, so the grid shows empty until the reply fills
        // it.
        parent.addView(view)
        HttpClient.getInstance().get2("giftlist", this).execute(object : StringCallback() {
            override fun onSuccess(response: Response<String>) {
                val o = JSON.parseObject(response.body())
                // getInteger gives an Integer, so a missing code counts as failure. Any code other
                // than 1 shows the server's msg and leaves the grid empty.
                if (o.getInteger("code") == 1) adapter.list = o.getJSONArray("data") else ToastUtil.show(o.getString("msg"))
            }
        })
    }

    private fun send() {
        // Fails while selected is -1, and also for an index past a shorter list. For 8 gifts, the
        // valid range is 0..7.
        if (adapter.selected !in 0 until adapter.itemCount) {
            ToastUtil.show(R.string.gift_choose)
            return
        }
        // uid is read from preferences at send time, and the gift id comes from the selected row
        // of the same list the grid shows.
        HttpClient.getInstance().get2("sendgift", this)
            .params("uid", AppConfig.getInstance().uid)
            .params("pkid", pkid)
            .params("giftid", adapter.list.getJSONObject(adapter.selected).getString("id"))
            .execute(object : StringCallback() {
                override fun onSuccess(response: Response<String>) {
                    val o = JSON.parseObject(response.body())
                    if (o.getInteger("code") == 1) {
                        ToastUtil.show(R.string.gift_sent)
                        // Closes only on success; on failure the overlay stays open with the same
                        // selection, so the user can send again.
                        parent.removeView(view)
                    } else {
                        ToastUtil.show(o.getString("msg"))
                    }
                }
            })
    }

    private class GiftAdapter : BaseRecyclerAdapter() {
        /**
         * -1 means no gift chosen; any tap sets it to that row's position.
         */
        var selected = -1

        override fun onBindViewHolder(viewHolder: ViewHolder, position: Int) {
            super.onBindViewHolder(viewHolder, position)
            val item = viewHolder.itemView
            val gift = list.getJSONObject(position)
            item.findViewById<ImageView>(R.id.iv_icon).load(item.context, gift.getString("gifticon"))
            item.findViewById<TextView>(R.id.tv_name).text = gift.getString("giftname")
            item.findViewById<TextView>(R.id.tv_coin).text = gift.getString("needcoin")
            // 0x40FF1B1B is ARGB, a faint red at alpha 0x40. Other rows get 0, fully transparent,
            // which also clears the tint on recycled rows.
            item.setBackgroundColor(if (position == selected) 0x40FF1B1B else 0)
        }

        override fun setLayoutId() = R.layout.item_gift
    }
}
