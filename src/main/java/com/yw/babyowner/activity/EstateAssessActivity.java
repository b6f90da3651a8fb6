/*
 * Posts a star rating and a comment for the stored villageId via ApiEvaluate. On code 1 the screen
 * closes, and the server's message is shown on every reply.
 */
package com.yw.babyowner.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;

import butterknife.BindView;
import butterknife.OnClick;

import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.toast.ToastUtils;
import com.yw.babyowner.BaseApplication;
import com.yw.babyowner.R;
import com.yw.babyowner.api.ApiEvaluate;
import com.yw.babyowner.bean.HttpData;

/**
 * 评价物业：whole stars and a comment for the stored villageId.
 */
public class EstateAssessActivity extends BaseActivity {
    @BindView(R.id.rb_star)
    RatingBar rb_star;
    @BindView(R.id.et_content)
    EditText et_content;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_estate_assess);
        setBackTrue();
        setTitleName("评价物业");
    }

    @OnClick(R.id.btn_submit)
    public void onClick(View view) {
        // The rating is cut to a whole number before it is sent, so 3.5 stars sends "3". The
        // comment is sent as typed after trimming, with no local check for empty text.
        EasyHttp.post(this)
                .api(new ApiEvaluate()
                        .setSqId(BaseApplication.SpUtils.getString("villageId", ""))
                        .setNum(String.valueOf((int) rb_star.getRating()))
                        .setDesc(et_content.getText().toString().trim()))
                .request(new HttpCallback<HttpData>(this) {
                    @Override
                    public void onSucceed(HttpData result) {
                        if (result.getCode() == 1) {
                            finish();
                        }
                        ToastUtils.show(result.getMessage());
                    }
                });
    }
}
