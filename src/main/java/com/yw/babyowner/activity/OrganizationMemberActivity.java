/*
 * Shows the committee member list for the community whose id is stored under "villageId" in shared
 * preferences. onCreate creates an empty list, starts the request and hands that same list to the
 * adapter, so initData refills it in place and only has to notify the adapter. Pull-to-refresh
 * repeats the same request, and load-more is switched off. Once a request ends, onEnd stops both
 * the refresh and load-more indicators.
 */
package com.yw.babyowner.activity;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;

import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.toast.ToastUtils;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.yw.babyowner.BaseApplication;
import com.yw.babyowner.R;
import com.yw.babyowner.adapter.OrganizationMemberAdapter;
import com.yw.babyowner.api.ApiCommitteeUser;
import com.yw.babyowner.bean.HttpListData;
import com.yw.babyowner.bean.OrganizationMemberBean;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * 描述：组织成员
 */
public class OrganizationMemberActivity extends BaseActivity {
    @BindView(R.id.recyclerView)
    XRecyclerView recyclerView;

    private OrganizationMemberAdapter organizationMemberAdapter;
    /**
     * This list is shared with the adapter by reference, so clearing and refilling it here is what
     * changes the rows on screen.
     */
    private List<OrganizationMemberBean> list = null;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_organization_member);
        setBackTrue();
        setTitleName(getString(R.string.organizationMember));
        // The list must exist before initData, because the success callback clears it and adds to
        // it.
        list = new ArrayList<>();
        initData();
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        organizationMemberAdapter = new OrganizationMemberAdapter(context);
        organizationMemberAdapter.setList(list);
        recyclerView.setAdapter(organizationMemberAdapter);
        // With load-more off, onLoadMore below is never needed and stays empty.
        recyclerView.setLoadingMoreEnabled(false);
        recyclerView.setPullRefreshEnabled(true);
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // onSucceed clears before adding, so only the latest response's rows are kept,
                // and a failed refresh keeps the rows shown.
                initData();
            }

            @Override
            public void onLoadMore() {

            }
        });
    }

    private void initData() {
        // The community id falls back to an empty string when nothing is stored under "villageId".
        EasyHttp.post(this)
                .api(new ApiCommitteeUser().setSqId(BaseApplication.SpUtils.getString("villageId", "")))
                .request(new HttpCallback<HttpListData<OrganizationMemberBean>>(this) {
                    @Override
                    public void onSucceed(HttpListData<OrganizationMemberBean> result) {
                        // Only code 1 replaces the rows. Any other code leaves the current list
                        // and shows nothing.
                        if (result.getCode() == 1) {
                            list.clear();
                            list.addAll(result.getData());
                            organizationMemberAdapter.setList(list);
                            organizationMemberAdapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onEnd(Call call) {
                        super.onEnd(call);
                        // Both indicators are reset here, so the refresh spinner stops however the
                        // request turned out.
                        recyclerView.refreshComplete();
                        recyclerView.loadMoreComplete();
                    }

                    @Override
                    public void onFail(Exception e) {
                        // A failure only toasts the message, and the rows already shown stay in
                        // place.
                        ToastUtils.show(e.getMessage());
                    }
                });
    }
}
