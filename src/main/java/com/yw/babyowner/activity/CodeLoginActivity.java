/*
 * Handles the first step of logging in with a code. It checks the phone number, posts ApiSendCode,
 * and on code 1 opens InputCodeActivity with the number under the "mobile" extra. Any other code
 * shows the server's message and leaves this screen open.
 */
package com.yw.babyowner.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.toast.ToastUtils;
import com.yw.babyowner.R;
import com.yw.babyowner.api.ApiSendCode;
import com.yw.babyowner.bean.HttpData;
import com.yw.babyowner.util.Validator;

/**
 * tips :验证码登录. Sends the code to the phone number and opens the code entry.
 */
public class CodeLoginActivity extends BaseActivity {

    @BindView(R.id.et_phone)
    EditText et_phone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_code_login);
        setBackTrue();
        setTitleName("验证码登录");
    }

    @OnClick(R.id.btn_sendCode)
    public void onClick(View view) {
        String mobile = et_phone.getText().toString().trim();
        // Checks run in order: empty first, then the Validator.isMobile format check, and only
        // input passing both triggers a request.
        if (TextUtils.isEmpty(mobile)) {
            ToastUtils.show("请输入手机号");
        } else if (!Validator.isMobile(mobile)) {
            ToastUtils.show("请输入正确的手机号");
        } else {
            sendCode(mobile);
        }
    }

    /**
     * mobile is final so the anonymous callback can pass it on to the next screen.
     */
    private void sendCode(final String mobile) {
        EasyHttp.post(this)
                .api(new ApiSendCode().setMobile(mobile))
                .request(new HttpCallback<HttpData>(this) {
                    @Override
                    public void onSucceed(HttpData result) {
                        if (result.getCode() == 1) {
                            // This screen is not finished, so it stays on the back stack behind
                            // the code entry screen.
                            startActivity(new Intent(CodeLoginActivity.this, InputCodeActivity.class)
                                    .putExtra("mobile", mobile));
                        } else {
                            ToastUtils.show(result.getMessage());
                        }
                    }
                });
    }
}
