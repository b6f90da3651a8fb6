/*
 * Personal identity verification screen. initData loads any existing application and sets up the
 * form from apply_type: "0" means under review, "1" means approved, "2" means rejected and allows
 * resubmitting, and any other value is a fresh form. The CallBack registered in onCreate receives
 * a face photo path, shows it, and uploads it on a background thread, which stores the result in
 * avatarPath. Submitting requires a name, an ID number and a non-empty avatarPath. It then sends
 * ApiUserAddApply and, on success, asks MineFragment's callback to refresh before closing.
 */
package com.yw.babyowner.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.toast.ToastUtils;
import com.orhanobut.logger.Logger;
import com.yw.babyowner.R;
import com.yw.babyowner.api.ApiFindApply;
import com.yw.babyowner.api.ApiUserAddApply;
import com.yw.babyowner.bean.HttpData;
import com.yw.babyowner.fragment.MineFragment;
import com.yw.babyowner.inter.AppCallBack;
import com.yw.babyowner.util.UploadHelper;

/**
 * 描述：个人信息认证
 */
public class PersonalIdentificationActivity extends BaseActivity {
    @BindView(R.id.et_name)
    EditText et_name;
    @BindView(R.id.et_cardId)
    EditText et_cardId;
    @BindView(R.id.iv_face)
    ImageView iv_face;
    @BindView(R.id.tv_agreement)
    TextView tv_agreement;
    @BindView(R.id.btn_submit)
    Button btn_submit;
    @BindView(R.id.ll_state)
    LinearLayout ll_state;
    @BindView(R.id.iv_state)
    ImageView iv_state;
    @BindView(R.id.tv_state)
    TextView tv_state;

    /**
     * Set to true for apply_type "0" and "1", and used to stop the face image from opening
     * FaceActivity in those states.
     */
    private boolean isPassed = false;

    /**
     * Result of the portrait upload, written by its worker thread; submission requires it to be
     * non-empty. Cleared when the application was rejected and when a new face photo comes.
     */
    private volatile String avatarPath;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_identification);
        setBackTrue();
        setTitleName(getString(R.string.personalIdentification));
        //设置内容与颜色
        SpannableString spStr = new SpannableString("提交前请阅读《用户信息采集告知》");
        // Index 6 skips the first six characters "提交前请阅读", so the colour and the click both cover
        // just the bracketed notice title through the end of the text.
        spStr.setSpan(new ForegroundColorSpan(Color.parseColor("#20A966")), 6, spStr.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        //设置可点击
        spStr.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(PersonalIdentificationActivity.this, UserHelpActivity.class).putExtra("mId", 3).putExtra("mTitle", getString(R.string.getUserInfoNotice)));
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                // This turns off the default link underline, so the notice is marked only by its
                // colour.
                ds.setUnderlineText(false);
            }
        }, 6, spStr.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        tv_agreement.setText(spStr);
        // Without LinkMovementMethod, the ClickableSpan would never receive taps.
        tv_agreement.setMovementMethod(LinkMovementMethod.getInstance());
        initData();

        // This registers the receiver for face photo paths. Without it, setOnRefresh would have
        // nowhere to arrive.
        setAppCallBack(new CallBack());
    }

    private void initData() {
        EasyHttp.post(this)
                .api(new ApiFindApply())
                .request(new HttpCallback<HttpData<ApiFindApply.Bean>>(this) {
                    @Override
                    public void onSucceed(HttpData<ApiFindApply.Bean> result) {
                        // If the code is not 1 or there is no data, the form stays in its default
                        // editable state.
                        if (result.getCode() == 1) {
                            if (result.getData() != null) {
                                et_name.setText(result.getData().getUname());
                                et_cardId.setText(result.getData().getIdcode());
                                // Both cursors are moved to the end of the prefilled text.
                                et_name.setSelection(result.getData().getUname().length());
                                et_cardId.setSelection(result.getData().getIdcode().length());
                                switch (result.getData().getApply_type()) {
                                    // Under review: submit is hidden, the inputs are locked, and
                                    // face capture is blocked.
                                    case "0":
                                        btn_submit.setVisibility(View.INVISIBLE);
                                        ll_state.setVisibility(View.VISIBLE);
                                        iv_state.setImageResource(R.mipmap.waiting);
                                        tv_state.setText("信息审核中");
                                        et_name.setFocusable(false);
                                        et_cardId.setFocusable(false);
                                        et_name.setEnabled(false);
                                        et_cardId.setEnabled(false);
                                        isPassed = true;
                                        break;
                                    // Approved: same locked layout as under review, with the
                                    // success icon instead.
                                    case "1":
                                        btn_submit.setVisibility(View.INVISIBLE);
                                        ll_state.setVisibility(View.VISIBLE);
                                        iv_state.setImageResource(R.mipmap.success);
                                        tv_state.setText("认证通过");
                                        et_name.setFocusable(false);
                                        et_cardId.setFocusable(false);
                                        et_name.setEnabled(false);
                                        et_cardId.setEnabled(false);
                                        isPassed = true;
                                        break;
                                    case "2":
                                        btn_submit.setVisibility(View.VISIBLE);
                                        ll_state.setVisibility(View.VISIBLE);
                                        iv_state.setImageResource(R.mipmap.fail);
                                        // The "原因：" line is added only when error_msg is
                                        // non-empty.
                                        String str = "认证失败\n" + (TextUtils.isEmpty(result.getData().getError_msg()) ? "" : ("原因：" + result.getData().getError_msg()));
                                        tv_state.setText(str);
                                        btn_submit.setText("重新提交");
                                        et_name.setFocusable(true);
                                        et_cardId.setFocusable(true);
                                        et_name.setEnabled(true);
                                        et_cardId.setEnabled(true);
                                        isPassed = false;
                                        // A rejected application's image is not reused, so a new
                                        // face photo must be uploaded before resubmitting.
                                        avatarPath = "";
                                        break;
                                    default:
                                        btn_submit.setVisibility(View.VISIBLE);
                                        ll_state.setVisibility(View.INVISIBLE);
                                        et_name.setFocusable(true);
                                        et_cardId.setFocusable(true);
                                        et_name.setEnabled(true);
                                        et_cardId.setEnabled(true);
                                        isPassed = false;
                                        break;
                                }
                                // For a rejected application an empty string is loaded so the
                                // placeholder shows, matching the cleared avatarPath. Otherwise
                                // the stored image is shown with 10-pixel rounded corners.
                                Glide.with(context)
                                        .load(("2".equals(result.getData().getApply_type())) ? "" : result.getData().getImage())
                                        .apply(RequestOptions.bitmapTransform(new RoundedCorners(10)))
                                        .placeholder(R.mipmap.tianjiatupian)
                                        .into(iv_face);
                            }
                        }
                    }
                });
    }

    @OnClick({R.id.iv_face, R.id.btn_submit})
    public void onClick(final View view) {
        switch (view.getId()) {
            case R.id.iv_face:
                // Face capture opens only when isPassed is false, that is, for a fresh or rejected
                // application.
                if (!isPassed) {
                    startActivity(new Intent(PersonalIdentificationActivity.this, FaceActivity.class));
                }
                break;
            case R.id.btn_submit:
                if (TextUtils.isEmpty(et_name.getText().toString().trim())) {
                    ToastUtils.show("请输入真实姓名");
                    return;
                }
                if (TextUtils.isEmpty(et_cardId.getText().toString().trim())) {
                    ToastUtils.show("请输入身份证号");
                    return;
                }
                // avatarPath stays empty until the upload thread finishes, so tapping submit
                // during an upload shows this prompt.
                if (TextUtils.isEmpty(avatarPath)) {
                    ToastUtils.show("请上传人脸信息图片");
                    return;
                }
                submitInfo();
                break;
        }
    }

    private void submitInfo() {
        EasyHttp.post(this)
                .api(new ApiUserAddApply()
                        .setUname(et_name.getText().toString().trim())
                        .setIdCode(et_cardId.getText().toString().trim())
                        .setImage(avatarPath))
                .request(new HttpCallback<HttpData>(this) {
                    @Override
                    public void onSucceed(HttpData result) {
                        // On code 1, MineFragment is asked to refresh (a failed lookup is only
                        // printed) and the screen closes. The server message is toasted whatever
                        // the code.
                        if (result.getCode() == 1) {
                            try {
                                ((MineFragment.CallBack) getAppCallBack(MineFragment.class)).setOnRefresh();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            finish();
                        }
                        ToastUtils.show(result.getMessage());
                    }
                });
    }

    public class CallBack implements AppCallBack {
        /**
         * The preview is posted to the UI thread because this may be called from elsewhere. The
         * upload runs on its own thread because uploadPortrait blocks until it returns the stored
         * path.
         */
        public void setOnRefresh(String path) {
            Logger.e(path);
            // The earlier upload no longer counts: submitting waits for this one.
            avatarPath = "";
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Glide.with(context).load(path).apply(RequestOptions.bitmapTransform(new RoundedCorners(10))).placeholder(R.mipmap.tianjiatupian).into(iv_face);
                }
            });
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // The returned value becomes the image sent by submitInfo.
                    avatarPath = UploadHelper.uploadPortrait(path);
                    Logger.e(avatarPath);
                }
            }).start();
        }
    }
}
