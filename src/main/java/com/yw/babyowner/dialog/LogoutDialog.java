/*
 * Builds its layout in onCreate, so the buttons exist only once the dialog is first shown, and
 * leaves the actual logging out to the subclass.
 */
package com.yw.babyowner.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.yw.babyowner.R;

/**
 * Asks to confirm logging out. Cancel closes it; the confirm button only calls onSure, which
 * closes it when done.
 */
public abstract class LogoutDialog extends Dialog {

    public LogoutDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_logout);
        findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // With no dismiss here, if onSure returns without dismissing, the dialog stays open and a
        // second tap calls onSure again.
        findViewById(R.id.tv_sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSure();
            }
        });
    }

    public abstract void onSure();
}
