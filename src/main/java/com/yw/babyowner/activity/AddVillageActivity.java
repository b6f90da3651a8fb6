/*
 * Form for adding or editing a property record with address, certificate number, owner, ID card,
 * phone, area and photo. A non-empty pId intent extra switches to edit mode: initData fills the
 * fields, and submit calls editInfo instead of submitInfo. The village is picked on
 * SearchVillageActivity. The inner CallBack, registered in onCreate, sets the shown name and mId
 * when its setOnRefresh is called. Photos pass through a permission check, a picker dialog, Luban
 * compression and UploadHelper, whose credentials initUploadToken requests at start-up, and the
 * resulting URL is kept in picUrl. After a successful save, IdentificationActivity's callback is
 * told to refresh and the screen closes.
 */
package com.yw.babyowner.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.Permission;
import com.hjq.permissions.XXPermissions;
import com.hjq.toast.ToastUtils;
import com.yw.babyowner.R;
import com.yw.babyowner.api.ApiAddApply;
import com.yw.babyowner.api.ApiEditActionApply;
import com.yw.babyowner.api.ApiEditApply;
import com.yw.babyowner.api.ApiOssInfo;
import com.yw.babyowner.bean.HttpData;
import com.yw.babyowner.dialog.SelectPicDialog;
import com.yw.babyowner.inter.AppCallBack;
import com.yw.babyowner.util.CashierInputFilter;
import com.yw.babyowner.util.UploadHelper;
import com.yw.babyowner.util.Validator;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import top.zibin.luban.CompressionPredicate;
import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

/**
 * TIPS:新增小区
 */
public class AddVillageActivity extends BasePictureActivity {

    @BindView(R.id.rl_village)
    RelativeLayout rl_village;
    @BindView(R.id.tv_village)
    TextView tv_village;
    @BindView(R.id.et_addressDetail)
    EditText et_addressDetail;
    @BindView(R.id.et_housePropertyNum)
    EditText et_housePropertyNum;
    @BindView(R.id.et_ownerName)
    EditText et_ownerName;
    @BindView(R.id.et_cardId)
    EditText et_cardId;
    @BindView(R.id.et_phone)
    EditText et_phone;
    @BindView(R.id.et_area)
    EditText et_area;
    @BindView(R.id.iv_pic)
    ImageView iv_pic;
    @BindView(R.id.btn_submit)
    TextView btn_submit;

    /**
     * pId is the record id from the intent and is empty when adding. mId is the chosen village id,
     * which submit requires; it is filled either by initData or by CallBack.
     */
    private String pId, mId;
    /**
     * Remote URL of the photo, either loaded from the existing record in edit mode or returned by
     * UploadHelper after compression. While it is set, tapping iv_pic previews the photo instead
     * of picking a new one.
     */
    private String picUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_village);
        setBackTrue();
        setTitleName(getString(R.string.addVillage));
        pId = getIntent().getStringExtra("pId");
        // initData is asynchronous, so anything typed before its response arrives is overwritten
        // by the loaded values.
        if (!TextUtils.isEmpty(pId))
            initData();
        // setFilters replaces every filter on et_area, including any set in the layout, with this
        // single CashierInputFilter.
        InputFilter[] filters = {new CashierInputFilter()};
        et_area.setFilters(filters);
        // Upload credentials are requested on each creation, in parallel with initData.
        initUploadToken();

        // Registers the inner CallBack so that a call to its setOnRefresh can update the village
        // choice.
        setAppCallBack(new CallBack());
    }

    private void initUploadToken() {
        EasyHttp.post(this)
                .api(new ApiOssInfo())
                .request(new HttpCallback<HttpData<ApiOssInfo.Bean>>(this) {
                    @Override
                    public void onSucceed(HttpData<ApiOssInfo.Bean> data) {
                        // The four credential values reach initToken only on code 1; there is no
                        // onFail override here, so on failure initToken is simply not called.
                        if (data.getCode() == 1) {
                            new UploadHelper().initToken(data.getData().getAccessKeyId(), data.getData().getAccessKeySecret(), data.getData().getSecurityToken(), data.getData().getExpiration());
                        }
                    }
                });
    }

    private void initData() {
        EasyHttp.post(this)
                .api(new ApiEditApply().setId(pId))
                .request(new HttpCallback<HttpData<ApiEditApply.Bean>>(this) {
                    @Override
                    public void onSucceed(HttpData<ApiEditApply.Bean> data) {
                        // On code 1 every form field is overwritten with the stored record, and
                        // mId takes the record's sq_id, so submit passes the village check without
                        // a new search.
                        if (data.getCode() == 1) {
                            mId = data.getData().getSq_id();
                            tv_village.setText(data.getData().getSq_name());
                            et_addressDetail.setText(data.getData().getAddress());
                            et_housePropertyNum.setText(data.getData().getCode());
                            et_ownerName.setText(data.getData().getUname());
                            et_cardId.setText(data.getData().getIdcode());
                            et_phone.setText(data.getData().getMobile());
                            et_area.setText(data.getData().getJzmj());
                            // When the record has an image, picUrl is set as well, so a later
                            // submit resends it and tapping iv_pic previews it.
                            if (!TextUtils.isEmpty(data.getData().getImage()) ||
                                    data.getData().getImage() != null) {
                                picUrl = data.getData().getImage();
                                //设置图片
                                Glide.with(context)
                                        .load(data.getData().getImage())
                                        .into(iv_pic);
                            }
                        }
                    }
                });
    }

    @OnClick({R.id.rl_village, R.id.iv_pic, R.id.btn_submit})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_village: {
                startActivity(new Intent(this, SearchVillageActivity.class));
                break;
            }
            case R.id.iv_pic: {
                // With a URL already present, tapping opens FeedbackPhotoViewPagerActivity on a
                // one-item list at position 0; only when there is no URL does it start the
                // permission and picker flow.
                if (!TextUtils.isEmpty(picUrl) && picUrl != null) {
                    List<String> pics = new ArrayList<>();
                    pics.add(picUrl);
                    startActivity(new Intent(this, FeedbackPhotoViewPagerActivity.class)
                            .putExtra("pos", 0)
                            .putExtra("pics", (Serializable) pics));
                } else applyPermission();
                break;
            }
            case R.id.btn_submit: {

                // Checks stop at the first failure, and the ID card and the phone are each tested
                // for emptiness before their format. Area and picture are not required.
                if (TextUtils.isEmpty(mId) || TextUtils.isEmpty(tv_village.getText().toString()))
                    ToastUtils.show("请选择小区");
                else if (TextUtils.isEmpty(et_addressDetail.getText().toString().trim()))
                    ToastUtils.show("请输入详细地址");
                else if (TextUtils.isEmpty(et_housePropertyNum.getText().toString().trim()))
                    ToastUtils.show("请输入房产证号");
                else if (TextUtils.isEmpty(et_ownerName.getText().toString().trim()))
                    ToastUtils.show("请输入产权人姓名");
                else if (TextUtils.isEmpty(et_cardId.getText().toString().trim()))
                    ToastUtils.show("请输入身份证号");
                else if (!Validator.isIDCard(et_cardId.getText().toString().trim()))
                    ToastUtils.show("身份证号码格式有误");
                else if (TextUtils.isEmpty(et_phone.getText().toString().trim()))
                    ToastUtils.show("请输入联系电话");
                else if (!Validator.isMobile(et_phone.getText().toString().trim()))
                    ToastUtils.show("手机号格式错误");
                else {
                    // An empty pId means a new record, so submitInfo posts without an id;
                    // otherwise editInfo sends pId as well.
                    if (TextUtils.isEmpty(pId))
                        submitInfo();
                    else editInfo();
                }
                break;
            }
        }
    }

    /**
     * 编辑信息
     */
    private void editInfo() {
        EasyHttp.post(this)
                .api(new ApiEditActionApply()
                        .setId(pId)
                        .setSqId(mId)
                        .setMobile(et_phone.getText().toString().trim())
                        .setIdcode(et_cardId.getText().toString().trim())
                        .setUname(et_ownerName.getText().toString().trim())
                        .setMj(et_area.getText().toString().trim())
                        .setImage(picUrl)
                        .setAddress(et_addressDetail.getText().toString().trim())
                        .setCode(et_housePropertyNum.getText().toString().trim()))
                .request(new HttpCallback<HttpData>(this) {
                    @Override
                    public void onSucceed(HttpData data) {
                        if (data.getCode() == 1) {
                            // Any exception from fetching or casting IdentificationActivity's
                            // callback is caught and printed, so finish still runs.
                            try {
                                IdentificationActivity.CallBack callBack = (IdentificationActivity.CallBack) getAppCallBack(IdentificationActivity.class);
                                callBack.setOnRefresh();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            finish();
                        }
                        // The server message is shown on every response, success or not; only code
                        // 1 closes the screen.
                        ToastUtils.show(data.getMessage());
                    }
                });
    }

    /**
     * 提交信息
     */
    private void submitInfo() {
        // Sends the same fields as editInfo, minus the record id. Area and picUrl may be empty or
        // null, since submit does not check them.
        EasyHttp.post(this)
                .api(new ApiAddApply()
                        .setSqId(mId)
                        .setMobile(et_phone.getText().toString().trim())
                        .setIdcode(et_cardId.getText().toString().trim())
                        .setUname(et_ownerName.getText().toString().trim())
                        .setMj(et_area.getText().toString().trim())
                        .setImage(picUrl)
                        .setAddress(et_addressDetail.getText().toString().trim())
                        .setCode(et_housePropertyNum.getText().toString().trim()))
                .request(new HttpCallback<HttpData>(this) {
                    @Override
                    public void onSucceed(HttpData data) {
                        if (data.getCode() == 1) {
                            try {
                                IdentificationActivity.CallBack callBack = (IdentificationActivity.CallBack) getAppCallBack(IdentificationActivity.class);
                                callBack.setOnRefresh();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            finish();
                        }
                        ToastUtils.show(data.getMessage());
                    }
                });
    }

    /**
     * 获取相机和读写权限
     */
    private void applyPermission() {
        // The camera and MANAGE_EXTERNAL_STORAGE permissions are requested together in one call.
        XXPermissions.with(this)
                .permission(Permission.CAMERA)
                .permission(Permission.MANAGE_EXTERNAL_STORAGE)
                .request(new OnPermissionCallback() {
                    @Override
                    public void onGranted(List<String> permissions, boolean all) {
                        // The picker opens only when every requested permission is granted; a
                        // partial grant does nothing.
                        if (all) //通过申请权限
                            selectPic();
                    }

                    @Override
                    public void onDenied(List<String> permissions, boolean never) {
                        // When the denial is permanent, XXPermissions opens the permission
                        // settings page; an ordinary denial just returns.
                        if (never)
                            XXPermissions.startPermissionActivity(context, permissions);//跳转权限设置页面
                    }
                });
    }

    /**
     * 选择照片
     */
    private void selectPic() {
        // A finishing activity gets no dialog, because showing a dialog on an activity that is
        // finishing can fail.
        if (!isFinishing()) {
            new SelectPicDialog(this) {
                @Override
                public void onCamera() {
                    showCamera();
                }

                @Override
                public void onPics() {
                    showAlbum();
                }
            }.show();
        }
    }

    @Override
    public void photoResult(String imagePath) {
        // An empty path leaves the current preview and picUrl unchanged.
        if (TextUtils.isEmpty(imagePath)) return;
        // The local file is previewed at once, before compression and upload finish.
        Glide.with(context).load(imagePath).into(iv_pic);
        Luban.with(this)
                .load(imagePath)
                .ignoreBy(100)
                .setTargetDir(getPath())
                .setFocusAlpha(false)
                .filter(new CompressionPredicate() {
                    @Override
                    public boolean apply(String path) {
                        return !(TextUtils.isEmpty(path) || path.toLowerCase().endsWith(".gif"));
                    }
                }).setCompressListener(new OnCompressListener() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(File file) {
                // picUrl keeps its old value until this runs, so a submit before then sends the
                // earlier value.
                picUrl = UploadHelper.uploadFeedbackImage(file.getAbsolutePath());
            }

            @Override
            public void onError(Throwable e) {
                // A photo that cannot be compressed is uploaded as it is.
                onSuccess(new File(imagePath));
            }
        }).launch();
    }

    private String getPath() {
        // Target folder for compressed copies, under the external storage root.
        String path = Environment.getExternalStorageDirectory() + "/BabyOwner/image/";
        File file = new File(path);
        // mkdirs returns false both when the folder already exists and when it cannot be made. The
        // result is ignored, and the same path is returned either way.
        if (file.mkdirs()) {
        }
        return path;
    }

    /***************** 回调接口 *****************/
    public class CallBack implements AppCallBack {

        /**
         * As an inner class, CallBack writes straight into this activity's tv_village and mId; the
         * id set here is the one the submit check and both requests use.
         */
        public void setOnRefresh(String cName, String cId) {
            tv_village.setText(cName);
            mId = cId;
        }
    }
}
