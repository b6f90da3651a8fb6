/*
 * Lets the user enter a password and submit it to the server; on success the app records the user
 * as logged in, opens NavigationActivity and closes this screen.
 */
package com.yw.babyowner.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.toast.ToastUtils;
import com.yw.babyowner.BaseApplication;
import com.yw.babyowner.R;
import com.yw.babyowner.api.ApiSetPwd;
import com.yw.babyowner.bean.HttpData;

public class SetPasswordActivity extends BaseActivity {
    @BindView(R.id.et_password)
    EditText et_password;
    @BindView(R.id.btn_done)
    Button btn_done;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_password);
        setBackTrue();
        setTitleName(getString(R.string.setPassword));
    }

    @OnClick(R.id.btn_done)
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_done:
                // A blank or whitespace-only entry shows a prompt toast and sends nothing.
                if (TextUtils.isEmpty(et_password.getText().toString().trim())) {
                    ToastUtils.show("请输入密码");
                    return;
                }
                done();
                break;
            default:
                break;
        }
    }

    private void done() {
        EasyHttp.post(this)
                .api(new ApiSetPwd().setPwd(et_password.getText().toString().trim()))
                .request(new HttpCallback<HttpData>(this) {
                    @Override
                    public void onSucceed(HttpData result) {
                        if (result.getCode() == 1) {
                            // The login flag is saved before the new screen is started.
                            BaseApplication.SpUtils.putBoolean("isLogin", true);
                            startActivity(new Intent(SetPasswordActivity.this, NavigationActivity.class));
                            finish();
                        }
                        // The server message is toasted for every response, success included; on
                        // other codes the screen stays open for another try.
                        ToastUtils.show(result.getMessage());
                    }

                    @Override
                    public void onFail(Exception e) {
                        // Request failures show the exception message and leave the entered text
                        // as it is.
                        ToastUtils.show(e.getMessage());
                    }
                });
    }
}
