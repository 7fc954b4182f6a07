/*
 * Each direct child of the inflated row gets one click handler. The handler passes the child's tag
 * to the listener and then closes the dialog. Without a listener, a tap only closes it.
 */
package com.evremex.gwq.phonelivexm.dialog

import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import com.evremex.gwq.phonelivexm.R

/** One row of share buttons; each button's tag is its type ("link" or a MobShareUtil type). */
class LiveShareDialogFragment : DialogFragment() {
    interface ActionListener {
        fun onItemClick(type: String)
    }

    private var listener: ActionListener? = null

    fun setActionListener(listener: ActionListener) {
        this.listener = listener
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The cast needs the layout's root to be a LinearLayout; otherwise this throws
        // ClassCastException.
        val row = inflater.inflate(R.layout.dialog_live_share, container, false) as LinearLayout
        // Only direct children get handlers, so a button nested deeper in the row would not
        // respond.
        for (i in 0 until row.childCount) {
            row.getChildAt(i).setOnClickListener { v ->
                listener?.onItemClick(v.tag as String)
                dismiss()
            }
        }
        return row
    }
}
