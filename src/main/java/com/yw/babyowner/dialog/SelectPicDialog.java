/*
 * Builds its layout in onCreate and pins the window to the bottom of the screen at full width.
 * Picking the camera or the album dismisses first, then calls onCamera or onPics.
 */
package com.yw.babyowner.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.yw.babyowner.R;

/**
 * Bottom sheet offering the camera or the album; it closes itself before handing on the choice.
 */
public abstract class SelectPicDialog extends Dialog {

    public SelectPicDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_select_pic);
        // Bottom gravity with MATCH_PARENT width and WRAP_CONTENT height lays the dialog out as a
        // strip along the screen's lower edge, as tall as its buttons.
        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        findViewById(R.id.tv_camera).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                onCamera();
            }
        });
        findViewById(R.id.tv_album).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                onPics();
            }
        });
        // Cancel only closes the sheet; neither callback runs.
        findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public abstract void onCamera();

    public abstract void onPics();
}
