package com.garmetec.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

public class AppUtils {

    /** The Authorization header value: the token that the server's sign-in gave out. */
    public static String getAuthToken(Context context) {
        return SessionPrefs.get(context, "Token");
    }

    public static Drawable getDrawable(Context context, int resId) {
        return ContextCompat.getDrawable(context, resId);
    }

    public static CharSequence formatTitle(String title) {
        return title;
    }
}
