/*
 * Shows or hides the soft keyboard for an EditText, using the input method service obtained from
 * the application instance.
 */
package com.yw.babyowner.util;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.yw.babyowner.BaseApplication;

public final class UtilKeyBoard {

    private UtilKeyBoard() {

    }

    /**
     * 打开键盘
     */
    public static void openKeyboard(EditText editText) {
        // The field takes the focus, so the keyboard types into it. Exceptions are ignored so the
        // keyboard request still runs.
        try {
            editText.requestFocus();
        } catch (Exception e) {
        }
        InputMethodManager inputManager =
                (InputMethodManager) BaseApplication.instance
                        .getSystemService(Context.INPUT_METHOD_SERVICE);

        // Two requests run in turn: a forced show for this view, then a global toggle with the
        // forced-show and implicit-only-hide flags.
        inputManager.showSoftInput(editText, InputMethodManager.SHOW_FORCED);
        inputManager.toggleSoftInput(InputMethodManager.SHOW_FORCED,
                InputMethodManager.HIDE_IMPLICIT_ONLY);
    }

    /**
     * 隐藏键盘
     */
    public static void closeKeyboard(EditText editText) {
        try {
            // Focus is cleared first, and any exception is swallowed so that the hide request
            // below still runs.
            editText.clearFocus();
        } catch (Exception e) {
        }
        InputMethodManager imm = (InputMethodManager) BaseApplication.instance.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hiding goes through the view's window token, with no extra flags.
        imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }
}
