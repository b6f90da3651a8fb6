/*
 * Builds the whole dialog in its constructor. SignView gathers the strokes into one Path, which
 * the dialog reads directly for clearing, the empty check and saving. The saved image redraws that
 * path with the view's paint, on white, at the view's size.
 */
package com.yw.babyowner.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;

import com.hjq.toast.ToastUtils;
import com.yw.babyowner.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * A signature pad. "确定" saves the strokes as a JPEG in the cache folder and hands its path to
 * onSure; "清除" wipes the pad.
 */
public abstract class SignDialog extends Dialog {

    private final SignView signView;

    public SignDialog(Activity activity) {
        super(activity);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_sign);
        // Added without layout params, so it fills fl_sign; that frame's size becomes the saved
        // image's size.
        signView = new SignView(activity);
        ((FrameLayout) findViewById(R.id.fl_sign)).addView(signView);
        findViewById(R.id.btn_clear).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                signView.path.reset();
                signView.invalidate();
            }
        });
        findViewById(R.id.btn_sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap with no movement adds only a moveTo, which Path still counts as empty, so
                // it is refused as well.
                if (signView.path.isEmpty()) {
                    ToastUtils.show("请签名");
                    return;
                }
                // JPEG keeps no transparency, so the bitmap is filled white before the path is
                // drawn, matching the view's white background.
                Bitmap bitmap = Bitmap.createBitmap(signView.getWidth(), signView.getHeight(), Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(bitmap);
                canvas.drawColor(Color.WHITE);
                canvas.drawPath(signView.path, signView.paint);
                // Each save writes a new file named by the current time in milliseconds.
                File file = new File(getContext().getCacheDir(), "sign_" + System.currentTimeMillis() + ".jpg");
                try (FileOutputStream out = new FileOutputStream(file)) {
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
                } catch (IOException e) {
                    // On failure the dialog stays open and onSure is not called.
                    ToastUtils.show("签名保存失败");
                    return;
                }
                dismiss();
                onSure(file.getAbsolutePath());
            }
        });
    }

    protected abstract void onSure(String path);

    /**
     * Draws the finger's strokes as one path.
     */
    private static class SignView extends View {

        private final Path path = new Path();
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        SignView(Context context) {
            super(context);
            setBackgroundColor(Color.WHITE);
            paint.setColor(Color.BLACK);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeCap(Paint.Cap.ROUND);
            paint.setStrokeJoin(Paint.Join.ROUND);
            // This is 3 dp in pixels: at density 2.0 the stroke is 6 px wide.
            paint.setStrokeWidth(3 * context.getResources().getDisplayMetrics().density);
        }

        @SuppressLint("ClickableViewAccessibility")
        @Override
        public boolean onTouchEvent(MotionEvent event) {
            // Down starts a new sub-path and move extends it, so all strokes pile into one path;
            // any other action changes nothing but still redraws.
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    path.moveTo(event.getX(), event.getY());
                    break;
                case MotionEvent.ACTION_MOVE:
                    path.lineTo(event.getX(), event.getY());
                    break;
            }
            invalidate();
            // Returning true claims the gesture, so move events keep arriving after the down.
            return true;
        }

        @Override
        protected void onDraw(Canvas canvas) {
            canvas.drawPath(path, paint);
        }
    }
}
