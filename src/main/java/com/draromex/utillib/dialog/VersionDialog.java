/*
 * Shows a non-cancelable update prompt with the caller's message text and with update and cancel
 * buttons that report to the callback; no version data is read here.
 */
package com.draromex.utillib.dialog;

import android.content.Context;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

/** Tells the user about a new version: update, or cancel. */
public class VersionDialog {
    public interface Callback {
        void onUpdate();

        void onCancel();
    }

    private final Context context;
    private final Callback callback;

    public VersionDialog(Context context, Callback callback) {
        this.context = context;
        this.callback = callback;
    }

    public void show(String message) {
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setTitle("发现新版本")
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton("更新", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        callback.onUpdate();
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        callback.onCancel();
                    }
                })
                .create();
        // Outside taps and back presses don't close it, so the user leaves it through one of the
        // two buttons.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }
}
