package com.garmetec.utils;

import android.app.ProgressDialog;
import android.content.Context;

/** A modal "please wait" dialog shown while a request is running. */
public class LoadingDialog extends ProgressDialog {

    public LoadingDialog(Context context, String message) {
        super(context);
        setMessage(message);
        setCancelable(false);
    }

    /** Dismisses the dialog if it is showing; safe to call more than once. */
    public void dismissDialog(Context context) {
        if (isShowing()) {
            dismiss();
        }
    }
}
