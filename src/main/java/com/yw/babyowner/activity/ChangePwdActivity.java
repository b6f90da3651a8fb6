/*
 * Changes the password. Both fields must be non-empty after trimming and must be equal before done
 * posts ApiSetPwd; on code 1 the screen closes, and the server's message is shown as a toast on
 * every reply.
 */
package com.yw.babyowner.activity;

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
import com.yw.babyowner.api.ApiSetPwd;
import com.yw.babyowner.bean.HttpData;

/**
 * tips :修改密码. The new password is entered twice and must match.
 */
public class ChangePwdActivity extends BaseActivity {

    @BindView(R.id.et_password)
    EditText et_password;
    @BindView(R.id.et_confirmPassword)
    EditText et_confirmPassword;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_pwd);
        setBackTrue();
        setTitleName("修改密码");
    }

    @OnClick(R.id.btn_done)
    public void onClick(View view) {
        // Values are trimmed, so leading and trailing spaces are never part of the password sent.
        String password = et_password.getText().toString().trim();
        String confirm = et_confirmPassword.getText().toString().trim();
        // The empty check runs first, so two empty fields report a missing password rather than a
        // mismatch.
        if (TextUtils.isEmpty(password) || TextUtils.isEmpty(confirm)) {
            ToastUtils.show("请输入密码");
        } else if (!password.equals(confirm)) {
            ToastUtils.show("两次密码输入不一致");
        } else {
            done(password);
        }
    }

    private void done(String password) {
        EasyHttp.post(this)
                .api(new ApiSetPwd().setPwd(password))
                .request(new HttpCallback<HttpData>(this) {
                    @Override
                    public void onSucceed(HttpData result) {
                        // Only code 1 closes the screen; the toast appears either way.
                        if (result.getCode() == 1) {
                            finish();
                        }
                        ToastUtils.show(result.getMessage());
                    }
                });
    }
}
