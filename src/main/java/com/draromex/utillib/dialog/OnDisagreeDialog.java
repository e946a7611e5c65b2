/*
 * Shows a second non-cancelable dialog with agree and exit buttons, each calling its callback
 * once; the caller decides what agreeing or exiting does.
 */
package com.draromex.utillib.dialog;

import android.content.Context;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

/** Shown after "disagree": the app can't be used without agreeing. Agree, or exit. */
public class OnDisagreeDialog {
    public interface DisagreeCallback {
        void onAgree();

        void onExit();
    }

    private final Context context;
    private final DisagreeCallback callback;

    public OnDisagreeDialog(Context context, DisagreeCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    public void show() {
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setTitle("温馨提示")
                .setMessage("需要同意用户协议与隐私政策后才能使用本应用。")
                .setCancelable(false)
                .setPositiveButton("同意", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        callback.onAgree();
                    }
                })
                .setNegativeButton("退出", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        callback.onExit();
                    }
                })
                .create();
        // Together with setCancelable(false), back presses and outside taps leave the dialog open,
        // so one of the two buttons must be chosen.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }
}
