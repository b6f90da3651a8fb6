/*
 * Lists SearchBean results in item_search_village rows, showing the name and address. Each bind
 * replaces the row's click listener, and the handler forwards the layout position it reads at tap
 * time. The adapter does no filtering of its own: setList stores the list by reference, so a new
 * search means the caller replaces or refills that list and notifies the adapter.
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
import com.yw.babyowner.bean.SearchBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Search results, one community (name and address) per row. It sits in a plain RecyclerView with
 * no header, so the position handed to the listener is the list index.
 */
public class SearchVillageAdapter extends RecyclerView.Adapter<SearchVillageAdapter.ViewHolder> {

    private final Context context;
    /**
     * Starts as an empty list, so the adapter shows no rows, rather than failing, before the first
     * search result arrives.
     */
    private List<SearchBean> list = new ArrayList<>();
    private OnItemClickListener onItemClickListener;

    public SearchVillageAdapter(Context context) {
        this.context = context;
    }

    /**
     * Keeps the caller's list object; the caller notifies after changing it.
     */
    public void setList(List<SearchBean> list) {
        this.list = list;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_search_village, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, int position) {
        holder.tv_name.setText(list.get(position).getName());
        holder.tv_address.setText(list.get(position).getAddress());
        // A new listener is set on each bind; the tap reads onItemClickListener only when it
        // happens, so the listener may be set after the list is shown.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set, a tap is ignored.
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

        private final TextView tv_name;
        private final TextView tv_address;

        public ViewHolder(View itemView) {
            super(itemView);
            tv_name = itemView.findViewById(R.id.tv_name);
            tv_address = itemView.findViewById(R.id.tv_address);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
}
