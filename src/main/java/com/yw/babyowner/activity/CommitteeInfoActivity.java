/*
 * Shows the owners' committee for the villageId stored in preferences; an empty string is sent
 * when none is stored. The member list's RecyclerView and adapter are set up before initData posts
 * ApiCommitteeInfo, so the callback only has to fill the text views and hand the members to the
 * adapter. On a code other than 1, the server's message is shown and the fields stay empty.
 */
package com.yw.babyowner.activity;

import android.os.Bundle;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.toast.ToastUtils;
import com.yw.babyowner.BaseApplication;
import com.yw.babyowner.R;
import com.yw.babyowner.adapter.OrganizationMemberAdapter;
import com.yw.babyowner.api.ApiCommitteeInfo;
import com.yw.babyowner.bean.HttpData;

/**
 * 业委会信息：the committee of the stored villageId and its members.
 */
public class CommitteeInfoActivity extends BaseActivity {
    @BindView(R.id.tv_name)
    TextView tv_name;
    @BindView(R.id.tv_mobile)
    TextView tv_mobile;
    @BindView(R.id.tv_address)
    TextView tv_address;
    @BindView(R.id.tv_intro)
    TextView tv_intro;
    @BindView(R.id.tv_time)
    TextView tv_time;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    private OrganizationMemberAdapter memberAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_committee_info);
        setBackTrue();
        setTitleName("业委会信息");
        // The adapter is attached while still empty; the request result fills it later.
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        memberAdapter = new OrganizationMemberAdapter(context);
        recyclerView.setAdapter(memberAdapter);
        initData();
    }

    private void initData() {
        EasyHttp.post(this)
                .api(new ApiCommitteeInfo().setSqId(BaseApplication.SpUtils.getString("villageId", "")))
                .request(new HttpCallback<HttpData<ApiCommitteeInfo.Bean>>(this) {
                    @Override
                    public void onSucceed(HttpData<ApiCommitteeInfo.Bean> result) {
                        if (result.getCode() == 1) {
                            ApiCommitteeInfo.Bean bean = result.getData();
                            tv_name.setText(bean.getName());
                            tv_mobile.setText(bean.getMobile());
                            tv_address.setText(bean.getAddress());
                            tv_intro.setText(bean.getIntro());
                            tv_time.setText(bean.getTime());
                            // A null member list leaves the adapter as it was; otherwise the new
                            // list is set and notifyDataSetChanged redraws the rows.
                            if (bean.getList() != null) {
                                memberAdapter.setList(bean.getList());
                                memberAdapter.notifyDataSetChanged();
                            }
                        } else {
                            // On failure nothing is filled in, so the text views keep whatever the
                            // layout gives them.
                            ToastUtils.show(result.getMessage());
                        }
                    }
                });
    }
}
