/*
 * Binds file entries into rows of a quick adapter list. Each row shows a type icon, name,
 * formatted size, time and a selection mark. Taps on the selection mark are registered as child
 * clicks, so the owning screen handles them through the adapter's child-click listener.
 */
package com.yw.babyowner.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.yw.babyowner.R;
import com.yw.babyowner.bean.PDFFileInfo;
import com.yw.babyowner.util.PDFUtil;

import java.util.List;

public class PDFAdapter extends BaseQuickAdapter<PDFFileInfo, BaseViewHolder> {

    public PDFAdapter(List<PDFFileInfo> data) {
        super(R.layout.item_pdf, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, PDFFileInfo item) {
        //判断是否为空
        if (item == null) {
            // A null entry leaves the recycled row exactly as it was last bound.
            return;
        }
        // Upload types 2–5 each pick one document icon. Any other value sets no icon here.
        switch (item.getUploadFileType()){
            case 2:
                helper.setImageResource(R.id.img, R.mipmap.pdf);
                break;
            case 3:
                helper.setImageResource(R.id.img, R.mipmap.word);
                break;
            case 4:
                helper.setImageResource(R.id.img, R.mipmap.excel);
                break;
            case 5:
                helper.setImageResource(R.id.img, R.mipmap.ppt);
                break;
        }

        //设置文件名
        if (item.getFileName().contains("pdf")){
            helper.setText(R.id.tv_name, item.getFileName());
        }else {
            helper.setText(R.id.tv_name, item.getFileName());
        }
        //设置文件大小
        helper.setText(R.id.tv_size, PDFUtil.FormetFileSize(item.getFileSize()));


        // The time string is shown as stored on the entry, with no formatting.
        helper.setText(R.id.tv_time, item.getTime());

        // The selection mark is set as a background image, chosen only by the entry's select flag.
        if (item.isSelect()){
            helper.getView(R.id.img_select).setBackgroundResource(R.mipmap.reward_selection_ok);
        }else {
            helper.getView(R.id.img_select).setBackgroundResource(R.mipmap.reward_selection_no);
        }
        // The tap on the mark is reported as a child click on the adapter, not as an item click.
        helper.addOnClickListener(R.id.img_select);
    }
}
