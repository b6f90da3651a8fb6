package com.yw.babyowner.activity;

import android.content.Intent;

import androidx.annotation.Nullable;

import com.yw.babyowner.util.PictureHelper;

/**
 * A screen that takes a picture from the camera or the album; either way the picture arrives as a
 * local file path in photoResult.
 */
public abstract class BasePictureActivity extends BaseActivity {

    private final PictureHelper pictureHelper = new PictureHelper();

    public void showCamera() {
        startActivityForResult(pictureHelper.cameraIntent(this), PictureHelper.CAMERA);
    }

    public void showAlbum() {
        startActivityForResult(PictureHelper.albumIntent(), PictureHelper.ALBUM);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        String path = pictureHelper.result(this, requestCode, resultCode, data);
        if (path != null) {
            photoResult(path);
        }
    }

    public abstract void photoResult(String path);
}
