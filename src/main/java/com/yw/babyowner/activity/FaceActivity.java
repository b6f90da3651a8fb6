/*
 * Captures a face photo for a vote or an identification. Once the camera permission is granted,
 * CameraHelper runs the camera on the TextureView. Its callbacks record the preview size and
 * display orientation in onCameraOpened and keep replacing frame with the newest NV21 buffer in
 * onPreview. A capture click encodes that frame with saveJpeg and passes the file path to a
 * callback fetched from BaseApplication's registry.
 */
package com.yw.babyowner.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.hardware.camera2.CameraDevice;
import android.os.Bundle;
import android.util.Size;
import android.view.TextureView;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.Permission;
import com.hjq.permissions.XXPermissions;
import com.hjq.toast.ToastUtils;
import com.yw.babyowner.R;
import com.yw.babyowner.helper.CameraHelper;
import com.yw.babyowner.helper.CameraListenerJava;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

/**
 * Face capture: shows the front camera and, on the capture button, saves the latest frame as an
 * upright JPEG. With the "mId" extra (a vote) the path goes to VoteDetailActivity.CallBack.setVote,
 * otherwise to PersonalIdentificationActivity.CallBack.setOnRefresh; then the screen closes.
 */
public class FaceActivity extends BaseActivity implements CameraListenerJava {
    @BindView(R.id.texture_view)
    TextureView texture_view;

    /**
     * Created in onCreate before the permission request, so onDestroy can reach it whether or not
     * start ran.
     */
    private CameraHelper cameraHelper;
    /**
     * The latest NV21 frame; written by the camera's frame thread.
     */
    private volatile byte[] frame;
    /**
     * Filled by onCameraOpened; saveJpeg uses them as the frame's size and the angle to rotate by.
     */
    private int width, height, orientation;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_face);
        setBackTrue();
        setTitleName("人脸采集");
        cameraHelper = new CameraHelper(this, texture_view, this);
        XXPermissions.with(this)
                .permission(Permission.CAMERA)
                .request(new OnPermissionCallback() {
                    @Override
                    public void onGranted(List<String> permissions, boolean all) {
                        // The camera starts only when every requested permission is granted.
                        if (all)
                            cameraHelper.start();
                    }

                    @Override
                    public void onDenied(List<String> permissions, boolean never) {
                        // When the permission is permanently denied, XXPermissions opens the app's
                        // permission settings instead.
                        if (never)
                            XXPermissions.startPermissionActivity(context, permissions);
                    }
                });
    }

    @Override
    protected void onDestroy() {
        // The camera is stopped before the activity is torn down.
        cameraHelper.stop();
        super.onDestroy();
    }

    @OnClick({R.id.btn_capture})
    public void onClick(View view) {
        // Reading the volatile field once into a local means the frame checked for null is the
        // same frame that gets encoded.
        byte[] data = frame;
        if (data == null) {
            ToastUtils.show("相机未就绪");
            return;
        }
        String path = saveJpeg(data);
        if (path == null) {
            ToastUtils.show("照片保存失败");
            return;
        }
        try {
            // The presence of "mId" selects the vote callback; its value is not read.
            if (getIntent().hasExtra("mId"))
                ((VoteDetailActivity.CallBack) getAppCallBack(VoteDetailActivity.class)).setVote(path);
            else
                ((PersonalIdentificationActivity.CallBack) getAppCallBack(PersonalIdentificationActivity.class)).setOnRefresh(path);
        } catch (Exception e) {
            e.printStackTrace();
        }
        finish();
    }

    /**
     * Writes the frame as a JPEG in the cache, turned by the camera's orientation; null on failure.
     */
    private String saveJpeg(byte[] nv21) {
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        // The crop rectangle is the whole frame, and JPEG quality is 90.
        new YuvImage(nv21, ImageFormat.NV21, width, height, null)
                .compressToJpeg(new Rect(0, 0, width, height), 90, jpeg);
        // The millisecond timestamp gives each capture its own file name in the cache directory.
        File file = new File(getCacheDir(), "face_" + System.currentTimeMillis() + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // With orientation 0 the compressed bytes are written unchanged. Otherwise they are
            // decoded, rotated and compressed again at quality 90; for example, 270 turns a
            // 640x480 frame into a 480x640 image.
            if (orientation == 0) {
                jpeg.writeTo(out);
            } else {
                Bitmap bitmap = BitmapFactory.decodeByteArray(jpeg.toByteArray(), 0, jpeg.size());
                Matrix matrix = new Matrix();
                matrix.postRotate(orientation);
                Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true)
                        .compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
            return file.getAbsolutePath();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public void onCameraOpened(CameraDevice cameraDevice, String cameraId, Size previewSize, int displayOrientation, boolean isMirror) {
        width = previewSize.getWidth();
        height = previewSize.getHeight();
        orientation = displayOrientation;
    }

    @Override
    public void onPreview(byte[] nv21) {
        frame = nv21;
    }

    @Override
    public void onCameraClosed() {
        // Clearing frame makes a capture after the camera closes show the not-ready toast instead
        // of saving an old frame.
        frame = null;
    }

    @Override
    public void onCameraError(Exception e) {
        e.printStackTrace();
        ToastUtils.show("相机打开失败");
    }
}
