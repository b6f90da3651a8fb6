/*
 * Shows one vote item fetched by the id in the "mId" extra, lets the user pick agree, refuse or
 * give up, and submits that choice. onCreate asks for upload credentials and the vote details at
 * the same time. initData fills the title, HTML body, end time and the three choice views, and
 * derives isVoted and isOverdue, which gate every click. The vote button checks that a choice was
 * made, asks for storage access, then opens a signature dialog; its image is uploaded before
 * FaceActivity starts with the id and choice. When the registered callback gets an image, it is
 * uploaded and doVote posts the id, choice, image and signature path, then reloads the details.
 */
package com.yw.babyowner.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.OnClick;

import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.Permission;
import com.hjq.permissions.XXPermissions;
import com.hjq.toast.ToastUtils;
import com.orhanobut.logger.Logger;
import com.yw.babyowner.R;
import com.yw.babyowner.api.ApiOssInfo;
import com.yw.babyowner.api.ApiVoteAction;
import com.yw.babyowner.api.ApiVoteInfo;
import com.yw.babyowner.bean.HttpData;
import com.yw.babyowner.dialog.SignDialog;
import com.yw.babyowner.inter.AppCallBack;
import com.yw.babyowner.util.UploadHelper;
import com.yw.babyowner.util.Validator;
import com.yw.babyowner.widget.VoteCheckView;

import java.util.List;

/**
 * 投票详情
 */
public class VoteDetailActivity extends BaseActivity {
    @BindView(R.id.tv_title)
    TextView tv_title;

    @BindView(R.id.web_content)
    WebView web_content;

    @BindView(R.id.tv_endTime)
    TextView tv_endTime;

    @BindView(R.id.tv_rules)
    TextView tv_rules;

    @BindView(R.id.ll_agree)
    LinearLayout ll_agree;

    @BindView(R.id.ll_refuse)
    LinearLayout ll_refuse;

    @BindView(R.id.ll_giveUp)
    LinearLayout ll_giveUp;

    @BindView(R.id.cv_agree)
    VoteCheckView cv_agree;

    @BindView(R.id.cv_refuse)
    VoteCheckView cv_refuse;

    @BindView(R.id.cv_giveUp)
    VoteCheckView cv_giveUp;

    @BindView(R.id.tv_agreement)
    TextView tv_agreement;

    @BindView(R.id.btn_vote)
    Button btn_vote;

    /**
     * Receives the upload credentials from initUploadToken; the portrait and signature uploads
     * themselves go through UploadHelper's static methods.
     */
    private UploadHelper uploadHelper;
    /**
     * Set by the row clicks in onClick even when voting is closed; doVote sends it and
     * showSignDialog passes it to FaceActivity.
     */
    private int voteType = 0;  // 0同意、1拒绝、2放弃
    /**
     * Both flags stay false until the first initData reply arrives, so before that a vote tap only
     * needs a checked choice.
     */
    private boolean isVoted; // 是否已投票
    private boolean isOverdue; // 是否已过期
    /**
     * Sent with every vote request and passed on to FaceActivity; null when the extra is absent.
     */
    private String mId;
    private String avatarPath; // 头像地址
    /**
     * Set only in showSignDialog's onSure; doVote sends whatever it holds at that moment, which is
     * null if no signature was made yet.
     */
    private String signImgPath; // 签名图片地址

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vote_detail);
        setBackTrue();
        setTitleName(getString(R.string.voteDetail));
        mId = getIntent().getStringExtra("mId");
        uploadHelper = new UploadHelper();
        // Both requests are asynchronous, so the token reply and the details reply can arrive in
        // either order.
        initUploadToken();
        initData();

        // The prefix "提交前请阅读" is 6 characters long, so both spans run from index 6 to the end and
        // cover only the bracketed title.
        SpannableString spannable = new SpannableString("提交前请阅读《用户信息采集告知》");
        spannable.setSpan(new ForegroundColorSpan(Color.parseColor("#20A966")), 6, spannable.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        spannable.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View view) {
                // Opens the help page with the integer id 3 and the notice title.
                startActivity(new Intent(VoteDetailActivity.this, UserHelpActivity.class).putExtra("mId", 3).putExtra("mTitle", getString(R.string.getUserInfoNotice)));
            }
            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                // The colour comes from the ForegroundColorSpan above; this only removes the
                // underline a ClickableSpan would otherwise draw.
                ds.setUnderlineText(false);
            }
        }, 6, spannable.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        tv_agreement.setText(spannable);
        // Without LinkMovementMethod the TextView does not pass taps to the ClickableSpan.
        tv_agreement.setMovementMethod(LinkMovementMethod.getInstance());
        // Registers the callback that later receives the image which triggers doVote.
        setAppCallBack(new CallBack());
    }

    public class CallBack implements AppCallBack {
        public void setVote(String img) {
            // uploadPortrait returns the remote path of the image; an empty or null result stops
            // the vote, but the result is still logged.
            avatarPath = UploadHelper.uploadPortrait(img);
            if(!TextUtils.isEmpty(avatarPath)) {
                doVote(avatarPath);
            }
            Logger.e(avatarPath);
        }
    }

    /**
     * Renders the vote body, an HTML string, with JavaScript and DOM storage on and UTF-8 text.
     */
    private void initWeb(String text){
        WebSettings webSettings = web_content.getSettings();
        webSettings.setJavaScriptEnabled(true);//支持js
        webSettings.setDomStorageEnabled(true);//开启DOM
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);// 设置缓存方式
        webSettings.setLoadsImagesAutomatically(true);    //支持自动加载图片
        webSettings.setDefaultTextEncodingName("UTF-8"); //设置编码格式
        web_content.loadDataWithBaseURL(null, text, "text/html", "UTF-8", null);

        // Both branches return true, so the WebView itself only moves to a new page through the
        // explicit loadUrl call.
        web_content.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Links whose URL contains "查看附件" open their attachment inside this WebView.
                // Every other link goes to an external app.
                if(url.contains("查看附件")){
                    view.loadUrl(url);
                    return true;
                }
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                intent.addCategory(Intent.CATEGORY_BROWSABLE);
                // Clearing component and selector leaves the choice of app to the VIEW action, the
                // BROWSABLE category and the URL alone.
                intent.setComponent(null);
                intent.setSelector(null);
                startActivity(intent);
                return true;
            }
        });
    }

    /**
     * The signature dialog opens only when every requested permission is granted; a permanent
     * denial opens the permission settings page, and a plain denial does nothing.
     */
    private void applyPermission() {
        // 申请所有文件的访问权限
        XXPermissions.with(this)
                .permission(Permission.MANAGE_EXTERNAL_STORAGE)
                .request(new OnPermissionCallback() {
                    @Override
                    public void onGranted(List<String> permissions, boolean all) {
                        if (all) {
                            showSignDialog();
                        }
                    }

                    @Override
                    public void onDenied(List<String> permissions, boolean never) {
                        if (never) {
                            XXPermissions.startPermissionActivity(context, permissions);
                        }
                    }
                });
    }
    @Override
    public void onBackPressed() {
        if(web_content.canGoBack()){
            web_content.goBack();
        }else{
            super.onBackPressed();
        }
    }

    @SuppressLint("CheckResult")
    private void initUploadToken() {
        EasyHttp.post(this)
                .api(new ApiOssInfo())
                .request(new HttpCallback<HttpData<ApiOssInfo.Bean>>(VoteDetailActivity.this) {
                    @Override
                    public void onSucceed(HttpData<ApiOssInfo.Bean> data) {
                        if (data.getCode() == 1) {
                            uploadHelper.initToken(data.getData().getAccessKeyId(), data.getData().getAccessKeySecret(),
                                    data.getData().getSecurityToken(), data.getData().getExpiration());
                        }

                    }
                });
    }

    @SuppressLint("CheckResult")
    private void initData() {
        EasyHttp.post(this)
                .api(new ApiVoteInfo().setId(mId))
                .request(new HttpCallback<HttpData<ApiVoteInfo.Bean>>(VoteDetailActivity.this) {
                    @Override
                    public void onSucceed(HttpData<ApiVoteInfo.Bean> data) {
                        // Any other code comes without data: its message is shown instead.
                        if (data.getCode() != 1) {
                            ToastUtils.show(data.getMessage());
                            return;
                        }
                        tv_title.setText(data.getData().getName());
                        initWeb(data.getData().getContent());
                        tv_endTime.setText(data.getData().getTime());
                        tv_rules.setText("投票规则：每个用户只能投一次");

                        // Is_throw equal to 1 marks the vote as already cast by this user.
                        isVoted = data.getData().getIs_throw() == 1;
                        // Compares the end date with today's date, both as "yyyy.MM.dd" strings,
                        // to set isOverdue.
                        isOverdue = Validator.isDate2Bigger(data.getData().getEtime(), Validator.getNowDate("yyyy.MM.dd"), "yyyy.MM.dd");
                        if(isVoted){
                            // The stored choice arrives as a Chinese label; any other value leaves
                            // all three views unchecked.
                            switch (data.getData().getType()) {
                                case "同意":
                                    cv_agree.setCheck(true);
                                    break;
                                case "拒绝":
                                    cv_refuse.setCheck(true);
                                    break;
                                case "放弃":
                                    cv_giveUp.setCheck(true);
                                    break;
                            }
                        } else {
                            // An open-ended vote that has passed its date shows no choice at all.
                            if(isOverdue){
                                cv_agree.setCheck(false);
                                cv_refuse.setCheck(false);
                                cv_giveUp.setCheck(false);
                                btn_vote.setText("已过期");
                                btn_vote.setClickable(false);
                            }

                        }
                        // The final text and clickability come from the two flags alone: for
                        // example, isVoted false and isOverdue true gives "已过期" and a button that
                        // can't be clicked.
                        btn_vote.setText(!isVoted ? (!isOverdue ? "投票" : "已过期") : "已投票");
                        btn_vote.setClickable(!isOverdue && !isVoted);

                    }
                });

    }



    @OnClick({R.id.ll_agree, R.id.ll_refuse, R.id.ll_giveUp,R.id.btn_vote})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_vote:
                // Taps are ignored once the vote is overdue or already cast.
                if(!isOverdue && !isVoted) {
                    // One of the three views must be checked before permission is requested.
                    if(!cv_agree.isCheck() && !cv_refuse.isCheck() && !cv_giveUp.isCheck()) {
                        ToastUtils.show("请先选择投票");
                        break;
                    }
                    applyPermission();
                }
                break;
            case R.id.ll_agree:
                // voteType changes before the gate, so it follows the last tapped row even when
                // the check views stay as they are.
                voteType = 0;
                if(!isOverdue && !isVoted){
                    cv_agree.setCheck(true);
                    cv_refuse.setCheck(false);
                    cv_giveUp.setCheck(false);
                }
                break;
            case R.id.ll_refuse:
                voteType = 1;
                if(!isOverdue && !isVoted){
                    cv_agree.setCheck(false);
                    cv_refuse.setCheck(true);
                    cv_giveUp.setCheck(false);
                }
                break;
            case R.id.ll_giveUp:
                voteType = 2;
                if(!isOverdue && !isVoted) {
                    cv_agree.setCheck(false);
                    cv_refuse.setCheck(false);
                    cv_giveUp.setCheck(true);
                }
                break;
        }
    }

    /**
     * Shows the signature dialog; confirming it is the step that leads to face capture.
     */
    private void showSignDialog(){
        new SignDialog(VoteDetailActivity.this) {
            @Override
            protected void onSure(String path) {
                ToastUtils.show("提交了吗");
                // The signature path is kept in this activity for the later doVote call rather
                // than passed to FaceActivity.
                signImgPath = UploadHelper.uploadSignImage(path);
                Logger.e("signImgPath = "+signImgPath);
                // FaceActivity receives the vote id and the chosen type.
                startActivity(new Intent(VoteDetailActivity.this, FaceActivity.class).putExtra("mId", mId).putExtra("voteType", voteType));
            }
        }.show();
    }
    /**
     * type 0同意、1拒绝、2放弃
     */
    @SuppressLint("CheckResult")
    private void doVote(String img){
        EasyHttp.post(this)
                .api(new ApiVoteAction().setId(mId).setType(voteType).setImg(img).setSignImg(signImgPath))
                .request(new HttpCallback<HttpData>(VoteDetailActivity.this) {
                    @Override
                    public void onSucceed(HttpData data) {
                        // The server message is shown whatever the code is.
                        ToastUtils.show(data.getMessage());
                        if(data.getCode() == 1){
                            // 刷新数据，显示已投票
                            initData();
                        }
                    }
                });
    }
}
