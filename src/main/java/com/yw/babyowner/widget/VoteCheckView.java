package com.yw.babyowner.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.yw.babyowner.R;

/**
 * The check mark of a vote option. It does not toggle itself; the screen sets it.
 */
public class VoteCheckView extends AppCompatImageView {

    private boolean check;

    public VoteCheckView(Context context, AttributeSet attrs) {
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
