/*
 * Lists files chosen for upload in a RecyclerView. Entries of type 0 are real files shown by kind:
 * pictures load from their path, and PDF, Word and Excel files get fixed icons. Any other type is
 * the add-file tile. The caller shares the list through setList and must set the listener before
 * binding. Deleting a file changes that shared list, makes sure an add tile ends it, reports the
 * old position and redraws all rows.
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
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.yw.babyowner.R;
import com.yw.babyowner.bean.PDFFileInfo;

import java.util.ArrayList;
import java.util.List;

public class UploadFileAdapter extends RecyclerView.Adapter<UploadFileAdapter.ViewHolder> {

    /**
     * The delete handler changes this list in place, so a list passed to setList is changed for
     * the caller too.
     */
    public List<PDFFileInfo> list = new ArrayList<>();
    private final Context context;

    private OnItemClickListener onItemClickListener;

    public UploadFileAdapter(Context context) {
        this.context = context;
    }

    /**
     * Only the reference is swapped and RecyclerView is not told, so the caller must refresh it.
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
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_upload_file, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        PDFFileInfo info = list.get(position);
        // A picture still loading for the item this row showed before must not land on it.
        Glide.with(context).clear(holder.img);
        // Only type 0 entries stand for chosen files. Every other type falls to the add-file tile
        // below.
        if (info.getType() == 0) {
            // Upload type 1 is loaded from the file path with a 10-pixel corner radius. Types 2–4
            // use fixed icons, and any other value leaves the cleared image view empty.
            switch (info.getUploadFileType()){
                case 1: // 图片
                    Glide.with(context)
                            .load(info.getFilePath())
                            .apply(RequestOptions.bitmapTransform(new RoundedCorners(10)))
                            .placeholder(R.mipmap.whitebg)
                            .into(holder.img);
                    break;
                case 2: // pdf
                    holder.img.setImageResource(R.mipmap.pdf);
                    break;
                case 3: // word
                    holder.img.setImageResource(R.mipmap.word);
                    break;
                case 4: // excel
                    holder.img.setImageResource(R.mipmap.excel);
                    break;
            }
        } else {
            // The add tile still shows the entry's file name below it, because the title is set
            // for both kinds.
            holder.img.setImageResource(R.mipmap.add_file);
        }
        holder.tv_fileTitle.setText(info.getFileName());
        // The delete badge uses the same type test, so the add tile cannot be removed.
        holder.close.setVisibility(info.getType() == 0 ? View.VISIBLE:View.GONE);
        setUpItemEvent(holder, info);
    }


    /**
     * Handlers are attached only while a listener exists, so setting it after rows are bound
     * leaves those rows inert until they rebind.
     */
    protected void setUpItemEvent(final ViewHolder holder, PDFFileInfo imgBean) {
        if (onItemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    int layoutPosition = holder.getLayoutPosition();
                    onItemClickListener.onItemClick(holder.itemView, layoutPosition);
                }
            });
            holder.close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Read before the removal, so the listener gets the index the file had in the
                    // list.
                    int layoutPosition = holder.getLayoutPosition();
                    // Removes the bound entry object rather than whatever now sits at the row's
                    // position.
                    list.remove(imgBean);//删除
                    // Example: [file, file, add] minus one file gives [file, add], and since the
                    // last entry is type 1, nothing is added. [file, file] minus one gives [file],
                    // which is type 0, so an add tile of type 1 with upload type 1 is appended.
                    if (list.get(getItemCount() - 1).getType() == 0) { // 如果最后一个不是添加按钮则添加
                        PDFFileInfo info1 = new PDFFileInfo();
                        info1.setType(1);
                        info1.setUploadFileType(1);
                        list.add(info1);
                    }
                    onItemClickListener.onDeleteClick(holder.itemView, layoutPosition);
                    // All rows are redrawn because positions shifted and an entry may have been
                    // appended.
                    notifyDataSetChanged();
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Looks up the picture, delete badge and title once per inflated row, and rebinding reuses
     * them.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        private final ImageView img;
        private final ImageView close;
        private final TextView tv_fileTitle;

        public ViewHolder(View itemView) {
            super(itemView);
            img = itemView.findViewById(R.id.iv_pic);
            close = itemView.findViewById(R.id.iv_del);
            tv_fileTitle = itemView.findViewById(R.id.tv_fileTitle);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View itemView, int position);
        void onDeleteClick(View itemView, int position);
    }
}
