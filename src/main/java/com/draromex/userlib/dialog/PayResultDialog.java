/*
 * Shows a payment result message in a dialog that closes only through its one button, which then
 * runs the callback given at construction.
 */
package com.draromex.userlib.dialog;

import android.content.Context;
import androidx.appcompat.app.AlertDialog;

/**
 * 支付结果：显示结果，确认后关闭并执行回调。
 */
public class PayResultDialog {

    private final Context context;
    private final Runnable onConfirm;

    public PayResultDialog(Context context, Runnable onConfirm) {
        this.context = context;
        this.onConfirm = onConfirm;
    }

    public void show(String message) {
        new AlertDialog.Builder(context)
                .setTitle("支付结果")
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton("确定", (dialog, which) -> {
                    dialog.dismiss();
                    if (onConfirm != null) {
                        onConfirm.run();
                    }
                })
                .show();
    }
}
