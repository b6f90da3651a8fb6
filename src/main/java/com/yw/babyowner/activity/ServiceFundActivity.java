/*
 * Shows the service fund of the village whose id is saved in preferences: its name, logo,
 * remaining and used fund, plus a list of fund details. initData posts one request for page 0 with
 * ten rows. The response fills the header views and refills list, which is the same list object
 * handed to the adapter in onCreate.
 */
package com.yw.babyowner.activity;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.toast.ToastUtils;
import com.yw.babyowner.BaseApplication;
import com.yw.babyowner.R;
import com.yw.babyowner.adapter.FundDetailAdapter;
import com.yw.babyowner.api.ApiFund;
import com.yw.babyowner.bean.FundDetailBean;
import com.yw.babyowner.bean.HttpData;

import java.util.ArrayList;
import java.util.List;

public class ServiceFundActivity extends BaseActivity {
    @BindView(R.id.iv_logo)
    ImageView iv_logo;
    @BindView(R.id.tv_village)
    TextView tv_village;
    @BindView(R.id.tv_leftFund)
    TextView tv_leftFund;
    @BindView(R.id.tv_used)
    TextView tv_used;
    @BindView(R.id.tv_more)
    TextView tv_more;
    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;

    /**
     * Shared with fundDetailAdapter through setList, so onSucceed only refills it and notifies the
     * adapter.
     */
    private List<FundDetailBean> list = null;
    private FundDetailAdapter fundDetailAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.avtivity_service_fund);
        setBackTrue();
        setTitleName(getString(R.string.serviceFund));
        list = new ArrayList<>();
        initData();
        recyclerview.setLayoutManager(new LinearLayoutManager(context));
        fundDetailAdapter = new FundDetailAdapter(context);
        fundDetailAdapter.setList(list);
        recyclerview.setAdapter(fundDetailAdapter);
    }

    private void initData() {
        EasyHttp.post(this)
                .api(new ApiFund()
                        .setSqId(BaseApplication.SpUtils.getString("villageId", ""))
                        .setPage(0)
                        .setCount(10))
                .request(new HttpCallback<HttpData<ApiFund.Bean>>(this) {
                    @Override
                    public void onSucceed(HttpData<ApiFund.Bean> result) {
                        // Any other code comes without data: its message is shown instead.
                        if (result.getCode() != 1) {
                            ToastUtils.show(result.getMessage());
                            return;
                        }
                        tv_village.setText(result.getData().getName());
                        tv_leftFund.setText(result.getData().getFund());
                        tv_used.setText(result.getData().getUse_fund());
                        // Glide loads the logo image asynchronously into iv_logo using the
                        // activity context.
                        Glide.with(context).load(result.getData().getImage()).into(iv_logo);
                        // Clearing first makes each response replace the details instead of
                        // extending them.
                        list.clear();
                        list.addAll(result.getData().getList());
                        fundDetailAdapter.notifyDataSetChanged();
                    }
                });
    }
}
