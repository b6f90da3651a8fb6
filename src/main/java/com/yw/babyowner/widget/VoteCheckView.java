package com.yw.babyowner.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The check mark of a vote option. It does not toggle itself; the screen sets it.
 */
public class VoteCheckView extends ChooseCheckView {

    public VoteCheckView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
