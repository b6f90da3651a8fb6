/*
 * Lists community notices ten per page in an XRecyclerView with pull-to-refresh and load-more. The
 * first load and both gestures go through initData, which posts the page number with the stored
 * villageId. It then replaces or extends noticeList before handing it to the adapter. Tapping an
 * item opens NoticeDetailActivity with that notice's id.
 */
package com.yw.babyowner.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;

import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.yw.babyowner.BaseApplication;
import com.yw.babyowner.R;
import com.yw.babyowner.adapter.HomeNoticeAdapter;
import com.yw.babyowner.api.ApiNoticeList;
import com.yw.babyowner.bean.HttpListData;
import com.yw.babyowner.bean.NoticeBean;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class NoticeListActivity extends BaseActivity {

    @BindView(R.id.recyclerView)
    XRecyclerView recyclerView;

    private List<NoticeBean> noticeList = null;
    private HomeNoticeAdapter homeNoticeAdapter;
    /**
     * Zero-based page counter. Refresh resets it to 0 and each load-more adds 1, so after two
     * load-mores page 2 is requested.
     */
    private int mPage = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notice_list);
        setBackTrue();
        setTitleName(getString(R.string.noticeList));

        noticeList = new ArrayList<>();

        // The first request goes out before the adapter is created. Its reply is handled after
        // onCreate has set homeNoticeAdapter.
        initData(mPage, 0);

        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        homeNoticeAdapter = new HomeNoticeAdapter(context);
        recyclerView.setAdapter(homeNoticeAdapter);
        homeNoticeAdapter.setOnItemClickListener(new HomeNoticeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The adapter position is reduced by one before indexing noticeList, so position 1
                // opens the first notice.
                startActivity(new Intent(NoticeListActivity.this,NoticeDetailActivity.class).putExtra("mId",noticeList.get(position-1).getId()));
            }
        });

        recyclerView.setPullRefreshEnabled(true);
        recyclerView.setLoadingMoreEnabled(true);

        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                mPage = 0;
                initData(mPage,0);
            }

            @Override
            public void onLoadMore() {
                mPage = mPage + 1;
                initData(mPage,1);
            }
        });
    }

    /**
     * mType 0 replaces the list (first load and refresh); mType 1 appends the page (load more).
     */
    private void initData(int page , int mType){

        EasyHttp.post(this).api(new ApiNoticeList()
                .setSqId(BaseApplication.SpUtils.getString("villageId"))
                .setCount(10)
                .setPage(page)).request(new HttpCallback<HttpListData<NoticeBean>>(this) {
            @Override
            public void onSucceed(HttpListData<NoticeBean> result) {
                if (result.getCode() == 1){
                    if (mType == 0){
                        noticeList.clear();
                    }
                    noticeList.addAll(result.getData());
                    // The adapter gets the same list object each time and is then redrawn in full.
                    homeNoticeAdapter.setList(noticeList);
                    homeNoticeAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onEnd(Call call) {
                super.onEnd(call);
                recyclerView.refreshComplete();
                recyclerView.loadMoreComplete();
            }
        });

    }
}
