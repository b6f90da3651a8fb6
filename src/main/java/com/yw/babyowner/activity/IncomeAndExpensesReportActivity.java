/*
 * Shows a paged list of money log entries, ten per page, for the community id read from
 * "villageId" through BaseApplication.SpUtils, with pull-to-refresh and load-more. initData takes
 * a page and a mode: mode 0 replaces the list and mode 1 appends to it. mPage tracks the last page
 * asked for and is stepped back when a load-more fails. onEnd stops both spinners whatever the
 * outcome.
 */
package com.yw.babyowner.activity;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;

import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.yw.babyowner.BaseApplication;
import com.yw.babyowner.R;
import com.yw.babyowner.adapter.IncomeAndExpensesReportAdapter;
import com.yw.babyowner.api.ApiMoneyLog;
import com.yw.babyowner.bean.HttpListData;
import com.yw.babyowner.bean.IncomeAndExpensesReportBean;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class IncomeAndExpensesReportActivity extends BaseActivity {
    @BindView(R.id.recyclerView)
    XRecyclerView recyclerView;

    private List<IncomeAndExpensesReportBean> list = null;
    private IncomeAndExpensesReportAdapter reportAdapter;
    /**
     * Zero-based index of the last page requested.
     */
    private int mPage = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_income_and_expenses);

        setBackTrue();
        setTitleName(getString(R.string.incomeAndExpensesReport));

        list = new ArrayList<>();
        // Loads the first page in replace mode.
        initData(mPage, 0);

        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        reportAdapter = new IncomeAndExpensesReportAdapter(context);
        recyclerView.setAdapter(reportAdapter);
        recyclerView.setPullRefreshEnabled(true);
        recyclerView.setLoadingMoreEnabled(true);
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // A refresh starts again at page 0 and replaces everything shown.
                mPage = 0;
                initData(mPage, 0);
            }

            @Override
            public void onLoadMore() {
                // The page advances before the request: after pages 0 and 1 have loaded, load-more
                // asks for page 2.
                mPage = mPage + 1;
                initData(mPage, 1);
            }
        });
    }

    private void initData(int page, int mType) {
        EasyHttp.post(this)
                .api(new ApiMoneyLog()
                        .setSqId(BaseApplication.SpUtils.getString("villageId"))
                        .setCount(10)
                        .setPage(page))
                .request(new HttpCallback<HttpListData<IncomeAndExpensesReportBean>>(this) {
                    @Override
                    public void onSucceed(HttpListData<IncomeAndExpensesReportBean> result) {
                        if (result.getCode() == 1) {
                            // Only a refresh clears the list, so each load-more page lands below
                            // the earlier ones; a code other than 1 changes nothing.
                            if (mType == 0) {
                                list.clear();
                            }
                            list.addAll(result.getData());
                            reportAdapter.setList(list);
                            reportAdapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                        // A failed load-more is asked for again by the next one.
                        if (mType == 1) {
                            // Example: a load-more for page 2 fails, mPage goes back from 2 to 1,
                            // and the next load-more asks for 2 again.
                            mPage = mPage - 1;
                        }
                    }

                    @Override
                    public void onEnd(Call call) {
                        super.onEnd(call);
                        // Both completion calls run every time, because onEnd does not know which
                        // gesture started the request.
                        recyclerView.refreshComplete();
                        recyclerView.loadMoreComplete();
                    }
                });
    }
}
