/*
 * Shows the advert with Glide in a title-less dialog on a transparent window. One tap swaps in the
 * jump image when one is given, and the close button dismisses the dialog.
 */
package com.yw.babyowner.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.yw.babyowner.R;

/**
 * The home page's advert. Tapping the advert shows its jump image in its place; the close button
 * dismisses the dialog.
 */
public class HomeAdDialog extends Dialog {

    private final String image;
    private final String jumpImage;

    public HomeAdDialog(Context context, String image, String jumpImage) {
        super(context);
        this.image = image;
        this.jumpImage = jumpImage;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_home_ad);
        // A transparent window background lets the layout's own shape show instead of the dialog's
        // default frame.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Declared final so the click listener can load the second image into this same view.
        final ImageView iv_ad = findViewById(R.id.iv_ad);
        Glide.with(getContext()).load(image).into(iv_ad);
        iv_ad.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no jump image a tap does nothing; tapping again after the swap just reloads
                // the same jump image.
                if (!TextUtils.isEmpty(jumpImage)) {
                    Glide.with(getContext()).load(jumpImage).into(iv_ad);
                }
            }
        });
        findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
