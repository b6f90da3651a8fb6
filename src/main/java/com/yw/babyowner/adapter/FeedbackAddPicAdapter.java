/*
 * Shows picked pictures in a RecyclerView. Entries of type 0 are real pictures loaded from their
 * file path; any other type is drawn as the add-picture tile. The caller hands over the shared
 * list through setList and a listener through setOnItemClickListener. The listener has to be set
 * before rows are bound, because click handlers are attached only when it exists at bind time.
 * Deleting a picture removes it from the shared list, keeps an add tile at the end, tells the
 * listener and redraws every row.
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
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.yw.babyowner.R;
import com.yw.babyowner.bean.PDFFileInfo;

import java.util.ArrayList;
import java.util.List;

public class FeedbackAddPicAdapter extends RecyclerView.Adapter<FeedbackAddPicAdapter.ViewHolder> {

    /**
     * The list is shared with the caller after setList, and the delete handler changes it in
     * place, so the caller sees removals and any add tile appended here.
     */
    public List<PDFFileInfo> list = new ArrayList<>();
    private final Context context;

    private OnItemClickListener onItemClickListener;

    public FeedbackAddPicAdapter(Context context) {
        this.context = context;
    }

    /**
     * Only the reference is swapped and RecyclerView is not notified, so the caller must trigger a
     * refresh afterwards.
     */
    public void setList(List<PDFFileInfo> list) {
        this.list = list;
    }

    public void setOnItemClickListener(OnItemClickListener listener){
        onItemClickListener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_add_pic, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        PDFFileInfo info = list.get(position);
        // Only type 0 entries have a file to load, with a 10-pixel corner radius and a white
        // placeholder while loading.
        if (info.getType() == 0) {
            Glide.with(context)
                    .load(info.getFilePath())
                    .apply(RequestOptions.bitmapTransform(new RoundedCorners(10)))
                    .placeholder(R.mipmap.whitebg)
                    .into(holder.img);
        } else {
            holder.img.setImageResource(R.mipmap.add_pic);
        }
        // The delete badge follows the same type test, so the add tile can never be deleted.
        holder.close.setVisibility(info.getType() == 0 ? View.VISIBLE:View.GONE);
        setUpItemEvent(holder, info);
    }


    /**
     * Does nothing while no listener is set, so rows bound before setOnItemClickListener get no
     * handlers until they are bound again.
     */
    protected void setUpItemEvent(final ViewHolder holder, PDFFileInfo imgBean) {
        if (onItemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // The position is read when the click happens rather than captured at bind
                    // time, so it stays correct after rows above have moved.
                    int layoutPosition = holder.getLayoutPosition();
                    onItemClickListener.onItemClick(holder.itemView, layoutPosition);
                }
            });
            holder.close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Read before the removal, so the listener gets the index the deleted picture
                    // had.
                    int layoutPosition = holder.getLayoutPosition();
                    // Removes the bound entry object rather than the index.
                    list.remove(imgBean);//删除
                    // Example: [pic, pic, add] minus one pic gives [pic, add]; the last entry is
                    // type 1, so nothing is appended. [pic, pic, pic] minus one gives [pic, pic],
                    // and a new add tile is appended.
                    if (list.get(getItemCount() - 1).getType() == 0) { // 如果最后一个不是添加按钮则添加
                        PDFFileInfo info1 = new PDFFileInfo();
                        info1.setType(1);
                        info1.setUploadFileType(1);
                        list.add(info1);
                    }
                    onItemClickListener.onDeleteClick(holder.itemView, layoutPosition);
                    // Every row is redrawn because both a removal and a possible append may have
                    // changed positions.
                    notifyDataSetChanged();
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        private final ImageView img;
        private final ImageView close;

        public ViewHolder(View itemView) {
            super(itemView);
            img = itemView.findViewById(R.id.iv_pic);
            close = itemView.findViewById(R.id.iv_del);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View itemView, int position);
        void onDeleteClick(View itemView, int position);
    }
}
