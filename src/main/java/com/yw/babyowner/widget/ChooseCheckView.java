package com.yw.babyowner.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.yw.babyowner.R;

/**
 * A check mark that shows its state. Taps do not change it; the owner calls setCheck.
 */
public class ChooseCheckView extends AppCompatImageView {

    private boolean check;

    public ChooseCheckView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setCheck(false);
    }

    public void setCheck(boolean check) {
        this.check = check;
        setImageResource(check ? R.mipmap.xuanzhong : R.mipmap.weixuanzhong);
    }

    public boolean isCheck() {
        return check;
    }
}
