/*
 * Runs the second step of a phone-number login. It takes the mobile number from the starting
 * Intent and starts a 60-second lock on resending. When the PhoneCode widget reports a complete
 * entry, it posts the number and code to the login API. A successful reply stores the session in
 * BaseApplication.SpUtils, registers the token as a common EasyHttp parameter and moves on to
 * NavigationActivity or SetPasswordActivity. Tapping the resend text asks for a new code and
 * restarts the countdown.
 */
package com.yw.babyowner.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.hjq.http.EasyConfig;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.toast.ToastUtils;
import com.yw.babyowner.BaseApplication;
import com.yw.babyowner.R;
import com.yw.babyowner.api.ApiLogin;
import com.yw.babyowner.api.ApiSendCode;
import com.yw.babyowner.bean.HttpData;
import com.yw.babyowner.widget.PhoneCode;

public class InputCodeActivity extends BaseActivity {

    @BindView(R.id.tv_phone)
    TextView tv_phone;
    @BindView(R.id.phoneCode)
    PhoneCode phoneCode;
    @BindView(R.id.tv_second)
    TextView tv_second;
    @BindView(R.id.tv_resend)
    TextView tv_resend;

    /**
     * Phone number from the "mobile" extra, or null if that extra is absent. It is sent with
     * resend requests and with the login, and saved as "phone" on success.
     */
    private String mobile;

    /**
     * The running resend countdown; each call to countDownSecond replaces this reference with a
     * new timer.
     */
    private CountDownTimer countTime = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_input_code);

        mobile = getIntent().getStringExtra("mobile");
        // The countdown starts as soon as the screen opens, so resend stays disabled from the
        // first tick until the 60 seconds run out.
        countDownSecond();
        phoneCode.setOnInputListener(new PhoneCode.OnInputListener() {

            @Override
            public void onSucess(String code) {
                //后台验证验证码是否成功
                loginWithCode();

            }

            @Override
            public void onInput() {

            }
        });
    }

    private void countDownSecond() {
        // 60000 ms in total, ticking once per second. A tick with 59980 ms left shows "59",
        // because integer division drops the remainder.
        countTime = new CountDownTimer(1000 * 60, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // isFinishing keeps the timer from touching views once the screen is closing, for
                // example after a successful login has called finish while the timer still runs.
                if (!isFinishing()){
                    tv_second.setText(String.valueOf(millisUntilFinished / 1000));
                    tv_resend.setEnabled(false);
                    tv_resend.setText("秒后从新发送验证码");
                }
            }

            @Override
            public void onFinish() {
                if (!isFinishing()){
                    // When the time is up, the seconds label is cleared and resend becomes
                    // clickable again.
                    tv_second.setText("");
                    tv_resend.setEnabled(true);
                    tv_resend.setText("重新发送");
                }
            }
        };
        countTime.start();
    }

    @OnClick({  R.id.tv_resend })
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_resend:
                // Asks for a new code; once it is sent, a fresh 60-second countdown starts and its
                // first tick disables the resend text again.
                EasyHttp.post(this).api(new ApiSendCode().setMobile(mobile)).request(new HttpCallback<HttpData>(this) {
                    @Override
                    public void onSucceed(HttpData result) {
                        // Only a code of 1 restarts the countdown. Any other value shows the
                        // server's message and leaves resend enabled.
                        if (result.getCode() == 1) {
                            countDownSecond();
                        } else {
                            ToastUtils.show(result.getMessage());
                        }
                    }
                });
                break;
        }
    }

    /**
     * 根据输入的code进行相关处理
     */

    private void loginWithCode() {


        // Reads the entered digits from the widget at call time.
        String mCode = phoneCode.getPhoneCode();
        EasyHttp.post(InputCodeActivity.this).api(new ApiLogin().setMobile(mobile).setCode(mCode).setType("0")).request(new HttpCallback<HttpData<ApiLogin.Bean>>(InputCodeActivity.this) {
            @Override
            public void onSucceed(HttpData<ApiLogin.Bean> result) {
                // A wrong or expired code is refused with the server's message.
                if (result.getCode() != 1) {
                    ToastUtils.show(result.getMessage());
                    return;
                }
                // Token, username, avatar and phone go into SpUtils for later reads. The token is
                // also added to EasyConfig, so following EasyHttp requests carry it as a
                // parameter.
                BaseApplication.SpUtils.putString("token",result.getData().getToken());
                BaseApplication.SpUtils.putString("username",result.getData().getUsername());
                BaseApplication.SpUtils.putString("avatar",result.getData().getAvatar());
                BaseApplication.SpUtils.putString("phone",mobile);
                EasyConfig.getInstance().addParam("token",result.getData().getToken());
                // isLogin is the flag NavigationActivity checks before it opens the estate tab.
                BaseApplication.SpUtils.putBoolean("isLogin", true);

                // Only an is_pwd of exactly "1" opens NavigationActivity; any other value, null
                // included, opens SetPasswordActivity.
                if ("1".equals(result.getData().getIs_pwd())){
                    startActivity(new Intent(InputCodeActivity.this, NavigationActivity.class));
                }else {
                    startActivity(new Intent(InputCodeActivity.this, SetPasswordActivity.class));
                }
                // Finishing removes the code screen, so Back from the next screen does not return
                // to it.
                finish();

            }

            @Override
            public void onFail(Exception e) {
                super.onFail(e);
                // Network or parsing failures show the exception's message as a toast after the
                // base handling.
                ToastUtils.show(e.getMessage());
            }
        });
    }


}
