package com.yw.babyowner.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The default-community mark of an application row.
 */
public class SelectCheckView extends ChooseCheckView {

    public SelectCheckView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
