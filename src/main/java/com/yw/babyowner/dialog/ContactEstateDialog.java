/*
 * Keeps the phone number passed in and shows it once the dialog's view is created; the subclass
 * decides in onSure what confirming does.
 */
package com.yw.babyowner.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.yw.babyowner.R;

/**
 * Shows the property's phone number; confirm calls onSure, cancel closes the dialog.
 */
public abstract class ContactEstateDialog extends Dialog {

    /**
     * Shown as given; a null number leaves the text view empty.
     */
    private final String mobile;

    public ContactEstateDialog(Context context, String mobile) {
        super(context);
        this.mobile = mobile;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to run before setContentView, or the platform throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_contact_estate);
        ((TextView) findViewById(R.id.tv_mobile)).setText(mobile);
        findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // Confirm does not dismiss; onSure has to call dismiss itself if the dialog should close,
        // and each further tap calls onSure again.
        findViewById(R.id.tv_sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSure();
            }
        });
    }

    protected abstract void onSure();
}
