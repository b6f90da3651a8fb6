/*
 * Lists NoticeBean notices in item_home_notice rows, each showing the title and time. Unlike the
 * adapters that attach a handler in onCreateViewHolder, this one sets a fresh click listener on
 * every bind, which replaces the one left over from the holder's previous row. A tap goes to the
 * registered OnItemClickListener with the row view and its layout position.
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
import com.yw.babyowner.bean.NoticeBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Notice rows with title and time.
 */
public class HomeNoticeAdapter extends RecyclerView.Adapter<HomeNoticeAdapter.ViewHolder> {

    /**
     * Private, so changes reach the adapter only through the list object handed to setList.
     */
    private List<NoticeBean> list = new ArrayList<>();
    private final Context context;

    private OnItemClickListener onItemClickListener;

    public HomeNoticeAdapter(Context context) {
        this.context = context;
    }

    /**
     * Keeps the caller's list object itself, so the caller must notify the adapter after changing
     * it.
     */
    public void setList(List<NoticeBean> list) {
        this.list = list;
    }

    /**
     * May be called at any time, because taps read this field only when they happen.
     */
    public void setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_home_notice, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, int position) {
        holder.tv_title.setText(list.get(position).getTitle());
        holder.tv_time.setText(list.get(position).getTime());
        // This runs on each bind, and a View keeps only its latest click listener, so the holder
        // never fires for an old row.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The layout position counts any header the list puts in front of the rows.
                if (onItemClickListener != null) {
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

        private final TextView tv_title;
        private final TextView tv_time;

        public ViewHolder(View itemView) {
            super(itemView);
            tv_title = itemView.findViewById(R.id.tv_title);
            tv_time = itemView.findViewById(R.id.tv_time);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View itemView, int position);
    }
}
