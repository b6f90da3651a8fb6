/*
 * Shows the splash layout and, once the user has agreed in the terms dialog, waits 1.5 seconds
 * before opening NavigationActivity. Agreement is stored as haveAgree, so the dialog appears only
 * until it is first accepted.
 */
package com.yw.babyowner.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.yw.babyowner.BaseApplication;
import com.yw.babyowner.R;
import com.yw.babyowner.dialog.XieYiTipDialog;

import me.jessyan.autosize.AutoSize;

public class SplashActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Turns off AutoSize's screen adaptation for this activity, so the splash layout uses
        // plain density.
        AutoSize.cancelAdapt(this);
        setContentView(R.layout.activity_splash);
        if (BaseApplication.SpUtils.getBoolean("haveAgree",false)) {
            startToNavigation();
        } else {
            // Navigation waits for onSure; until it runs, the splash stays on screen.
            XieYiTipDialog xieYiTipDialog = new XieYiTipDialog(this) {
                @Override
                protected void onSure() {
                    BaseApplication.SpUtils.putBoolean("haveAgree",true);
                    startToNavigation();
                }
            };
            xieYiTipDialog.show();
        }
    }

    private void startToNavigation() {
        // The handler binds to the current thread's looper, here the main thread, and runs
        // goToMainActivity 1500 ms later.
        new Handler() {
            @Override
            public void handleMessage(Message msg) {
                goToMainActivity();
            }
        }.sendEmptyMessageDelayed(0, 1500);
    }

    private void goToMainActivity() {                // 进入主页面
        startActivity(new Intent(SplashActivity.this, NavigationActivity.class));
        // Finishing removes the splash from the back stack, so Back does not return to it.
        finish();
    }
}
