/*
 * Builds confirm dialogs whose OK button runs the given listener and whose Cancel button only
 * closes the dialog.
 */
package com.zennora.wifi.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * Dialog builders.
 */
public class DialogHelp {

    /**
     * Returns the builder unshown, so the caller has to call show() on it.
     */
    public static AlertDialog.Builder getConfirmDialog(Context context, String message, DialogInterface.OnClickListener onOkListener) {
        return new AlertDialog.Builder(context)
                .setMessage(message)
                .setPositiveButton("确定", onOkListener)
                .setNegativeButton("取消", null);
    }
}
