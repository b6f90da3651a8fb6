package com.yw.babyowner.util;

import android.content.Context;

/**
 * The installed app's version as shown to the user.
 */
public class APKVersionCodeUtils {

    /**
     * The package's versionName.
     */
    public static String getVerName(Context context) {
        return Validator.getAppVersionName(context);
    }
}
