/*
 * Sets up its layout and three buttons in the constructor, so it is ready as soon as it is built.
 * Each choice dismisses before calling onFile or onPicture, and cancel only dismisses.
 */
package com.yw.babyowner.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.Window;

import com.yw.babyowner.R;

/**
 * Asks whether the attachment is a document or a picture.
 */
public abstract class SelectFileDialog extends Dialog {

    public SelectFileDialog(Activity activity) {
        super(activity);
        // requestWindowFeature comes before setContentView, as the platform requires; swapping the
        // two would throw.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_select_file);
        findViewById(R.id.tv_file).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                onFile();
            }
        });
        findViewById(R.id.tv_picture).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                onPicture();
            }
        });
        findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public abstract void onFile();

    public abstract void onPicture();
}
