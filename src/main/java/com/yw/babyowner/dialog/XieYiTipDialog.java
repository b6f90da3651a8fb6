/*
 * Builds the agreement prompt in onCreate with two buttons that both dismiss before acting. Agree
 * hands on to the subclass's onSure, and disagree finishes every activity registered with
 * ActivityCollector.
 */
package com.yw.babyowner.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.yw.babyowner.R;
import com.yw.babyowner.util.ActivityCollector;

/**
 * The service agreement and privacy notice shown on first start. Agree calls onSure; disagree
 * closes the app. It cannot be cancelled otherwise.
 */
public abstract class XieYiTipDialog extends Dialog {

    public XieYiTipDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_xieyi_tip);
        // Disables both the back key and taps outside the window, leaving the two buttons as the
        // way out.
        setCancelable(false);
        findViewById(R.id.tv_agree).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                onSure();
            }
        });
        findViewById(R.id.tv_disagree).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                // Finishes each registered activity that is not already finishing.
                ActivityCollector.finishAll();
            }
        });
    }

    protected abstract void onSure();
}
