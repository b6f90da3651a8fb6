package com.yw.babyowner.fragment;

import android.content.Intent;

import androidx.annotation.Nullable;

import com.yw.babyowner.util.PictureHelper;

/**
 * A tab that takes a picture from the camera or the album; either way the picture arrives as a
 * local file path in photoResult, cropped to its centre square when setCrop was called before.
 */
public abstract class BasePicFragment extends BaseFragment {

    private final PictureHelper pictureHelper = new PictureHelper();
    private boolean crop;

    /**
     * The next picture is cropped square before it reaches photoResult.
     */
    public void setCrop() {
        crop = true;
    }

    public void showCamera() {
        startActivityForResult(pictureHelper.cameraIntent(requireContext()), PictureHelper.CAMERA);
    }

    public void showAlbum() {
        startActivityForResult(PictureHelper.albumIntent(), PictureHelper.ALBUM);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != PictureHelper.CAMERA && requestCode != PictureHelper.ALBUM) {
            return;
        }
        String path = pictureHelper.result(requireContext(), requestCode, resultCode, data);
        if (path != null && crop) {
            path = PictureHelper.cropSquare(requireContext(), path);
        }
        crop = false;
        if (path != null) {
            photoResult(path);
        }
    }

    public abstract void photoResult(String path);
}
