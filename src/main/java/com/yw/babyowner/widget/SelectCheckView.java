package com.yw.babyowner.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.yw.babyowner.R;

/**
 * A round check mark: xuanzhong when checked, weixuanzhong otherwise. Starts unchecked.
 */
public class SelectCheckView extends AppCompatImageView {

    public SelectCheckView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setCheck(false);
    }

    public void setCheck(boolean check) {
        setImageResource(check ? R.mipmap.xuanzhong : R.mipmap.weixuanzhong);
    }
}
