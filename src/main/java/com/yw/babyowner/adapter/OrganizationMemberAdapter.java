/*
 * Shows committee members in item_organization_member rows. The photo goes through Glide with the
 * avatar placeholder shown while it loads, and the name, position and mobile number are set as
 * plain text. The list is public and setList stores the caller's object, so whoever fills it must
 * notify the adapter afterwards. Rows have no click handling.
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
import com.yw.babyowner.bean.OrganizationMemberBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Committee members: photo, name, position and phone. Keeps the caller's list object.
 */
public class OrganizationMemberAdapter extends RecyclerView.Adapter<OrganizationMemberAdapter.ViewHolder> {

    public List<OrganizationMemberBean> list = new ArrayList<>();
    private final Context context;

    public OrganizationMemberAdapter(Context context) {
        this.context = context;
    }

    public void setList(List<OrganizationMemberBean> list) {
        this.list = list;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_organization_member, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        OrganizationMemberBean bean = list.get(position);
        // Glide ties the request to this ImageView, so a recycled row's earlier load is replaced
        // by this one instead of landing late on the wrong member.
        Glide.with(context).load(bean.getImage()).placeholder(R.mipmap.avatar).into(holder.iv_avatar);
        holder.tv_name.setText(bean.getName());
        holder.tv_position.setText(bean.getPosition());
        // The number is shown as given; nothing here dials or formats it.
        holder.tv_mobile.setText(bean.getMobile());
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        private final ImageView iv_avatar;
        private final TextView tv_name;
        private final TextView tv_position;
        private final TextView tv_mobile;

        public ViewHolder(View itemView) {
            super(itemView);
            iv_avatar = itemView.findViewById(R.id.iv_avatar);
            tv_name = itemView.findViewById(R.id.tv_name);
            tv_position = itemView.findViewById(R.id.tv_position);
            tv_mobile = itemView.findViewById(R.id.tv_mobile);
        }
    }
}
