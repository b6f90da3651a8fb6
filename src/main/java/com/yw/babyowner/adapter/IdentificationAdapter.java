/*
 * Lists identity entries in a RecyclerView. Each row shows a default-selection check, name,
 * address and status text. The bean's apply_code sets the status color and whether the edit action
 * is shown. Row clicks and the delete and edit actions are forwarded to one listener with the
 * row's position at click time. The caller owns the list through setList and must notify the
 * adapter itself after replacing it.
 */
package com.yw.babyowner.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.yw.babyowner.R;
import com.yw.babyowner.bean.IdentificationBean;
import com.yw.babyowner.widget.SelectCheckView;

import java.util.ArrayList;
import java.util.List;

public class IdentificationAdapter extends RecyclerView.Adapter<IdentificationAdapter.ViewHolder> {

    /**
     * The field is public and shared with the caller after setList, and the adapter itself never
     * changes it.
     */
    public List<IdentificationBean> list = new ArrayList<>();
    private final Context context;

    private OnItemClickListener onItemClickListener;

    public IdentificationAdapter(Context context) {
        this.context = context;
    }

    /**
     * Only the reference is replaced and no notify call follows, so the caller has to refresh the
     * view.
     */
    public void setList(List<IdentificationBean> list) {
        this.list = list;
    }

    public void setOnItemClickListener(OnItemClickListener listener){
        onItemClickListener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_identification, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // The check shows as selected only when is_default equals 1. Any other value clears it.
        holder.cv_select.setCheck(list.get(position).getIs_default() == 1);
        holder.tv_name.setText(list.get(position).getUname());
        holder.tv_address.setText(list.get(position).getAddress());
        // The text comes straight from the bean's status string. Only its color depends on
        // apply_code below.
        holder.tv_states.setText(list.get(position).getStatus());
        // Code 1 hides the edit action and any other code shows it, so a recycled row always gets
        // its visibility reset.
        holder.ll_edit.setVisibility(list.get(position).getApply_code() == 1 ? View.GONE : View.VISIBLE);
        switch (list.get(position).getApply_code()){
            case 0: // 待审核
                holder.tv_states.setTextColor(context.getResources().getColor(R.color.yellow_e48015));
                break;
            case 1: // 已通过
                holder.tv_states.setTextColor(context.getResources().getColor(R.color.green_1eaa72));
                break;
            case 2: // 已拒绝
                holder.tv_states.setTextColor(context.getResources().getColor(R.color.red_e63032));
                break;
        }
        setUpItemEvent(holder);
    }


    /**
     * Handlers are attached only if a listener exists at bind time. A listener set later reaches
     * only rows bound after that.
     */
    protected void setUpItemEvent(final ViewHolder holder) {
        if (onItemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // The layout position is read at click time, so it reflects moves made since
                    // the row was bound.
                    int layoutPosition = holder.getLayoutPosition();
                    onItemClickListener.onItemClick(holder.itemView, layoutPosition);
                }
            });
            holder.ll_delete.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    int layoutPosition = holder.getLayoutPosition();
                    // The view passed here is the delete action itself, not the whole row. The
                    // edit callback below follows the same pattern.
                    onItemClickListener.onDelete(holder.ll_delete, layoutPosition);
                }
            });
            holder.ll_edit.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    int layoutPosition = holder.getLayoutPosition();
                    onItemClickListener.onEdit(holder.ll_edit, layoutPosition);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Looks up each child view once per inflated row. Recycled rows reuse these references instead
     * of searching again.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        private final TextView tv_states;
        private final LinearLayout ll_edit;
        private final LinearLayout ll_delete;
        private final TextView tv_address;
        private final TextView tv_name;
        private final SelectCheckView cv_select;

        public ViewHolder(View itemView) {
            super(itemView);
            cv_select = itemView.findViewById(R.id.cv_select);
            tv_name = itemView.findViewById(R.id.tv_name);
            tv_states = itemView.findViewById(R.id.tv_states);
            tv_address = itemView.findViewById(R.id.tv_address);
            ll_delete = itemView.findViewById(R.id.ll_delete);
            ll_edit = itemView.findViewById(R.id.ll_edit);
        }
    }

    /**
     * Callers implement all three callbacks. Each one gets the position at the moment of the
     * click.
     */
    public interface OnItemClickListener {
        void onItemClick(View itemView, int position);
        void onEdit(View itemView, int position);
        void onDelete(View itemView, int position);
    }
}
