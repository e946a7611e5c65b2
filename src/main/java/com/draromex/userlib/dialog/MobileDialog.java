/*
 * Shows the bound phone number in an alert dialog with a change button and a cancel button; only
 * the change button runs the callback given at construction, after closing the dialog.
 */
package com.draromex.userlib.dialog;

import android.content.Context;
import androidx.appcompat.app.AlertDialog;

/**
 * 手机号：显示已绑定的手机号，可选择更换。
 */
public class MobileDialog {

    private final Context context;
    private final Runnable onChange;

    public MobileDialog(Context context, Runnable onChange) {
        this.context = context;
        this.onChange = onChange;
    }

    public void showMobile(String mobile) {
        new AlertDialog.Builder(context)
                .setTitle("手机号")
                .setMessage("当前绑定的手机号：" + mobile)
                .setPositiveButton("更换手机号", (dialog, which) -> {
                    dialog.dismiss();
                    // A null callback is allowed: the change button then only closes the dialog.
                    if (onChange != null) {
                        onChange.run();
                    }
                })
                .setNegativeButton("取消", (dialog, which) -> dialog.dismiss())
                .show();
    }
}
