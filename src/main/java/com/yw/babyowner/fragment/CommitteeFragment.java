/*
 * Shows a list of committee entries fetched from the server and opens a screen for the tapped
 * entry. init creates the backing list, starts the request, and then sets up the RecyclerView and
 * its adapter. The response callback fills the list and hands it to that adapter, so the adapter
 * must exist by the time the response arrives. Taps depend on the stored "isLogin" flag, and
 * logged-out users are sent to the login screen instead.
 */
package com.yw.babyowner.fragment;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.yw.babyowner.BaseApplication;
import com.yw.babyowner.R;
import com.yw.babyowner.activity.AccountLoginActivity;
import com.yw.babyowner.activity.CommitteeInfoActivity;
import com.yw.babyowner.activity.OrganizationMemberActivity;
import com.yw.babyowner.activity.VoteQueryActivity;
import com.yw.babyowner.adapter.CommitteeAdapter;
import com.yw.babyowner.api.ApiCommitteeNav;
import com.yw.babyowner.bean.CommitteeBean;
import com.yw.babyowner.bean.HttpListData;

import java.util.ArrayList;
import java.util.List;

/**
 * 业委会
 */
public class CommitteeFragment extends BaseFragment {
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    private CommitteeAdapter committeeAdapter;
    /**
     * Shared between init and the response callback. It is cleared and refilled on each successful
     * response, then passed to the adapter.
     */
    private List<CommitteeBean> list = null;

    @Override
    public int getLayoutID() {
        return R.layout.fragment_committee;
    }

    @Override
    public void init(View view) {
        list = new ArrayList<>();

        initData();

        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        committeeAdapter = new CommitteeAdapter(getContext());
        recyclerView.setAdapter(committeeAdapter);
        committeeAdapter.setOnItemClickListener(new CommitteeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View itemView, int position) {
                if (BaseApplication.SpUtils.getBoolean("isLogin")) {
                    // Positions map by index to fixed screens: 0, 1 and 2 open the info, member
                    // and vote screens. Any other position does nothing.
                    switch (position) {
                        case 0:
                            startActivity(new Intent(getActivity(), CommitteeInfoActivity.class));
                            break;
                        case 1:
                            startActivity(new Intent(getActivity(), OrganizationMemberActivity.class));
                            break;
                        case 2:
                            startActivity(new Intent(getActivity(), VoteQueryActivity.class));
                            break;
                    }
                } else {
                    startActivity(new Intent(getActivity(), AccountLoginActivity.class));
                }
            }
        });
    }

    private void initData() {
        EasyHttp.post(this)
                .api(new ApiCommitteeNav())
                .request(new HttpCallback<HttpListData<CommitteeBean>>(this) {
                    @Override
                    public void onSucceed(HttpListData result) {
                        // Only code 1 replaces the items. Any other code leaves the previously
                        // shown entries in place.
                        if (result.getCode() == 1) {
                            list.clear();
                            list.addAll(result.getData());
                            committeeAdapter.setList(list);
                            committeeAdapter.notifyDataSetChanged();
                        }
                    }
                });
    }
}
