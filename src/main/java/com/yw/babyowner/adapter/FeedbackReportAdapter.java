/*
 * Shows ReportBean rows in item_report views: onBindViewHolder writes the message, time and type
 * name, then picks the colour of the type label from the type code. Rows come from a list that
 * setList stores by reference, so the screen holding it adds or clears items and then notifies the
 * adapter. Each holder gets one click handler when it is created, and that handler looks up the
 * listener only when tapped.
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
import com.yw.babyowner.bean.ReportBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The owner's reports: text, time and state name. Clicks report the row's layout position, which
 * in an XRecyclerView is one past the list index.
 */
public class FeedbackReportAdapter extends RecyclerView.Adapter<FeedbackReportAdapter.ViewHolder> {

    public List<ReportBean> list = new ArrayList<>();
    private final Context context;

    private OnItemClickListener onItemClickListener;

    public FeedbackReportAdapter(Context context) {
        this.context = context;
    }

    public void setList(List<ReportBean> list) {
        this.list = list;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Attached once per holder; because getLayoutPosition is read at tap time, a reused holder
        // reports its current row.
        final ViewHolder holder = new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_report, parent, false));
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
        ReportBean bean = list.get(position);
        holder.tv_content.setText(bean.getMsg());
        holder.tv_time.setText(bean.getTime());
        // The label shows the server's type_name as given, while the colour set next depends on
        // type alone: "2" or "3" gets green, and any other value, for example "1" or null, gets
        // yellow. The constant-first equals keeps a null type from throwing.
        holder.tv_type.setText(bean.getType_name());
        // Types "2" and "3" have reached the second step, as on the detail screen.
        holder.tv_type.setTextColor(context.getResources().getColor(
                "2".equals(bean.getType()) || "3".equals(bean.getType()) ? R.color.green_36b381 : R.color.yellow_e48015));
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        private final TextView tv_content;
        private final TextView tv_time;
        private final TextView tv_type;

        public ViewHolder(View itemView) {
            super(itemView);
            tv_content = itemView.findViewById(R.id.tv_content);
            tv_time = itemView.findViewById(R.id.tv_time);
            tv_type = itemView.findViewById(R.id.tv_type);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
}
