/*
 * Feeds one page of a paged grid of navigation entries, four per page, from a list shared by all
 * pages. Each instance is built for one page index, and every position it receives is turned into
 * an index into the full list by adding index × 4. Clicking a cell sends a logged-out user to the
 * login screen. For a logged-in user, only the four cells of page 0 open their screens.
 */
package com.yw.babyowner.adapter;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.yw.babyowner.BaseApplication;
import com.yw.babyowner.R;
import com.yw.babyowner.activity.AccountLoginActivity;
import com.yw.babyowner.activity.IncomeAndExpensesReportActivity;
import com.yw.babyowner.activity.ReportListActivity;
import com.yw.babyowner.activity.ServiceFundActivity;
import com.yw.babyowner.activity.VoteQueryActivity;
import com.yw.babyowner.bean.NavBean;

import java.util.List;

public class GridViewAdapter extends BaseAdapter {


    /**
     * This value is zero-based and, times mPageSize, gives the offset of this page's first entry
     * in mDatas.
     */
    private int mIndex;         //第几页
    /**
     * The page size is fixed at 4 by both constructors.
     */
    private int mPageSize;      //每页显示4个
    private LayoutInflater mLayoutInflater;
    private List<NavBean> mDatas;
    private Context context;
    private int columnWidth;

    public GridViewAdapter(Context context, List<NavBean> mDatas, int columnWidth, int index) {
        this.context = context;
        this.mDatas = mDatas;
        mLayoutInflater = LayoutInflater.from(context);
        this.mIndex = index;
        this.mPageSize = 4;
        this.columnWidth = columnWidth;
    }

    public GridViewAdapter(Context context, List<NavBean> mDatas, int index) {
        this.context = context;
        this.mDatas = mDatas;
        mLayoutInflater = LayoutInflater.from(context);
        this.mIndex = index;
        this.mPageSize = 4;
    }

    @Override
    public int getCount() {
        //最后一页的时候，数据不能填充满
        return mDatas.size() > (mIndex + 1) * mPageSize ? mPageSize : (mDatas.size() - mIndex * mPageSize);
    }

    @Override
    public Object getItem(int position) {
        // The in-page position is shifted by the page offset. On page 1, position 0 maps to entry
        // 4.
        return mDatas.get(position + mIndex * mPageSize);
    }

    @Override
    public long getItemId(int i) {
        // The id is the absolute index in the full list, so it is unique across pages.
        return i + mIndex * mPageSize;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        Log.i("TAG", "position:" + position);
        // A new cell is inflated only when there is no recycled view. Otherwise the holder stored
        // in the view's tag is reused, which saves the view lookups.
        if (convertView == null) {
            convertView = mLayoutInflater.inflate(R.layout.item_home_classify, parent, false);
            holder = new ViewHolder();
            holder.tv = convertView.findViewById(R.id.tv_product);
            holder.iv = convertView.findViewById(R.id.iv_icon);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // This is the same absolute index as in getItem, used for both the label and the icon.
        int pos = position + mIndex * mPageSize;
        holder.tv.setText(mDatas.get(pos).getName());
        Glide.with(context).load(mDatas.get(pos).getImage()).into(holder.iv);
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The login state is read from shared preferences on every click, so logging in or
                // out takes effect without rebuilding the grid.
                if (BaseApplication.SpUtils.getBoolean("isLogin")) {
                    // The switch uses the in-page position, so only page 0 maps cells 0–3 to
                    // screens. Clicks on other pages do nothing for a logged-in user.
                    if (mIndex == 0) {
                        switch (position){
                            case 0: // 社区投票查询
                                context.startActivity(new Intent(context, VoteQueryActivity.class));
                                break;
                            case 1: // 服务基金
                                context.startActivity(new Intent(context, ServiceFundActivity.class));
                                break;
                            case 2: // 业主报告
                                context.startActivity(new Intent(context, ReportListActivity.class));
                                break;
                            case 3: // 收 支报告书
                                context.startActivity(new Intent(context, IncomeAndExpensesReportActivity.class));
                                break;
                        }
                    }
                } else {
                    // Any cell on any page leads here while the user is not logged in.
                    context.startActivity(new Intent(context, AccountLoginActivity.class));
                }
            }
        });
        return convertView;
    }


    class ViewHolder {
        public TextView tv;
        public ImageView iv;
    }
}
