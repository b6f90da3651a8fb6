/*
 * Shows a pull-to-refresh list of feedback reports fetched from the server ten at a time, with a
 * title-bar button to add a new report and item taps opening its detail. The field mPage tracks
 * the page being requested: refresh resets it to 0, load-more would increment it, and initData
 * sends that page. Results accumulate in list, which is handed to the adapter after each
 * successful response.
 */
package com.yw.babyowner.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;

import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.toast.ToastUtils;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.yw.babyowner.R;
import com.yw.babyowner.adapter.FeedbackReportAdapter;
import com.yw.babyowner.api.ApiReportList;
import com.yw.babyowner.bean.HttpListData;
import com.yw.babyowner.bean.ReportBean;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class ReportListActivity extends BaseActivity {
    @BindView(R.id.recyclerView)
    XRecyclerView recyclerView;
    private FeedbackReportAdapter feedbackReportAdapter;
    /**
     * Backing data for the adapter; cleared on page 0 responses and appended to otherwise.
     */
    private List<ReportBean> list = null;
    private int mPage = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback_report);
        setBackTrue();
        setTitleName(getString(R.string.feedbackReport));
        setRightName(getString(R.string.add), R.color.colorWhite, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(ReportListActivity.this, FeedbackActivity.class));
            }
        });
        list = new ArrayList<>();
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        feedbackReportAdapter = new FeedbackReportAdapter(context);
        recyclerView.setPullRefreshEnabled(true);
        // Load-more is off, so the list normally shows only page 0.
        recyclerView.setLoadingMoreEnabled(false);
        recyclerView.setAdapter(feedbackReportAdapter);
        feedbackReportAdapter.setOnItemClickListener(new FeedbackReportAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int postion) {
                // Subtracts one from the position the adapter reports before indexing list; for
                // example a reported position 1 opens the report at list index 0.
                startActivity(new Intent(ReportListActivity.this, FeedbackDetailActivity.class)
                        .putExtra("mId", list.get(postion - 1).getId()));
            }
        });
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                mPage = 0;
                initData(mPage);
            }

            @Override
            public void onLoadMore() {
                mPage++;
                initData(mPage);
            }
        });
        initData(mPage);
    }

    /**
     * The parameter shadows the field: the request uses the parameter, while onSucceed reads the
     * field to decide whether to clear.
     */
    private void initData(int mPage) {
        EasyHttp.post(this)
                .api(new ApiReportList().setCount(10).setPage(mPage))
                .request(new HttpCallback<HttpListData<ReportBean>>(this) {

                    @Override
                    public void onSucceed(HttpListData<ReportBean> result) {
                        if (result.getCode() == 1) {
                            // On page 0 the old rows are dropped, so a refresh replaces the list
                            // instead of appending duplicates.
                            if (ReportListActivity.this.mPage == 0)
                                list.clear();
                            list.addAll(result.getData());
                            feedbackReportAdapter.setList(list);
                            feedbackReportAdapter.notifyDataSetChanged();
                        } else {
                            ToastUtils.show(result.getMessage());
                        }
                    }

                    @Override
                    public void onEnd(Call call) {
                        super.onEnd(call);
                        recyclerView.refreshComplete();
                        recyclerView.loadMoreComplete();
                    }

                    @Override
                    public void onFail(Exception e) {
                        // Request errors are shown as a toast, and the list keeps its previous
                        // contents.
                        ToastUtils.show(e.getMessage());
                    }
                });
    }
}
