/*
 * Stateless static checks and conversions for forms: an ID number must match a pattern, hold a
 * real past birth date and pass a weighted checksum, a phone must match a pattern, and dates are
 * formatted and compared with China-locale formatters built on each call.
 */
package com.yw.babyowner.util;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Input checks, dates and the app's version.
 */
public class Validator {

    private static final int[] ID_WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    private static final String ID_CHECK_CODES = "10X98765432";

    public static String getAppVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // An unknown package name gives "" rather than an exception.
            return "";
        }
    }

    /**
     * Whether the activity named className is the one in front of this app's task.
     */
    public static boolean isForeground(Context context, String className) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
        if (tasks == null || tasks.isEmpty()) {
            return false;
        }
        ComponentName top = tasks.get(0).topActivity;
        // The full class name is compared, so className must be fully qualified.
        return top != null && className.equals(top.getClassName());
    }

    /**
     * An 18-character resident ID number: a valid birth date and the check character.
     */
    public static boolean isIDCard(String id) {
        if (id == null || !id.matches("\\d{17}[\\dXx]")) {
            return false;
        }
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd", Locale.CHINA);
        // Non-lenient parsing rejects month 13 or 30 February instead of rolling them into a later
        // date.
        format.setLenient(false);
        try {
            // Characters 7 to 14 hold the birth date as yyyyMMdd; a date after now fails.
            if (format.parse(id.substring(6, 14)).after(new Date())) {
                return false;
            }
        } catch (ParseException e) {
            return false;
        }
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (id.charAt(i) - '0') * ID_WEIGHTS[i];
        }
        // For 11010519491231002X the weighted sum of the first 17 digits is 167; 167 % 11 = 2
        // selects 'X', and a lower-case x also passes.
        return ID_CHECK_CODES.charAt(sum % 11) == Character.toUpperCase(id.charAt(17));
    }

    public static boolean isMobile(String mobile) {
        // Eleven digits, starting with 1 and with a second digit from 3 to 9.
        return mobile != null && mobile.matches("1[3-9]\\d{9}");
    }

    public static String getNowDate(String pattern) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date());
    }

    /**
     * True when d2 is later than d1, both read with pattern; false when either can't be read.
     */
    public static boolean isDate2Bigger(String d1, String d2, String pattern) {
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.CHINA);
        try {
            // Equal times give false; a null string makes parse throw NullPointerException, which
            // is caught and gives false.
            return format.parse(d2).after(format.parse(d1));
        } catch (ParseException | NullPointerException e) {
            return false;
        }
    }

    public static String listToString(List<String> list) {
        return list == null ? "" : TextUtils.join(",", list);
    }
}
