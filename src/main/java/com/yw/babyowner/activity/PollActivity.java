/*
 * A form for publishing a vote: title, content, a start and end time, a classify value of "0" or
 * "1", and up to six attachments that are images or documents. mFileList backs the attachment grid
 * and ends with an add tile that opens the pickers. fileUrls gathers the value each upload returns
 * and is joined into the publish request. Images come back through onActivityResult and are
 * compressed and uploaded one at a time. Documents arrive through CallBack.setOnUploadFile.
 * initUploadToken gives uploadHelper its storage credentials at start. onVote posts the form, and
 * on success asks VoteQueryFragment to refresh before closing.
 */
package com.yw.babyowner.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;

import butterknife.BindView;
import butterknife.OnClick;

import com.fantasy.doubledatepicker.DoubleDateSelectDialog;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.Permission;
import com.hjq.permissions.XXPermissions;
import com.hjq.toast.ToastUtils;
import com.noober.background.drawable.DrawableCreator;
import com.orhanobut.logger.Logger;
import com.yw.babyowner.BaseApplication;
import com.yw.babyowner.R;
import com.yw.babyowner.adapter.UploadFileAdapter;
import com.yw.babyowner.api.ApiOssInfo;
import com.yw.babyowner.api.ApiPublishVote;
import com.yw.babyowner.bean.HttpData;
import com.yw.babyowner.bean.PDFFileInfo;
import com.yw.babyowner.dialog.SelectFileDialog;
import com.yw.babyowner.fragment.VoteQueryFragment;
import com.yw.babyowner.inter.AppCallBack;
import com.yw.babyowner.util.GlideLoadEngine;
import com.yw.babyowner.util.UploadHelper;
import com.yw.babyowner.util.Validator;
import com.yw.babyowner.view.AppAdaptRecycler;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.internal.entity.CaptureStrategy;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import top.zibin.luban.CompressionPredicate;
import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

public class PollActivity extends BaseActivity {
    @BindView(R.id.tv_time)
    TextView tv_time;
    @BindView(R.id.rl_time)
    RelativeLayout rl_time;
    @BindView(R.id.et_title)
    EditText et_title;
    @BindView(R.id.et_content)
    EditText et_content;
    @BindView(R.id.tv_classify)
    TextView tv_classify;
    @BindView(R.id.rl_select)
    RelativeLayout rl_select;
    @BindView(R.id.ll_classify)
    LinearLayout ll_classify;
    @BindView(R.id.ll_committee)
    LinearLayout ll_committee;
    @BindView(R.id.iv_committee)
    ImageView iv_committee;
    @BindView(R.id.ll_owner)
    LinearLayout ll_owner;
    @BindView(R.id.iv_owner)
    ImageView iv_owner;
    @BindView(R.id.ll_uploadFile)
    LinearLayout ll_uploadFile;
    @BindView(R.id.rv_file)
    AppAdaptRecycler rv_file;
    @BindView(R.id.btn_vote)
    Button btn_vote;
    private DoubleDateSelectDialog mDoubleTimeSelectDialog;
    private UploadFileAdapter uploadFileAdapter;
    /**
     * Grid entries in display order; while fewer than six files are attached, the last entry is
     * the add tile.
     */
    private List<PDFFileInfo> mFileList = null;
    private List<String> picUrls = null;
    /**
     * Upload results; its size is taken as the number attached, so new picks are limited to 6
     * minus this size.
     */
    private List<String> fileUrls = null;
    private UploadHelper uploadHelper;
    /**
     * "0" selects the committee-member vote and "1" the owner vote; it is sent as the vote type.
     */
    private String classify;
    /**
     * Start and end stay null until a range is picked, and onVote sends them as they stand.
     */
    private String sTime;
    private String eTime;
    private String allowedSmallestTime;
    private String allowedBiggestTime;
    private String defaultChooseDate;
    private String mFilePath;
    private final int REQUEST_CODE_CHOOSE_PHOTO_ALBUM = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_poll);
        setBackTrue();
        setTitleName(getString(R.string.poll));
        classify = getIntent().getStringExtra("classify");
        // Any value other than "0", including null, shows the owner-vote label.
        tv_classify.setText("0".equals(classify) ? getString(R.string.committeeMemberVote) : getString(R.string.ownerVote));

        picUrls = new ArrayList<>();
        fileUrls = new ArrayList<>();
        mFileList = new ArrayList<>();
        uploadHelper = new UploadHelper();
        // The credentials arrive asynchronously, and uploadHelper gets them only if the server
        // answers with code 1.
        initUploadToken();
        // Add tile: type 1 with an empty path. New files are always inserted before it, so it
        // stays last.
        PDFFileInfo pdf = new PDFFileInfo();
        pdf.setType(1);
        pdf.setFilePath("");
        pdf.setUploadFileType(1);
        mFileList.add(pdf);
        Drawable green_select_bg_color = new DrawableCreator.Builder()
                .setSolidColor(ContextCompat.getColor(context, R.color.green_e9fff4))
                .setCornersRadius(6)
                .build();
        // Only an exact "0" or "1" highlights a row, so a null classify leaves both rows plain.
        ll_committee.setBackground("0".equals(classify) ? green_select_bg_color : null);
        ll_owner.setBackground("1".equals(classify) ? green_select_bg_color : null);
        iv_committee.setImageResource("0".equals(classify) ? R.mipmap.xuanzhong : R.mipmap.weixuanzhong);
        iv_owner.setImageResource("1".equals(classify) ? R.mipmap.xuanzhong : R.mipmap.weixuanzhong);

        // The picker allows any time from now up to the fixed upper bound, and opens on now; all
        // three use "yyyy-MM-dd HH:mm".
        allowedSmallestTime = Validator.getNowDate("yyyy-MM-dd HH:mm");
        allowedBiggestTime = "2100-12-31 23:59";
        defaultChooseDate = Validator.getNowDate("yyyy-MM-dd HH:mm");

        // Attachments show as a three-column grid.
        rv_file.setLayoutManager(new GridLayoutManager(context, 3));
        uploadFileAdapter = new UploadFileAdapter(context);
        uploadFileAdapter.setList(mFileList);
        uploadFileAdapter.setOnItemClickListener(new UploadFileAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int pos) {
                // A tap on the add tile needs the all-files storage permission. Without it, the
                // tap only asks for the permission, and the user must tap again.
                if (mFileList.get(pos).getType() == 1) {
                    if (XXPermissions.isGranted(context, Permission.MANAGE_EXTERNAL_STORAGE)) {
                        SelectFileDialog dialog = new SelectFileDialog(PollActivity.this) {
                            @Override
                            public void onFile() {
                                // The document picker gets the remaining room, e.g. 2 uploads so
                                // far leaves 4.
                                startActivity(new Intent(PollActivity.this, PDFSearchActivity.class).putExtra("totalSize", 6 - fileUrls.size()));
                            }

                            @Override
                            public void onPicture() {
                                selectPic();
                            }
                        };
                        dialog.show();
                    } else {
                        applyPermission();
                    }
                } else if (mFileList.get(pos).getUploadFileType() == 1) {
                    // A tap on an image collects every image entry and opens the viewer at the
                    // first one, not at the tapped image.
                    List<PDFFileInfo> imgUrls = new ArrayList<>();
                    for (PDFFileInfo pdfFileInfo : mFileList) {
                        if (pdfFileInfo.getUploadFileType() == 1) {
                            imgUrls.add(pdfFileInfo);
                        }
                    }
                    // The add tile also has upload type 1, so it is dropped here and the viewer
                    // gets only real images.
                    for (int i = 0; i < imgUrls.size(); i++) {
                        if (imgUrls.get(i).getType() == 1)
                            imgUrls.remove(imgUrls.get(i));
                    }
                    startActivity(new Intent(PollActivity.this, PhotoViewPagerActivity.class)
                            .putExtra("pos", 0)
                            .putExtra("photos", (Serializable) imgUrls));
                } else {
                    // Any other entry is a document, opened in the preview screen by its path and
                    // name.
                    startActivity(new Intent(PollActivity.this, PDFPreViewActivity.class)
                            .putExtra("fileUrl", mFileList.get(pos).getFilePath())
                            .putExtra("fileName", mFileList.get(pos).getFileName()));
                }
            }

            @Override
            public void onDeleteClick(View view, int pos) {
                // fileUrls holds each file's upload at its place in the grid.
                if (fileUrls != null) {
                    fileUrls.remove(pos);
                }
            }
        });
        rv_file.setAdapter(uploadFileAdapter);

        // Registers CallBack, through which picked documents reach setOnUploadFile.
        setAppCallBack(new CallBack());
    }

    private void initUploadToken() {
        EasyHttp.post(this)
                .api(new ApiOssInfo())
                .request(new HttpCallback<HttpData<ApiOssInfo.Bean>>(this) {
                    @Override
                    public void onSucceed(HttpData<ApiOssInfo.Bean> data) {
                        if (data.getCode() == 1) {
                            uploadHelper.initToken(data.getData().getAccessKeyId(), data.getData().getAccessKeySecret(), data.getData().getSecurityToken(), data.getData().getExpiration());
                        }
                    }
                });
    }

    @OnClick({R.id.rl_time, R.id.rl_select, R.id.ll_owner, R.id.ll_committee, R.id.btn_vote})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_select:
                // The header row toggles the classify chooser open or closed.
                ll_classify.setVisibility(ll_classify.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                break;
            // Picking the committee row swaps the check icons, highlights this row, closes the
            // chooser and sets classify to "0".
            case R.id.ll_committee:
                iv_committee.setImageResource(R.mipmap.xuanzhong);
                iv_owner.setImageResource(R.mipmap.weixuanzhong);
                ll_committee.setBackground(new DrawableCreator.Builder()
                        .setSolidColor(ContextCompat.getColor(context, R.color.green_e9fff4))
                        .setCornersRadius(6)
                        .build());
                ll_owner.setBackground(null);
                ll_classify.setVisibility(View.GONE);
                tv_classify.setText(getString(R.string.committeeMemberVote));
                classify = "0";
                break;
            // The owner row does the same as the committee row, but sets classify to "1".
            case R.id.ll_owner:
                iv_committee.setImageResource(R.mipmap.weixuanzhong);
                iv_owner.setImageResource(R.mipmap.xuanzhong);
                ll_committee.setBackground(null);
                ll_owner.setBackground(new DrawableCreator.Builder()
                        .setSolidColor(ContextCompat.getColor(context, R.color.green_e9fff4))
                        .setCornersRadius(6)
                        .build());
                ll_classify.setVisibility(View.GONE);
                tv_classify.setText(getString(R.string.ownerVote));
                classify = "1";
                break;
            case R.id.rl_time:
                // The dialog is built once and reused, so its listeners are attached only on the
                // first open.
                if (mDoubleTimeSelectDialog == null) {
                    mDoubleTimeSelectDialog = new DoubleDateSelectDialog(this, allowedSmallestTime, allowedBiggestTime, defaultChooseDate);
                    mDoubleTimeSelectDialog.setOnDateSelectFinished(new DoubleDateSelectDialog.OnDateSelectFinished() {
                        @Override
                        public void onSelectFinished(String startTime, String endTime) {
                            tv_time.setText(startTime + "/" + endTime);
                            // The picker returns minutes, so ":00" adds seconds and turns "HH:mm"
                            // into "HH:mm:ss" for the request.
                            sTime = startTime + ":00";
                            eTime = endTime + ":00";
                        }
                    });
                    mDoubleTimeSelectDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                        }
                    });
                }
                // Keeps a repeated tap from showing the dialog twice.
                if (!mDoubleTimeSelectDialog.isShowing()) {
                    mDoubleTimeSelectDialog.show();
                }
                break;
            case R.id.btn_vote:
                // Title and content must be non-empty after trimming; time and attachments are not
                // checked before sending.
                if (TextUtils.isEmpty(et_title.getText().toString().trim())) {
                    ToastUtils.show("请输入标题");
                    return;
                } else if (TextUtils.isEmpty(et_content.getText().toString().trim())) {
                    ToastUtils.show("请输入内容");
                    return;
                }
                onVote();
                break;
            default:
                break;
        }
    }

    public void selectPic() {
        // Images only, with camera capture through the app's file provider. The count is capped at
        // 6 minus the current uploads, e.g. one upload leaves room for 5.
        Matisse.from(this)
                .choose(MimeType.ofImage(), false)
                .capture(true)
                .captureStrategy(new CaptureStrategy(true, "com.yw.babyowner.fileprovider"))
                .theme(R.style.Matisse_Dracula)
                .countable(true)
                .maxSelectable(6 - fileUrls.size())
                .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                .thumbnailScale(0.87f)
                .imageEngine(new GlideLoadEngine())
                .forResult(REQUEST_CODE_CHOOSE_PHOTO_ALBUM);
    }

    // 申请读写权限
    private void applyPermission() {
        XXPermissions.with(this)
                .permission(Permission.MANAGE_EXTERNAL_STORAGE)
                .request(new OnPermissionCallback() {
                    @Override
                    public void onGranted(List<String> permissions, boolean all) {

                    }

                    @Override
                    public void onDenied(List<String> permissions, boolean never) {
                        // When the permission is denied for good, its settings page opens.
                        // Granting does nothing more, so the user taps the add tile again.
                        if (never) {
                            XXPermissions.startPermissionActivity(PollActivity.this, permissions);
                            return;
                        }
                    }
                });
    }

    private void onVote() {
        // The community id comes from the stored "villageId" preference.
        EasyHttp.post(this)
                .api(new ApiPublishVote().setTitle(et_title.getText().toString().trim())
                        .setDesc(et_content.getText().toString().trim())
                        .setStime(sTime)
                        .setEtime(eTime)
                        .setSqId(BaseApplication.SpUtils.getString("villageId"))
                        .setType(classify)
                        .setFile(Validator.listToString(fileUrls)))
                .request(new HttpCallback<HttpData>(this) {
                    @Override
                    public void onSucceed(HttpData data) {
                        // Code 1 means published: the vote list is told to reload and the screen
                        // closes. A failed lookup or cast is only logged. The server message is
                        // shown on every reply.
                        if (data.getCode() == 1) {
                            try {
                                ((VoteQueryFragment.CallBack) getAppCallBack(VoteQueryFragment.class)).setOnRefresh();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            finish();
                        }
                        ToastUtils.show(data.getMessage());
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result from the album request is handled.
        if (requestCode == REQUEST_CODE_CHOOSE_PHOTO_ALBUM && resultCode == RESULT_OK) {
            List<String> imgList = Matisse.obtainPathResult(data);
            // Luban compresses in the background and reports each image once, in the order
            // loaded, after the loop below has put them in the grid and kept a place for each in
            // fileUrls; each upload fills the place its image holds then.
            final List<PDFFileInfo> picked = new ArrayList<>();
            // Compressed copies are written to the directory from getPath. GIFs and empty paths
            // are excluded from compression.
            Luban.with(this)
                    .load(imgList)
                    .ignoreBy(100)
                    .setTargetDir(getPath())
                    .setFocusAlpha(false)
                    .filter(new CompressionPredicate() {
                        @Override
                        public boolean apply(String path) {
                            return !(TextUtils.isEmpty(path) || path.toLowerCase().endsWith(".gif"));
                        }
                    })
                    .setCompressListener(new OnCompressListener() {
                        // Index into picked of the image the next result belongs to; it moves
                        // forward once for each image reported.
                        private int next;

                        @Override
                        public void onStart() {
                        }

                        @Override
                        public void onSuccess(File file) {
                            // Each compressed file is uploaded, and the value returned by the
                            // upload is kept for the publish request, unless the image was
                            // deleted meanwhile.
                            int slot = mFileList.indexOf(picked.get(next++));
                            // indexOf gives -1 when the image was deleted from the grid, and that
                            // upload result is dropped. Otherwise it fills the null kept at the
                            // same position.
                            if (slot >= 0) {
                                fileUrls.set(slot, UploadHelper.uploadFile(file.getAbsolutePath()));
                            }
                            Logger.e("dr: fileUrls1.size = " + fileUrls.size());
                        }

                        @Override
                        public void onError(Throwable e) {
                            // An image that cannot be compressed is uploaded as it is.
                            onSuccess(new File(picked.get(next).getFilePath()));
                        }
                    }).launch();
            // Each path becomes an image entry inserted before the add tile, named by the text
            // after its last "/", with a null kept in fileUrls until its upload finishes.
            for (int i = 0; i < imgList.size(); i++) {
                PDFFileInfo fileInfo = new PDFFileInfo();
                fileInfo.setFilePath(imgList.get(i));
                fileInfo.setFileName(imgList.get(i).substring(imgList.get(i).lastIndexOf("/") + 1));
                fileInfo.setType(0);
                fileInfo.setUploadFileType(1);
                mFileList.add(mFileList.size() - 1, fileInfo);
                picked.add(fileInfo);
                fileUrls.add(null);
            }
            // Six files plus the add tile give seven entries, e.g. 4 attached plus 2 picked, so
            // the tile is removed and the grid stops at six.
            if (mFileList.size() == 7) {
                mFileList.remove(mFileList.size() - 1);
            }
            uploadFileAdapter.setList(mFileList);
            uploadFileAdapter.notifyDataSetChanged();
        }
    }

    private String getPath() {
        // Returns the image folder under external storage, creating it if needed. The same path is
        // returned whether or not mkdirs succeeds.
        String path = Environment.getExternalStorageDirectory() + "/BabyOwner/image/";
        File file = new File(path);
        if (file.mkdirs()) {
            return path;
        }
        return path;
    }

    public class CallBack implements AppCallBack {
        /**
         * Each document is uploaded by its upload type, its result is appended to fileUrls, and
         * the document is inserted before the add tile. A type outside 2 to 5 is shown in the grid
         * but adds nothing to fileUrls.
         */
        public void setOnUploadFile(List<PDFFileInfo> list) {
            for (PDFFileInfo data : list) {
                Logger.e("data.getFilePath() = " + data.getFilePath());
                // word doc docx, by the upload type that the file's extension gave
                if (data.getUploadFileType() == 3) {
                    fileUrls.add(UploadHelper.uploadWordFile(data.getFilePath()));
                } else if (data.getUploadFileType() == 4) {
                    fileUrls.add(UploadHelper.uploadExcelFile(data.getFilePath()));
                } else if (data.getUploadFileType() == 5) {
                    fileUrls.add(UploadHelper.uploadPptFile(data.getFilePath()));
                } else if (data.getUploadFileType() == 2) {
                    fileUrls.add(UploadHelper.uploadPDFFile(data.getFilePath()));
                }
                mFileList.add(mFileList.size() - 1, data);
            }
            // Same six-file cap as for images: at seven entries the add tile is dropped.
            if (mFileList.size() == 7) {
                mFileList.remove(mFileList.size() - 1);
            }
            uploadFileAdapter.setList(mFileList);
            uploadFileAdapter.notifyDataSetChanged();
        }
    }
}
