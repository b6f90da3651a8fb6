package com.yw.babyowner.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Shared by BasePictureActivity and BasePicFragment: the camera and album intents and turning
 * their results into a local file in the app's cache folder.
 */
public class PictureHelper {

    public static final int CAMERA = 0x301;
    public static final int ALBUM = 0x302;

    private static final String AUTHORITY = "com.yw.babyowner.fileprovider";

    /**
     * Where the camera writes the photo asked for last.
     */
    private File cameraFile;

    /**
     * A camera intent writing its photo into a new cache file, passed through the FileProvider.
     */
    public Intent cameraIntent(Context context) {
        cameraFile = newFile(context);
        Uri uri = FileProvider.getUriForFile(context, AUTHORITY, cameraFile);
        return new Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                .putExtra(MediaStore.EXTRA_OUTPUT, uri)
                .addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
    }

    public static Intent albumIntent() {
        return new Intent(Intent.ACTION_PICK)
                .setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
    }

    /**
     * The local path of the picture that a CAMERA or ALBUM request brought back; null when it was
     * cancelled or could not be read. A picked picture is copied into the cache first.
     */
    public String result(Context context, int requestCode, int resultCode, Intent data) {
        if (resultCode != Activity.RESULT_OK) {
            return null;
        }
        if (requestCode == CAMERA) {
            return cameraFile == null ? null : cameraFile.getAbsolutePath();
        }
        if (requestCode != ALBUM || data == null || data.getData() == null) {
            return null;
        }
        File file = newFile(context);
        try (InputStream in = context.getContentResolver().openInputStream(data.getData());
             OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return file.getAbsolutePath();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Saves the centre square of the picture as a new JPEG in the cache; null if it is no picture.
     */
    public static String cropSquare(Context context, String path) {
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        if (bitmap == null) {
            return null;
        }
        int size = Math.min(bitmap.getWidth(), bitmap.getHeight());
        Bitmap square = Bitmap.createBitmap(bitmap, (bitmap.getWidth() - size) / 2,
                (bitmap.getHeight() - size) / 2, size, size);
        File file = newFile(context);
        try (OutputStream out = new FileOutputStream(file)) {
            square.compress(Bitmap.CompressFormat.JPEG, 90, out);
            return file.getAbsolutePath();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    private static File newFile(Context context) {
        return new File(context.getCacheDir(), "IMG_" + System.nanoTime() + ".jpg");
    }
}
