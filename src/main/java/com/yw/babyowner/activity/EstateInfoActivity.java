/*
 * Fetches the property record for the stored villageId via ApiPropertyInfo. On code 1 it loads the
 * image with Glide and fills the text views; any other code shows the server's message as a toast.
 */
package com.yw.babyowner.activity;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.toast.ToastUtils;
import com.yw.babyowner.BaseApplication;
import com.yw.babyowner.R;
import com.yw.babyowner.api.ApiPropertyInfo;
import com.yw.babyowner.bean.HttpData;

/**
 * 物业信息：the property of the stored villageId.
 */
public class EstateInfoActivity extends BaseActivity {
    @BindView(R.id.iv_image)
    ImageView iv_image;
    @BindView(R.id.tv_name)
    TextView tv_name;
    @BindView(R.id.tv_contacts)
    TextView tv_contacts;
    @BindView(R.id.tv_mobile)
    TextView tv_mobile;
    @BindView(R.id.tv_address)
    TextView tv_address;
    @BindView(R.id.tv_desc)
    TextView tv_desc;
    @BindView(R.id.tv_star)
    TextView tv_star;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_estate_info);
        setBackTrue();
        setTitleName("物业信息");
        initData();
    }

    private void initData() {
        EasyHttp.post(this)
                .api(new ApiPropertyInfo().setSqId(BaseApplication.SpUtils.getString("villageId", "")))
                .request(new HttpCallback<HttpData<ApiPropertyInfo.Bean>>(this) {
                    @Override
                    public void onSucceed(HttpData<ApiPropertyInfo.Bean> result) {
                        if (result.getCode() == 1) {
                            ApiPropertyInfo.Bean bean = result.getData();
                            // Loading with the activity as the Glide context ties the image
                            // request to this screen's lifecycle.
                            Glide.with(context).load(bean.getImage()).into(iv_image);
                            tv_name.setText(bean.getName());
                            tv_contacts.setText(bean.getContacts());
                            tv_mobile.setText(bean.getMobile());
                            // The address is a plain concatenation of province, city, area and
                            // street address with no separators, so "A", "B", "C" and "12 Road"
                            // give "ABC12 Road".
                            tv_address.setText(bean.getProvince() + bean.getCity() + bean.getArea() + bean.getAddress());
                            tv_desc.setText(bean.getDesc());
                            tv_star.setText(bean.getStar());
                        } else {
                            ToastUtils.show(result.getMessage());
                        }
                    }
                });
    }
}
