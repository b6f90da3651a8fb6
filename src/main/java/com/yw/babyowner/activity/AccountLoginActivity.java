/*
 * Password login screen: onCreate builds the agreement line with two tappable links into
 * WebActivity, and onClick sends taps to closing, code login, password reset, login or toggling
 * the agreement box. Login runs only after the phone, password and agreement checks pass in that
 * order. login() then posts ApiLogin and, on code 1, saves the session to BaseApplication.SpUtils,
 * adds the token as a shared EasyHttp parameter and moves on to NavigationActivity. Closing and
 * back both lead to NavigationActivity, either by finishing or by starting it, depending on
 * Validator.isForeground.
 */
package com.yw.babyowner.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.OnClick;

import com.hjq.http.EasyConfig;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.toast.ToastUtils;
import com.yw.babyowner.BaseApplication;
import com.yw.babyowner.R;
import com.yw.babyowner.api.ApiLogin;
import com.yw.babyowner.bean.HttpData;
import com.yw.babyowner.util.Validator;
import com.yw.babyowner.widget.ChooseCheckView;

/**
 * tips :账号登录
 */
public class AccountLoginActivity extends BaseActivity {

    @BindView(R.id.iv_close)
    ImageView iv_close;
    @BindView(R.id.et_phone)
    EditText et_phone;
    @BindView(R.id.et_password)
    EditText et_password;
    @BindView(R.id.tv_forgetPwd)
    TextView tv_forgetPwd;
    @BindView(R.id.tv_codeLogin)
    TextView tv_codeLogin;
    @BindView(R.id.btn_login)
    Button btn_login;
    @BindView(R.id.cv_agree)
    ChooseCheckView cv_agree;
    @BindView(R.id.tv_agreement)
    TextView tv_agreement;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_login);
        setBackTrue();
        // The agreement box starts unchecked on every creation, so the user must tick it before
        // btn_login will log in.
        cv_agree.setCheck(false);
        // Character offsets in this text: 《服务协议》 spans 8 to 13 and 《隐私政策》 spans 15 to 20, with 和
        // at 14 left plain. The text is 21 characters long, so spannable.length() closes the
        // second range.
        SpannableString spannable = new SpannableString("查看并同意完整的《服务协议》和《隐私政策》");
        spannable.setSpan(new ForegroundColorSpan(Color.parseColor("#20A966")), 8, 14,
                Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        // Each ClickableSpan opens WebActivity with title and url extras. Overriding
        // updateDrawState without calling super skips the default link colour and underline, so
        // the green comes only from the ForegroundColorSpan.
        spannable.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                context.startActivity(new Intent(context,WebActivity.class)
                        .putExtra("title", "服务协议")
                        .putExtra("url", "http://agreement.example/index/news/index?id=1"));
            }
            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                //取消超链接的下划线
                ds.setUnderlineText(false);
            }},  8, 14,
                Spanned.SPAN_INCLUSIVE_INCLUSIVE);

        spannable.setSpan(new ForegroundColorSpan(Color.parseColor("#20A966")), 15, spannable.length(),
                Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        spannable.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                context.startActivity(new Intent(context,WebActivity.class)
                        .putExtra("title", "隐私政策")
                        .putExtra("url", "http://agreement.example/index/news/index?id=1"));
            }
            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                //取消超链接的下划线
                ds.setUnderlineText(false);
            }
        }, 15, spannable.length(),
                Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        tv_agreement.setText(spannable);
        // Without LinkMovementMethod the TextView would not pass taps on to the ClickableSpans.
        tv_agreement.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @OnClick({R.id.iv_close, R.id.tv_codeLogin, R.id.tv_forgetPwd, R.id.btn_login,R.id.cv_agree})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_close:
                // If Validator reports NavigationActivity as foreground, this screen just
                // finishes; otherwise NavigationActivity is started and this activity is not
                // finished.
                if (Validator.isForeground(context, NavigationActivity.class.getName()))
                    finish();
                else startActivity(new Intent(this, NavigationActivity.class));
                break;
            case R.id.tv_codeLogin:
                startActivity(new Intent(this, CodeLoginActivity.class));
                break;
            case R.id.tv_forgetPwd:
                startActivity(new Intent(this, SetPasswordActivity.class));
                break;
            case R.id.btn_login:
                // Checks run in order and stop at the first failure, so only one toast appears;
                // for example, an empty phone and an empty password show only the phone prompt.
                // Whitespace-only input counts as empty because of trim.
                if (TextUtils.isEmpty(et_phone.getText().toString().trim())) {
                    ToastUtils.show("请输入手机号");
                } else if (TextUtils.isEmpty(et_password.getText().toString().trim())) {
                    ToastUtils.show("请输入密码");
                }else if(!cv_agree.isCheck()){
                    ToastUtils.show("请勾选用户隐私协议");
                } else {
                    login();
                }
                break;
            case R.id.cv_agree:
                // Tapping the box flips its state; apart from onCreate, this is the only place
                // that sets it.
                cv_agree.setCheck(!cv_agree.isCheck());
                break;
        }
    }

    /**
     * 登录
     */
    private void login() {
        // The trimmed password text goes into ApiLogin's code field, together with type "1".
        EasyHttp.post(this)
                .api(new ApiLogin()
                        .setMobile(et_phone.getText().toString().trim())
                        .setCode(et_password.getText().toString().trim())
                        .setType("1"))
                .request(new HttpCallback<HttpData<ApiLogin.Bean>>(this) {
                    @Override
                    public void onSucceed(HttpData<ApiLogin.Bean> data) {
                        // Only code 1 counts as success; any other code shows the server message
                        // and leaves the user on this screen.
                        if (data.getCode() == 1) {
                            BaseApplication.SpUtils.putString("token", data.getData().getToken());
                            BaseApplication.SpUtils.putString("username", data.getData().getUsername());
                            BaseApplication.SpUtils.putString("avatar", data.getData().getAvatar());
                            // The stored phone is the number the user typed, not a value from the
                            // response.
                            BaseApplication.SpUtils.putString("phone", et_phone.getText().toString().trim());
                            // Adding the token to EasyConfig makes later EasyHttp requests carry
                            // it as a parameter, besides the copy saved under "token".
                            EasyConfig.getInstance().addParam("token", data.getData().getToken());
                            BaseApplication.SpUtils.putBoolean("isLogin", true);
                            startActivity(new Intent(AccountLoginActivity.this, NavigationActivity.class));
                            finish();
                        }else {
                            ToastUtils.show(data.getMessage());
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        // The super call keeps HttpCallback's own failure handling; the toast then
                        // shows the exception message.
                        super.onFail(e);
                        ToastUtils.show(e.getMessage());
                    }
                });
    }

    @Override
    public void onBackPressed() {
        // The default back action runs first, then the same foreground check as iv_close, which
        // may start NavigationActivity afterwards.
        super.onBackPressed();
        if (Validator.isForeground(context, NavigationActivity.class.getName()))
            finish();
        else startActivity(new Intent(this, NavigationActivity.class));
    }
}
