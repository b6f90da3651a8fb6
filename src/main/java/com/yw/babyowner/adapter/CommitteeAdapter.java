/*
 * Binds a list of CommitteeBean rows into item_committee views for a RecyclerView:
 * onCreateViewHolder inflates a row and attaches its click handler once, and onBindViewHolder
 * loads the icon through Glide and sets the name text. The list field is public, and setList keeps
 * the caller's object rather than copying it, so the caller changes that list and then notifies
 * the adapter. The click listener may be set before or after rows exist, because it is read only
 * when a tap happens.
 */
package com.yw.babyowner.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.yw.babyowner.R;
import com.yw.babyowner.bean.CommitteeBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The committee tab's rows: icon and name. Clicks report the row's layout position.
 */
public class CommitteeAdapter extends RecyclerView.Adapter<CommitteeAdapter.ViewHolder> {

    public List<CommitteeBean> list = new ArrayList<>();
    private final Context context;

    private OnItemClickListener onItemClickListener;

    public CommitteeAdapter(Context context) {
        this.context = context;
    }

    public void setList(List<CommitteeBean> list) {
        this.list = list;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The handler is attached once per holder and reads the holder's position at tap time, so
        // a recycled holder reports whichever row it shows now.
        final ViewHolder holder = new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_committee, parent, false));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without this check, a tap before setOnItemClickListener has been called would
                // throw.
                if (onItemClickListener != null)
                    onItemClickListener.onItemClick(holder.itemView, holder.getLayoutPosition());
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        Glide.with(context).load(list.get(position).getImage()).into(holder.iv_image);
        holder.tv_name.setText(list.get(position).getName());
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        private final ImageView iv_image;
        private final TextView tv_name;

        public ViewHolder(View itemView) {
            super(itemView);
            iv_image = itemView.findViewById(R.id.iv_image);
            tv_name = itemView.findViewById(R.id.tv_name);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View itemView, int position);
    }
}
