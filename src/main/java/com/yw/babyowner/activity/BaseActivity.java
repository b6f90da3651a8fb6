/*
 * Serves as the base of every screen. After a subclass's setContentView, the title-bar helpers
 * look their views up by id, so they work only once a layout containing layout_title is set. As an
 * OnHttpListener, it shows one reusable loading dialog in onStart, hides it in onEnd and logs
 * failures in onFail. Each activity is added to ActivityCollector in onCreate and removed in
 * onDestroy. setAppCallBack and getAppCallBack forward to BaseApplication's registry.
 */
package com.yw.babyowner.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import butterknife.ButterKnife;

import com.hjq.http.listener.OnHttpListener;
import com.orhanobut.logger.Logger;
import com.yw.babyowner.BaseApplication;
import com.yw.babyowner.R;
import com.yw.babyowner.inter.AppCallBack;
import com.yw.babyowner.inter.AppInterface;
import com.yw.babyowner.util.ActivityCollector;

import okhttp3.Call;

/**
 * Every screen's base: view binding, the title bar (layout_title), a loading indicator shown while
 * a request runs, and the AppCallBack registry.
 */
public class BaseActivity extends AppCompatActivity implements AppInterface, OnHttpListener<Object> {

    /**
     * Set to this in onCreate, so subclasses can use it as a Context once super.onCreate has run.
     */
    protected Context context;
    private ProgressDialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        ActivityCollector.addActivity(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Binding after the layout is inflated means the @BindView fields are filled as soon as a
        // subclass's setContentView call returns.
        ButterKnife.bind(this);
    }

    /**
     * Shows the back arrow and makes it close the screen.
     */
    protected void setBackTrue() {
        ImageView back = findViewById(R.id.iv_title_back);
        back.setVisibility(View.VISIBLE);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    protected void setTitleName(String title) {
        ((TextView) findViewById(R.id.tv_title_name)).setText(title);
    }

    protected void setRightName(String text, int colorRes, View.OnClickListener listener) {
        TextView right = findViewById(R.id.tv_title_right);
        right.setVisibility(View.VISIBLE);
        right.setText(text);
        right.setTextColor(ContextCompat.getColor(this, colorRes));
        right.setOnClickListener(listener);
    }

    /**
     * widthDp and heightDp are converted to pixels by dp before being applied; for example, 20 dp
     * on a screen with density 3.0 becomes 60 px.
     */
    protected void setRightImg(int res, int widthDp, int heightDp, View.OnClickListener listener) {
        ImageView right = findViewById(R.id.iv_title_right);
        ViewGroup.LayoutParams params = right.getLayoutParams();
        params.width = dp(widthDp);
        params.height = dp(heightDp);
        right.setLayoutParams(params);
        right.setImageResource(res);
        right.setVisibility(View.VISIBLE);
        right.setOnClickListener(listener);
    }

    private int dp(int value) {
        // applyDimension returns a float and the cast truncates it, so 20.6 px becomes 20.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    /**
     * The dialog is created once and reused, and it cannot be dismissed by touching outside it.
     * show is skipped when the dialog is already showing or the activity is finishing.
     */
    public void showDialog() {
        if (loadingDialog == null) {
            loadingDialog = new ProgressDialog(this);
            loadingDialog.setMessage("加载中...");
            loadingDialog.setCanceledOnTouchOutside(false);
        }
        if (!loadingDialog.isShowing() && !isFinishing()) {
            loadingDialog.show();
        }
    }

    public void hideDialog() {
        // Does nothing if the dialog was never created or is already hidden, so onEnd followed by
        // onDestroy dismisses it only once.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void setAppCallBack(AppCallBack appCallBack) {
        // Registers under the runtime class, so a subclass registers as itself, and a later
        // instance of the same class overwrites the earlier one.
        BaseApplication.putAppCallBack(getClass(), appCallBack);
    }

    @Override
    public AppCallBack getAppCallBack(Class<?> key) throws Exception {
        return BaseApplication.findAppCallBack(key);
    }

    @Override
    public void onStart(Call call) {
        showDialog();
    }

    @Override
    public void onSucceed(Object result) {
    }

    @Override
    public void onFail(Exception e) {
        Logger.e(e, "request failed");
    }

    @Override
    public void onEnd(Call call) {
        hideDialog();
    }

    @Override
    protected void onDestroy() {
        // Dismissed before super.onDestroy so the dialog is not left on the window of a destroyed
        // activity.
        hideDialog();
        ActivityCollector.removeActivity(this);
        super.onDestroy();
    }
}
