/*
 * Stand-in for DoubleDateSelectDialog (com.fantasy.doubledatepicker): a dialog with a start row and
 * an end row, each a date spinner and hour/minute pickers, bounded by the smallest and biggest
 * "yyyy-MM-dd HH:mm" times. Confirm hands both times to the listener in that format and closes the
 * dialog when end is not before start and both are in the bounds; otherwise it shows a toast.
 */
package com.fantasy.doubledatepicker;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;
import android.widget.Toast;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class DoubleDateSelectDialog extends Dialog {

    public interface OnDateSelectFinished {
        void onSelectFinished(String startTime, String endTime);
    }

    private final String smallest;
    private final String biggest;
    private final DatePicker[] datePickers = new DatePicker[2];
    private final NumberPicker[] hourPickers = new NumberPicker[2];
    private final NumberPicker[] minutePickers = new NumberPicker[2];
    private OnDateSelectFinished onDateSelectFinished;

    public DoubleDateSelectDialog(Context context, String smallest, String biggest, String defaultDate) {
        super(context);
        this.smallest = smallest;
        this.biggest = biggest;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        root.setPadding(pad, pad, pad, pad);
        Calendar defaultCalendar = parse(defaultDate);
        for (int i = 0; i < 2; i++) {
            TextView label = new TextView(context);
            label.setText(i == 0 ? "开始时间" : "结束时间");
            root.addView(label);
            LinearLayout row = new LinearLayout(context);
            row.setOrientation(LinearLayout.HORIZONTAL);
            datePickers[i] = new DatePicker(context, null, 0, android.R.style.Widget_Holo_DatePicker);
            datePickers[i].setCalendarViewShown(false);
            datePickers[i].setMinDate(parse(smallest).getTimeInMillis());
            datePickers[i].setMaxDate(parse(biggest).getTimeInMillis());
            datePickers[i].updateDate(defaultCalendar.get(Calendar.YEAR), defaultCalendar.get(Calendar.MONTH),
                    defaultCalendar.get(Calendar.DAY_OF_MONTH));
            row.addView(datePickers[i]);
            hourPickers[i] = numberPicker(context, 23, defaultCalendar.get(Calendar.HOUR_OF_DAY));
            minutePickers[i] = numberPicker(context, 59, defaultCalendar.get(Calendar.MINUTE));
            row.addView(hourPickers[i]);
            row.addView(minutePickers[i]);
            root.addView(row);
        }
        Button confirm = new Button(context);
        confirm.setText("确定");
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String startTime = selected(0);
                String endTime = selected(1);
                if (startTime.compareTo(DoubleDateSelectDialog.this.smallest) < 0
                        || endTime.compareTo(DoubleDateSelectDialog.this.biggest) > 0) {
                    Toast.makeText(getContext(), "请在" + DoubleDateSelectDialog.this.smallest + "至"
                            + DoubleDateSelectDialog.this.biggest + "之间选择", Toast.LENGTH_SHORT).show();
                } else if (endTime.compareTo(startTime) < 0) {
                    Toast.makeText(getContext(), "结束时间不能早于开始时间", Toast.LENGTH_SHORT).show();
                } else {
                    if (onDateSelectFinished != null) {
                        onDateSelectFinished.onSelectFinished(startTime, endTime);
                    }
                    dismiss();
                }
            }
        });
        root.addView(confirm);
        setContentView(root);
    }

    public void setOnDateSelectFinished(OnDateSelectFinished onDateSelectFinished) {
        this.onDateSelectFinished = onDateSelectFinished;
    }

    private static NumberPicker numberPicker(Context context, int max, int value) {
        NumberPicker picker = new NumberPicker(context);
        picker.setMinValue(0);
        picker.setMaxValue(max);
        picker.setValue(value);
        picker.setFormatter(new NumberPicker.Formatter() {
            @Override
            public String format(int value) {
                return String.format(Locale.US, "%02d", value);
            }
        });
        return picker;
    }

    private static Calendar parse(String time) {
        Calendar calendar = Calendar.getInstance();
        try {
            calendar.setTime(new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US).parse(time));
        } catch (ParseException e) {
            throw new IllegalArgumentException(time, e);
        }
        return calendar;
    }

    private String selected(int i) {
        return String.format(Locale.US, "%04d-%02d-%02d %02d:%02d", datePickers[i].getYear(),
                datePickers[i].getMonth() + 1, datePickers[i].getDayOfMonth(),
                hourPickers[i].getValue(), minutePickers[i].getValue());
    }
}
