/*
 * Shows a verification code as four separate boxes while the text itself lives in one EditText.
 * Each text change is copied character by character into the boxes and then reported to the
 * listener, if one is set, as complete or in progress.
 */
package com.yw.babyowner.widget;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.yw.babyowner.R;

/**
 * Four digit boxes fed by one hidden input lying over them. The listener hears onSucess once all
 * four digits are in and onInput on every other change.
 */
public class PhoneCode extends FrameLayout {

    private final EditText et_code;
    private final TextView[] boxes;
    private OnInputListener onInputListener;

    public PhoneCode(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.view_phone_code, this);
        et_code = findViewById(R.id.et_code);
        // Box order follows this array, so the first character typed lands in tv_code1.
        boxes = new TextView[] { findViewById(R.id.tv_code1), findViewById(R.id.tv_code2),
                findViewById(R.id.tv_code3), findViewById(R.id.tv_code4) };
        et_code.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String code = s.toString();
                for (int i = 0; i < boxes.length; i++) {
                    // Boxes past the end of the text are cleared, so deleting a digit empties its
                    // box.
                    boxes[i].setText(i < code.length() ? String.valueOf(code.charAt(i)) : "");
                }
                // Without a listener the boxes still update.
                if (onInputListener == null) {
                    return;
                }
                // The text must have exactly four characters; a longer text shows its first four
                // but reports onInput, and an empty one also reports onInput.
                if (code.length() == boxes.length) {
                    onInputListener.onSucess(code);
                } else {
                    onInputListener.onInput();
                }
            }
        });
    }

    public void setOnInputListener(OnInputListener onInputListener) {
        this.onInputListener = onInputListener;
    }

    public String getPhoneCode() {
        // Returns the raw text, which may hold fewer than four characters.
        return et_code.getText().toString();
    }

    public interface OnInputListener {
        void onSucess(String code);

        void onInput();
    }
}
