/*
 * Shows the current community name and three entries: community info, contacting the property
 * office, and assessment. The name comes from the "villageName" preference, which HomeFragment
 * writes after it loads home data, so the name is read again whenever this fragment is shown after
 * being hidden. The contact entry first fetches the property phone number for the stored
 * "villageId", and only then opens a dialog offering to call it.
 */
package com.yw.babyowner.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.toast.ToastUtils;
import com.yw.babyowner.BaseApplication;
import com.yw.babyowner.R;
import com.yw.babyowner.activity.EstateAssessActivity;
import com.yw.babyowner.activity.EstateInfoActivity;
import com.yw.babyowner.api.ApiPropertyInfo;
import com.yw.babyowner.bean.HttpData;
import com.yw.babyowner.dialog.ContactEstateDialog;

/**
 * 物业
 */
public class EstateFragment extends BaseFragment {
    @BindView(R.id.tv_estate)
    TextView tv_estate;
    @BindView(R.id.ll_villageInfo)
    LinearLayout ll_villageInfo;
    @BindView(R.id.ll_contactEstate)
    LinearLayout ll_contactEstate;
    @BindView(R.id.ll_assess)
    LinearLayout ll_assess;

    @Override
    public int getLayoutID() {
        return R.layout.fragment_estate;
    }

    @Override
    public void init(View view) {
        initView();
    }

    private void initView() {
        //小区名称
        tv_estate.setText(BaseApplication.SpUtils.getString("villageName"));
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            // Reading the name again on becoming visible lets a community change saved by the home
            // screen appear without recreating the fragment.
            tv_estate.setText(BaseApplication.SpUtils.getString("villageName"));
        }
    }

    @OnClick({R.id.ll_villageInfo, R.id.ll_contactEstate, R.id.ll_assess})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_villageInfo:
                startActivity(new Intent(getActivity(), EstateInfoActivity.class));
                break;
            case R.id.ll_contactEstate:
                getEstateMobile();
                break;
            case R.id.ll_assess:
                startActivity(new Intent(getActivity(), EstateAssessActivity.class));
                break;
        }
    }

    /**
     * Requests property info for the stored community. The id defaults to an empty string when
     * none has been saved.
     */
    private void getEstateMobile() {
        EasyHttp.post(this)
                .api(new ApiPropertyInfo().setSqId(BaseApplication.SpUtils.getString("villageId", "")))
                .request(new HttpCallback<HttpData<ApiPropertyInfo.Bean>>(this) {
                    @Override
                    public void onSucceed(HttpData<ApiPropertyInfo.Bean> result) {
                        // On code 1 the dialog shows the number; confirming dials it through
                        // callPhone and closes the dialog. Any other code only toasts the server's
                        // message.
                        if (result.getCode() == 1) {
                            ContactEstateDialog contactEstateDialog = new ContactEstateDialog(getActivity(), result.getData().getMobile()) {
                                @Override
                                protected void onSure() {
                                    callPhone(result.getData().getMobile());
                                    dismiss();
                                }
                            };
                            contactEstateDialog.show();
                        } else {
                            ToastUtils.show(result.getMessage());
                        }
                    }
                });
    }
}
