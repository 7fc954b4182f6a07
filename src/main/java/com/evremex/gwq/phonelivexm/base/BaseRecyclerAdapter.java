/*
 * Subclasses give only the row layout and call super in onBindViewHolder to get click handling;
 * they read rows through getList. setList swaps the whole array and redraws every row. The list
 * starts empty, so the count is 0 before data arrives.
 */
package com.evremex.gwq.phonelivexm.base;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSONArray;

/**
 * An adapter over a JSON array, one row per item, inflated from setLayoutId().
 */
public abstract class BaseRecyclerAdapter extends RecyclerView.Adapter<BaseRecyclerAdapter.ViewHolder> {
    private JSONArray mList = new JSONArray();
    private OnItemClickListener mOnItemClickListener;

    public JSONArray getList() {
        return mList;
    }

    public void setList(JSONArray list) {
        // Replaces the array reference; changes made later directly to that array show only after
        // another notify call.
        mList = list;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(setLayoutId(), parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, int position) {
        // A new listener is set on each bind, replacing the one a recycled row had.
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Position and listener are both read at click time, not bind time. A listener set
                // after binding still gets the clicks, and moved rows report their current index.
                if (mOnItemClickListener != null) mOnItemClickListener.onItemClick(viewHolder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * Returns the layout resource inflated for every row; there is one view type, so all rows
     * share it.
     */
    public abstract int setLayoutId();

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ViewHolder(View itemView) {
            super(itemView);
        }
    }
}
