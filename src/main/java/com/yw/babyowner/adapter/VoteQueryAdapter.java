/*
 * Shows vote entries in item_vote_query rows, reusing FundDetailBean for each entry and reading
 * only its name, shown as the title, and its time. A fresh click listener is set on every bind,
 * and it forwards the layout position to the OnItemClickListener. setList keeps the caller's list
 * itself, so paging code that appends to it must notify the adapter afterwards.
 */
package com.yw.babyowner.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.yw.babyowner.R;
import com.yw.babyowner.bean.FundDetailBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of the vote list: title and time.
 */
public class VoteQueryAdapter extends RecyclerView.Adapter<VoteQueryAdapter.ViewHolder> {

    /**
     * Typed to FundDetailBean, so the caller can reach a vote entry's id and money fields, though
     * this adapter does not show them.
     */
    private List<FundDetailBean> list = new ArrayList<>();
    private final Context context;
    private OnItemClickListener onItemClickListener;

    public VoteQueryAdapter(Context context) {
        this.context = context;
    }

    public void setList(List<FundDetailBean> list) {
        this.list = list;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_vote_query, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, int position) {
        // Only the name and time are bound; the money field stays unused in this row.
        FundDetailBean bean = list.get(position);
        holder.tv_name.setText(bean.getName());
        holder.tv_time.setText(bean.getTime());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A listener that indexes its list subtracts one: a tap on the third row reports
                // 3, which is list.get(2).
                if (onItemClickListener != null) {
                    // The layout position counts the XRecyclerView's refresh header, so the first
                    // row reports 1.
                    onItemClickListener.onItemClick(holder.itemView, holder.getLayoutPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        private final TextView tv_name;
        private final TextView tv_time;

        public ViewHolder(View itemView) {
            super(itemView);
            tv_name = itemView.findViewById(R.id.tv_name);
            tv_time = itemView.findViewById(R.id.tv_time);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View itemView, int position);
    }
}
