/*
 * Builds a report from text and pictures. onCreate requests upload credentials into UploadHelper
 * and shows mPicList in a three-column grid; entries of type 0 are chosen pictures and the single
 * type 1 entry is the add tile. Tapping the tile asks for storage permission and opens Matisse,
 * and the picked paths are inserted before the tile. On submit, a report without pictures is
 * posted at once. Otherwise Luban compresses the pictures, upload sends each through UploadHelper
 * on a worker thread, and sendReport posts the text with the joined URLs.
 */
package com.yw.babyowner.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.Permission;
import com.hjq.permissions.XXPermissions;
import com.hjq.toast.ToastUtils;
import com.yw.babyowner.BaseApplication;
import com.yw.babyowner.R;
import com.yw.babyowner.adapter.FeedbackAddPicAdapter;
import com.yw.babyowner.api.ApiOssInfo;
import com.yw.babyowner.api.ApiReportMsg;
import com.yw.babyowner.bean.HttpData;
import com.yw.babyowner.bean.PDFFileInfo;
import com.yw.babyowner.util.GlideLoadEngine;
import com.yw.babyowner.util.UploadHelper;
import com.yw.babyowner.util.Validator;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

/**
 * 添加报事：text and up to six pictures. On submit the pictures are compressed, uploaded off the
 * main thread, and their URLs sent with the text.
 */
public class FeedbackActivity extends BaseActivity {
    @BindView(R.id.et_content)
    EditText et_content;
    @BindView(R.id.rv_pic)
    RecyclerView rv_pic;

    /**
     * Compared in onActivityResult to recognise the Matisse result.
     */
    private final int REQUEST_CODE_CHOOSE_PHOTO_ALBUM = 1;
    /**
     * Holds at most seven entries: up to six pictures plus the add tile. The tile is dropped once
     * six pictures are present.
     */
    private List<PDFFileInfo> mPicList = null;
    private FeedbackAddPicAdapter addPicAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        setBackTrue();
        setTitleName(getString(R.string.feedbackReport));
        // Requested as the screen opens, ahead of any submit; a reply with a code other than 1 is
        // ignored.
        initUploadToken();
        mPicList = new ArrayList<>();
        // The add tile (type 1) stays last while fewer than six pictures are picked.
        PDFFileInfo add = new PDFFileInfo();
        add.setType(1);
        add.setUploadFileType(1);
        mPicList.add(add);
        rv_pic.setLayoutManager(new GridLayoutManager(context, 3));
        addPicAdapter = new FeedbackAddPicAdapter(context);
        addPicAdapter.setList(mPicList);
        addPicAdapter.setOnItemClickListener(new FeedbackAddPicAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View itemView, int position) {
                // Only the add tile reacts to taps; picture tiles do nothing.
                if (mPicList.get(position).getType() == 1) {
                    applyPermission();
                }
            }

            @Override
            public void onDeleteClick(View itemView, int position) {
            }
        });
        rv_pic.setAdapter(addPicAdapter);
    }

    private void initUploadToken() {
        EasyHttp.post(this)
                .api(new ApiOssInfo())
                .request(new HttpCallback<HttpData<ApiOssInfo.Bean>>(this) {
                    @Override
                    public void onSucceed(HttpData<ApiOssInfo.Bean> data) {
                        if (data.getCode() == 1) {
                            new UploadHelper().initToken(data.getData().getAccessKeyId(), data.getData().getAccessKeySecret(), data.getData().getSecurityToken(), data.getData().getExpiration());
                        }
                    }
                });
    }

    private void applyPermission() {
        XXPermissions.with(this)
                .permission(Permission.MANAGE_EXTERNAL_STORAGE)
                .request(new OnPermissionCallback() {
                    @Override
                    public void onGranted(List<String> permissions, boolean all) {
                        if (all)
                            selectPic();
                    }

                    @Override
                    public void onDenied(List<String> permissions, boolean never) {
                        if (never)
                            XXPermissions.startPermissionActivity(context, permissions);
                    }
                });
    }

    /**
     * For example, three pictures plus the tile give a size of 4, so Matisse allows 3 more, for
     * six in all.
     */
    private void selectPic() {
        // mPicList holds the add tile besides the pictures, so 7 - size places are left.
        Matisse.from(this)
                .choose(MimeType.ofImage(), false)
                .countable(true)
                .maxSelectable(7 - mPicList.size())
                .imageEngine(new GlideLoadEngine())
                .forResult(REQUEST_CODE_CHOOSE_PHOTO_ALBUM);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Other request codes and cancelled picks are ignored.
        if (requestCode == REQUEST_CODE_CHOOSE_PHOTO_ALBUM && resultCode == RESULT_OK) {
            for (String path : Matisse.obtainPathResult(data)) {
                PDFFileInfo info = new PDFFileInfo();
                info.setFilePath(path);
                info.setType(0);
                info.setUploadFileType(1);
                // Inserting at size - 1 keeps the add tile last; adding two paths to [tile] gives
                // [p1, p2, tile].
                mPicList.add(mPicList.size() - 1, info);
            }
            // Six pictures: the add tile goes.
            if (mPicList.size() == 7) {
                // Index 6 is the add tile, because every insert kept it last.
                mPicList.remove(6);
            }
            addPicAdapter.notifyDataSetChanged();
        }
    }

    @OnClick(R.id.btn_submit)
    public void onClick(View view) {
        String msg = et_content.getText().toString().trim();
        if (TextUtils.isEmpty(msg)) {
            ToastUtils.show("请输入内容");
            return;
        }
        // Only type 0 entries are collected, so the add tile never reaches compression or upload.
        List<String> paths = new ArrayList<>();
        for (PDFFileInfo info : mPicList) {
            if (info.getType() == 0) {
                paths.add(info.getFilePath());
            }
        }
        // With no pictures, the report is posted straight away with an empty list, and no dialog
        // or upload is involved.
        if (paths.isEmpty()) {
            sendReport(msg, paths);
            return;
        }
        // The dialog covers compression and upload; showFailure hides it if either fails.
        showDialog();
        List<File> files = new ArrayList<>();
        // ignoreBy(100) leaves files under 100 KB uncompressed, and the output goes to the cache
        // directory.
        Luban.with(this)
                .load(paths)
                .ignoreBy(100)
                .setTargetDir(getCacheDir().getPath())
                .setCompressListener(new OnCompressListener() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onSuccess(File file) {
                        // The upload starts only once the number of compressed files equals the
                        // number of paths.
                        files.add(file);
                        if (files.size() == paths.size()) {
                            upload(msg, files);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // After an error the count of compressed files can no longer reach
                        // paths.size(), so no upload starts.
                        showFailure("图片压缩失败");
                    }
                }).launch();
    }

    /**
     * Uploads the compressed pictures in order on a worker thread, then sends the report.
     */
    private void upload(String msg, List<File> files) {
        // Runs off the main thread because each upload blocks until it finishes.
        new Thread(new Runnable() {
            @Override
            public void run() {
                List<String> urls = new ArrayList<>();
                for (File file : files) {
                    String url = UploadHelper.uploadFeedbackImage(file.getAbsolutePath());
                    // A null URL stops the loop, so pictures already uploaded are not reported and
                    // the report is not posted.
                    if (url == null) {
                        showFailure("图片上传失败");
                        return;
                    }
                    urls.add(url);
                }
                // Switches back to the UI thread to post the report, since the request is made
                // with this activity.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        sendReport(msg, urls);
                    }
                });
            }
        }).start();
    }

    private void showFailure(String text) {
        // Called from Luban's callback and from the worker thread, so the dialog and toast work is
        // posted to the UI thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                hideDialog();
                ToastUtils.show(text);
            }
        });
    }

    private void sendReport(String msg, List<String> urls) {
        EasyHttp.post(this)
                .api(new ApiReportMsg()
                        .setSqId(BaseApplication.SpUtils.getString("villageId"))
                        .setMsg(msg)
                        .setImages(Validator.listToString(urls)))
                .request(new HttpCallback<HttpData>(this) {
                    @Override
                    public void onSucceed(HttpData data) {
                        // Only code 1 closes the screen; the server's message is shown either way.
                        if (data.getCode() == 1) {
                            finish();
                        }
                        ToastUtils.show(data.getMessage());
                    }
                });
    }
}
