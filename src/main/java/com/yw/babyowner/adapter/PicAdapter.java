/*
 * Shows a list of image URL strings as item_add_pic thumbnails, loading each through Glide with a
 * white placeholder. setList stores the caller's list itself and getItemCount reads its size, so
 * adding or removing a URL only shows up after a notify call. Each holder gets one click handler
 * at creation, and it reports the tapped thumbnail's position to the listener set by
 * setOnItemClickListener.
 */
package com.yw.babyowner.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.yw.babyowner.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Thumbnails of image URLs. Clicks report the thumbnail's layout position.
 */
public class PicAdapter extends RecyclerView.Adapter<PicAdapter.ViewHolder> {

    public List<String> list = new ArrayList<>();
    private final Context context;

    private OnItemClickListener onItemClickListener;

    public PicAdapter(Context context) {
        this.context = context;
    }

    public void setList(List<String> list) {
        this.list = list;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The position is read from getLayoutPosition inside the handler rather than captured now,
        // so the reported index stays right after the holder is reused for another URL.
        final ViewHolder holder = new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_add_pic, parent, false));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null)
                    onItemClickListener.onItemClick(holder.itemView, holder.getLayoutPosition());
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // The string goes straight to Glide as the model, so Glide decides how to fetch it,
        // whether from a web URL or a file path.
        Glide.with(context).load(list.get(position)).placeholder(R.mipmap.whitebg).into(holder.iv_pic);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        private final ImageView iv_pic;

        public ViewHolder(View itemView) {
            super(itemView);
            iv_pic = itemView.findViewById(R.id.iv_pic);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
}
