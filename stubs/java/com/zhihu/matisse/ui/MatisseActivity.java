/*
 * Stand-in for Matisse (com.zhihu.matisse.ui): the picker screen. It lists the device's images of
 * the asked MIME types from MediaStore in a grid drawn through the ImageEngine, lets the user tick
 * up to maxSelectable (numbered when countable), previews an image on tap, optionally takes a
 * photo through the FileProvider, and returns the chosen file paths in the result Intent.
 */
package com.zhihu.matisse.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentUris;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zhihu.matisse.engine.ImageEngine;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MatisseActivity extends Activity {

    public static final String EXTRA_RESULT_SELECTION_PATH = "extra_result_selection_path";
    public static final String EXTRA_MIME_TYPES = "extra_mime_types";
    public static final String EXTRA_THEME = "extra_theme";
    public static final String EXTRA_COUNTABLE = "extra_countable";
    public static final String EXTRA_MAX_SELECTABLE = "extra_max_selectable";
    public static final String EXTRA_ORIENTATION = "extra_orientation";
    public static final String EXTRA_THUMBNAIL_SCALE = "extra_thumbnail_scale";
    public static final String EXTRA_CAPTURE_AUTHORITY = "extra_capture_authority";
    public static final String EXTRA_CAPTURE_PUBLIC = "extra_capture_public";
    /** Set by forResult before this screen starts. */
    public static ImageEngine imageEngine;

    private static final int SPAN_COUNT = 4;
    private static final int REQUEST_CAPTURE = 24;
    private final List<Uri> uris = new ArrayList<>();
    private final List<String> paths = new ArrayList<>();
    private final ArrayList<String> selected = new ArrayList<>();
    private boolean countable;
    private int maxSelectable;
    private String authority;
    private int cellSize;
    private int thumbnailSize;
    private Button confirm;
    private File captureFile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Intent intent = getIntent();
        if (intent.getIntExtra(EXTRA_THEME, 0) != 0) {
            setTheme(intent.getIntExtra(EXTRA_THEME, 0));
        }
        super.onCreate(savedInstanceState);
        int orientation = intent.getIntExtra(EXTRA_ORIENTATION, ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        if (orientation != ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED) {
            setRequestedOrientation(orientation);
        }
        countable = intent.getBooleanExtra(EXTRA_COUNTABLE, false);
        maxSelectable = intent.getIntExtra(EXTRA_MAX_SELECTABLE, 1);
        authority = intent.getStringExtra(EXTRA_CAPTURE_AUTHORITY);
        cellSize = getResources().getDisplayMetrics().widthPixels / SPAN_COUNT;
        thumbnailSize = (int) (cellSize * intent.getFloatExtra(EXTRA_THUMBNAIL_SCALE, 0.5f));
        queryImages(intent.getStringArrayListExtra(EXTRA_MIME_TYPES));

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        LinearLayout bar = new LinearLayout(this);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        TextView title = new TextView(this);
        title.setText("选择图片");
        title.setTextSize(18);
        title.setPadding(cellSize / 6, 0, 0, 0);
        bar.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        confirm = new Button(this);
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishWith(selected);
            }
        });
        bar.addView(confirm);
        root.addView(bar);
        RecyclerView grid = new RecyclerView(this);
        grid.setLayoutManager(new GridLayoutManager(this, SPAN_COUNT));
        grid.setAdapter(new GridAdapter());
        root.addView(grid, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);
        updateConfirm();
    }

    private void queryImages(List<String> mimeTypes) {
        String selection = MediaStore.Images.Media.MIME_TYPE + " IN ("
                + TextUtils.join(",", Collections.nCopies(mimeTypes.size(), "?")) + ")";
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA}, selection,
                mimeTypes.toArray(new String[0]), MediaStore.Images.Media.DATE_MODIFIED + " DESC");
        if (cursor == null) {
            return;
        }
        try {
            while (cursor.moveToNext()) {
                uris.add(ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, cursor.getLong(0)));
                paths.add(cursor.getString(1));
            }
        } finally {
            cursor.close();
        }
    }

    private void updateConfirm() {
        confirm.setText("确定(" + selected.size() + "/" + maxSelectable + ")");
        confirm.setEnabled(!selected.isEmpty());
    }

    private void finishWith(ArrayList<String> result) {
        setResult(RESULT_OK, new Intent().putStringArrayListExtra(EXTRA_RESULT_SELECTION_PATH, result));
        finish();
    }

    private void capture() {
        File dir = getIntent().getBooleanExtra(EXTRA_CAPTURE_PUBLIC, false)
                ? getExternalFilesDir(Environment.DIRECTORY_PICTURES) : getCacheDir();
        dir.mkdirs();
        captureFile = new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg");
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                .putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(this, authority, captureFile))
                .addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivityForResult(intent, REQUEST_CAPTURE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CAPTURE && resultCode == RESULT_OK && captureFile != null) {
            finishWith(new ArrayList<>(Collections.singletonList(captureFile.getAbsolutePath())));
        }
    }

    private void preview(Uri uri) {
        final Dialog dialog = new Dialog(this, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        ImageView image = new ImageView(this);
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setContentView(image);
        imageEngine.loadImage(this, getResources().getDisplayMetrics().widthPixels,
                getResources().getDisplayMetrics().heightPixels, image, uri);
        dialog.show();
    }

    private void toggle(String path) {
        if (selected.contains(path)) {
            selected.remove(path);
        } else if (selected.size() >= maxSelectable) {
            Toast.makeText(this, "最多只能选择" + maxSelectable + "张图片", Toast.LENGTH_SHORT).show();
            return;
        } else {
            selected.add(path);
        }
        updateConfirm();
    }

    private class Cell extends RecyclerView.ViewHolder {
        final ImageView image;
        final TextView check;

        Cell(FrameLayout view) {
            super(view);
            image = new ImageView(view.getContext());
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            view.addView(image, new FrameLayout.LayoutParams(cellSize, cellSize));
            check = new TextView(view.getContext());
            check.setGravity(Gravity.CENTER);
            check.setTextColor(Color.WHITE);
            view.addView(check, new FrameLayout.LayoutParams(cellSize / 4, cellSize / 4, Gravity.TOP | Gravity.END));
        }
    }

    private class GridAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private int offset() {
            return authority == null ? 0 : 1;
        }

        @Override
        public int getItemViewType(int position) {
            return position < offset() ? 1 : 0;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType == 1) {
                TextView camera = new TextView(parent.getContext());
                camera.setText("拍照");
                camera.setGravity(Gravity.CENTER);
                camera.setTextColor(Color.WHITE);
                camera.setBackgroundColor(Color.DKGRAY);
                camera.setLayoutParams(new RecyclerView.LayoutParams(cellSize, cellSize));
                camera.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        capture();
                    }
                });
                return new RecyclerView.ViewHolder(camera) {
                };
            }
            FrameLayout view = new FrameLayout(parent.getContext());
            view.setPadding(2, 2, 2, 2);
            return new Cell(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            if (position < offset()) {
                return;
            }
            Cell cell = (Cell) holder;
            final Uri uri = uris.get(position - offset());
            final String path = paths.get(position - offset());
            imageEngine.loadThumbnail(MatisseActivity.this, thumbnailSize, new ColorDrawable(Color.LTGRAY), cell.image, uri);
            int index = selected.indexOf(path);
            cell.check.setText(index < 0 ? "" : countable ? String.valueOf(index + 1) : "✓");
            cell.check.setBackgroundColor(index < 0 ? 0x66000000 : 0xFF1EAA72);
            cell.image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    preview(uri);
                }
            });
            cell.check.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    toggle(path);
                    notifyDataSetChanged();
                }
            });
        }

        @Override
        public int getItemCount() {
            return uris.size() + offset();
        }
    }
}
