/*
 * Binds FundDetailBean rows into item_fund_detail views, writing the name, time and money strings
 * exactly as the bean holds them. The wildcard list type lets a subclass or caller hand over a
 * list of any FundDetailBean subtype, and the adapter only reads from it. There is no click
 * listener, so the rows are for display only.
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
 * Money rows (name, time, amount). Keeps the caller's list object, so the caller notifies after
 * changing it.
 */
public class FundDetailAdapter extends RecyclerView.Adapter<FundDetailAdapter.ViewHolder> {

    /**
     * Starts empty, so getItemCount returns 0 before setList is called; the wildcard means nothing
     * but null can be added through this field.
     */
    public List<? extends FundDetailBean> list = new ArrayList<>();
    private final Context context;

    public FundDetailAdapter(Context context) {
        this.context = context;
    }

    public void setList(List<? extends FundDetailBean> list) {
        this.list = list;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_fund_detail, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        FundDetailBean bean = list.get(position);
        holder.tv_name.setText(bean.getName());
        holder.tv_time.setText(bean.getTime());
        // Money is set as text, so any formatting or sign comes from the server string.
        holder.tv_money.setText(bean.getMoney());
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        private final TextView tv_name;
        private final TextView tv_time;
        private final TextView tv_money;

        public ViewHolder(View itemView) {
            super(itemView);
            tv_name = itemView.findViewById(R.id.tv_name);
            tv_time = itemView.findViewById(R.id.tv_time);
            tv_money = itemView.findViewById(R.id.tv_money);
        }
    }
}
