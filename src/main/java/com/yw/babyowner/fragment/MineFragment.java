/*
 * Backs the account screen: it fills the name, phone, avatar and version from
 * BaseApplication.SpUtils, and when the stored isLogin flag is true it asks the server for the
 * identification state and shows it as a label. Tapping the avatar while logged in asks for camera
 * and storage permissions and opens a camera-or-album dialog. The returned image path is shown,
 * uploaded, and its URL is posted to the server and saved under the avatar key. Most menu rows
 * send a logged-out user to the login screen instead of their target. Logging out blanks the
 * stored user keys, drops the global token parameter, resets the views and asks the home screen's
 * callback to refresh.
 */
package com.yw.babyowner.fragment;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.hjq.http.EasyConfig;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.Permission;
import com.hjq.permissions.XXPermissions;
import com.orhanobut.logger.Logger;
import com.yw.babyowner.BaseApplication;
import com.yw.babyowner.R;
import com.yw.babyowner.activity.AccountLoginActivity;
import com.yw.babyowner.activity.ChangePwdActivity;
import com.yw.babyowner.activity.IdentificationActivity;
import com.yw.babyowner.activity.PersonalIdentificationActivity;
import com.yw.babyowner.activity.UserHelpActivity;
import com.yw.babyowner.activity.WebActivity;
import com.yw.babyowner.api.ApiGetUsers;
import com.yw.babyowner.api.ApiOssInfo;
import com.yw.babyowner.api.ApiSetUsers;
import com.yw.babyowner.bean.HttpData;
import com.yw.babyowner.dialog.LogoutDialog;
import com.yw.babyowner.dialog.SelectPicDialog;
import com.yw.babyowner.inter.AppCallBack;
import com.yw.babyowner.util.APKVersionCodeUtils;
import com.yw.babyowner.util.UploadHelper;

import java.util.List;

public class MineFragment extends BasePicFragment {

    @BindView(R.id.iv_avatar)
    ImageView iv_avatar;
    @BindView(R.id.tv_identifyStatus)
    TextView tv_identifyStatus;
    @BindView(R.id.tv_name)
    TextView tv_name;
    @BindView(R.id.tv_login)
    TextView tv_login;
    @BindView(R.id.tv_identify)
    TextView tv_identify;
    @BindView(R.id.tv_phone)
    TextView tv_phone;
    @BindView(R.id.tv_version)
    TextView tv_version;
    @BindView(R.id.ll_login)
    LinearLayout ll_login;
    @BindView(R.id.ll_goToIdentification)
    LinearLayout ll_goToIdentification;
    @BindView(R.id.ll_identification)
    LinearLayout ll_identification;
    @BindView(R.id.ll_userHelp)
    LinearLayout ll_userHelp;
    @BindView(R.id.ll_secret)
    LinearLayout ll_secret;
    @BindView(R.id.ll_changePwd)
    LinearLayout ll_changePwd;
    @BindView(R.id.ll_logout)
    LinearLayout ll_logout;
    /**
     * Created in init; initUploadToken's callback gives it the temporary upload credentials.
     */
    private UploadHelper uploadHelper;
    /**
     * URL returned by the last portrait upload; setUserAvatar sends it, and it is stored only
     * after the server answers with code 1.
     */
    private String avatarUrl;


    @Override
    public void init(View view) {
        // The helper must exist before initUploadToken's callback calls initToken on it.
        uploadHelper=new UploadHelper();
        initUploadToken();
        initData();
        // Registers a CallBack so other screens can make this one re-read the identification
        // state.
        setAppCallBack(new CallBack());
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Re-fetches the identification state each time the fragment becomes visible again,
        // whether or not isLogin is set.
        if (!hidden){
            initApplyState();
        }
    }

    private void initUploadToken() {
        // Fetches temporary storage credentials (key id, secret, security token, expiration) and
        // hands them to uploadHelper; on any code other than 1 the helper gets no token.
        EasyHttp.post(this)
                .api(new ApiOssInfo())
                .request(new HttpCallback<HttpData<ApiOssInfo.Bean>>(this) {
                    @Override
                    public void onSucceed(HttpData<ApiOssInfo.Bean> result) {
                        if (result.getCode() == 1) {
                            uploadHelper.initToken(result.getData().getAccessKeyId(),
                                    result.getData().getAccessKeySecret(),
                                    result.getData().getSecurityToken(),
                                    result.getData().getExpiration()
                            );
                        }

                    }
                });
    }

    @Override
    public void photoResult(String path) {
        if (TextUtils.isEmpty(path)) {
            return;
        }
        // Shows the local file at once with 8-pixel rounded corners, before the upload result is
        // known.
        Glide.with(getContext())
                .load(path)
                .apply(RequestOptions.bitmapTransform(new RoundedCorners(8)))
                .into(iv_avatar);
        // uploadPortrait is called on the class, not on uploadHelper, and its return value becomes
        // the URL sent to the server.
        avatarUrl= UploadHelper.uploadPortrait(path);
        Logger.e("dr", "xxxx----testurl:" + avatarUrl);
        // Must run after avatarUrl is assigned, since setUserAvatar reads the field rather than
        // taking a parameter.
        setUserAvatar();
    }

    private void setUserAvatar() {
        EasyHttp.post(this)
                .api(new ApiSetUsers().setAvatar(avatarUrl))
                .request(new HttpCallback<HttpData>(this) {
                    @Override
                    public void onSucceed(HttpData result) {
                        if (result.getCode()==1){
                            // Storing the URL lets initData show this avatar on the next start; on
                            // any other code the view keeps the new image but the stored key keeps
                            // the old URL.
                            BaseApplication.SpUtils.putString("avatar",avatarUrl);
                            Logger.e("dr","修改成功");
                        }

                    }
                });
    }

    @Override
    public int getLayoutID() {
        return R.layout.fragment_mine;
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    private void initData() {
        // Fills the header from stored values; the placeholder image shows while loading or when
        // no avatar URL is stored.
        tv_name.setText(BaseApplication.SpUtils.getString("username"));
        tv_phone.setText(BaseApplication.SpUtils.getString("phone"));
        Glide.with(getContext())
                .load(BaseApplication.SpUtils.getString("avatar"))
                .apply(RequestOptions.bitmapTransform(new RoundedCorners(8)))
                .placeholder(R.mipmap.avatar)
                .into(iv_avatar);
        // Exactly one of ll_login and tv_login is visible: the user block when isLogin is true,
        // the login prompt otherwise.
        ll_login.setVisibility(BaseApplication.SpUtils.getBoolean("isLogin") ? View.VISIBLE : View.GONE);
        tv_login.setVisibility(!BaseApplication.SpUtils.getBoolean("isLogin") ? View.VISIBLE : View.GONE);
        tv_version.setText(APKVersionCodeUtils.getVerName(getContext()));
        // Logged-out users skip the identification request, so the status label keeps the text the
        // layout gives it.
        if (BaseApplication.SpUtils.getBoolean("isLogin")) {
            initApplyState();
        }
    }

    /**
     * Asks the server for the user's data and maps apply_type to the status label: "0" pending
     * review, "1" approved, "2" rejected, "3" a prompt to start identification. Any other value,
     * null data or a code other than 1 leaves the label unchanged.
     */
    private void initApplyState() {
        EasyHttp.post(this)
                .api(new ApiGetUsers())
                .request(new HttpCallback<HttpData<ApiGetUsers.Bean>>(this) {
                    @Override
                    public void onSucceed(HttpData<ApiGetUsers.Bean> result) {
                        if (result.getCode() == 1) {
                            if (result.getData() != null) {
                                switch (result.getData().getApply_type()) {
                                    case "0":
                                        tv_identifyStatus.setText("审核中");
                                        break;
                                    case "1":
                                        tv_identifyStatus.setText("认证通过");
                                        break;
                                    case "2":
                                        tv_identifyStatus.setText("认证驳回");
                                        break;
                                    case "3":
                                        tv_identifyStatus.setText("去认证");
                                        break;
                                }
                            }
                        }
                    }
                });
    }

    private void applyPermission() {
        // Camera and external storage management are requested together. The picker opens only
        // when all of them are granted, and a partial grant does nothing. On a permanent denial
        // the app's permission settings page opens so the user can grant them there.
        XXPermissions.with(this)
                .permission(Permission.CAMERA)
                .permission(Permission.MANAGE_EXTERNAL_STORAGE)
                .request(new OnPermissionCallback() {
                    @Override
                    public void onGranted(List<String> permissions, boolean all) {
                        if (all) {
                            selectPic();
                        }
                    }

                    @Override
                    public void onDenied(List<String> permissions, boolean never) {
                        if (never) {
                            XXPermissions.startPermissionActivity(getActivity(), permissions);
                        }
                    }
                });
    }

    private void selectPic() {
        // Both choices call setCrop first, then open the camera or the album.
        new SelectPicDialog(getActivity()) {
            @Override
            public void onCamera() {
                setCrop();
                showCamera();
            }

            @Override
            public void onPics() {
                setCrop();
                showAlbum();
            }
        }
                .show();
    }

    @OnClick({R.id.iv_avatar, R.id.ll_goToIdentification, R.id.ll_identification, R.id.ll_logout, R.id.ll_secret, R.id.ll_userHelp, R.id.ll_changePwd, R.id.tv_login})
    public void onClick(View view) {
        // Rows that need an account (avatar, identification entry and status, change password)
        // send a logged-out user to AccountLoginActivity instead; the terms and help rows open
        // without a check.
        switch (view.getId()) {
            case R.id.iv_avatar:
                if (!BaseApplication.SpUtils.getBoolean("isLogin")) {
                    startActivity(new Intent(getActivity(), AccountLoginActivity.class));
                } else {
                    applyPermission();
                }

                break;
            case R.id.ll_goToIdentification://去认证
                if (!BaseApplication.SpUtils.getBoolean("isLogin")) {
                    startActivity(new Intent(getActivity(), AccountLoginActivity.class));
                } else {
                    startActivity(new Intent(getActivity(), PersonalIdentificationActivity.class));
                }
                break;
            case R.id.ll_identification://认证状态
                if (!BaseApplication.SpUtils.getBoolean("isLogin")) {
                    startActivity(new Intent(getActivity(), AccountLoginActivity.class));
                } else {
                    startActivity(new Intent(getActivity(), IdentificationActivity.class));
                }
                break;
            case R.id.ll_logout://退出登录
                new LogoutDialog(getContext()) {
                    @Override
                    public void onSure() {
                        // Blanks each stored user key and clears isLogin, so initData and every
                        // login check here treat the user as logged out.
                        BaseApplication.SpUtils.putString("token", "");
                        BaseApplication.SpUtils.putString("username", "");
                        BaseApplication.SpUtils.putString("avatar", "");
                        BaseApplication.SpUtils.putString("phone", "");
                        BaseApplication.SpUtils.putString("villageId", "");
                        BaseApplication.SpUtils.putBoolean("isLogin", false);
                        // Removes the token from EasyHttp's global request parameters so later
                        // requests stop sending it.
                        EasyConfig.getInstance().removeParam("token");
                        startActivity(new Intent(getActivity(), AccountLoginActivity.class));
                        // Resets this screen's views to the logged-out layout; the dialog is
                        // dismissed last.
                        setLogoutStatus();
                        dismiss();
                    }
                }.show();

                break;
            case R.id.ll_secret://隐私条款
                // Opens the service agreement page in WebActivity with a fixed title and address.
                startActivity(new Intent(getActivity(), WebActivity.class)
                        .putExtra("title", "服务协议")
                        .putExtra("url", "http://owner.example/index/news/index?id=1")
                );
                break;
            case R.id.ll_userHelp:
                // Help opens for everyone; mId 2 and a title from the string resources are passed
                // as extras.
                startActivity(new Intent(getActivity(), UserHelpActivity.class).putExtra("mId", 2).putExtra("mTitle", getString(R.string.userHelp)));

                break;
            case R.id.ll_changePwd://修改密码
                if (!BaseApplication.SpUtils.getBoolean("isLogin")) {
                    startActivity(new Intent(getActivity(), AccountLoginActivity.class));
                } else {
                    startActivity(new Intent(getActivity(), ChangePwdActivity.class));
                }
                break;
            case R.id.tv_login:
                // tv_login is only shown while logged out, but the flag is checked again before
                // login opens.
                if (!BaseApplication.SpUtils.getBoolean("isLogin")) {
                    startActivity(new Intent(getActivity(), AccountLoginActivity.class));
                }
                break;
        }
    }

    /**
     * Puts the views into the logged-out state without reloading stored values: placeholder
     * avatar, user block hidden, login prompt shown.
     */
    private void setLogoutStatus() {
        iv_avatar.setImageResource(R.mipmap.avatar);
        ll_login.setVisibility(View.GONE);
        tv_login.setVisibility(View.VISIBLE);
        try {
            // The callback registered under HomeFragment is cast to its CallBack type. A null or
            // differently typed callback ends in an exception, which is caught and printed so
            // logout still completes.
            HomeFragment.CallBack callBack = (HomeFragment.CallBack) getAppCallBack(HomeFragment.class);
            callBack.setOnRefresh();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Registered in init; setOnRefresh re-reads the identification state, so other screens can
     * refresh this one.
     */
    public class CallBack implements AppCallBack {
        public void setOnRefresh() {
            initApplyState();
        }
    }
}
