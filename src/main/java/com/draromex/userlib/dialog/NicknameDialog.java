/*
 * Asks for a new nickname in an alert dialog with one text field and hands the trimmed input to
 * the Callback on confirm. Each call to show builds a fresh field and dialog, so nothing typed
 * carries over between calls.
 */
package com.draromex.userlib.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.Toast;
import androidx.appcompat.app.AlertDialog;

/**
 * 修改昵称：输入框和确认按钮，确认时把输入的昵称交回调用方。
 */
public class NicknameDialog {

    public interface Callback {
        void onConfirm(String nickname);
    }

    private final Context context;
    private final Callback callback;

    public NicknameDialog(Context context, Callback callback) {
        this.context = context;
        this.callback = callback;
    }

    public void show() {
        EditText editText = new EditText(context);
        editText.setHint("请输入昵称");
        editText.setSingleLine(true);
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setTitle("修改昵称")
                .setView(editText)
                .setPositiveButton("确定", null)
                .setNegativeButton("取消", (d, which) -> d.dismiss())
                .show();
        // Set after show() so that an empty input keeps the dialog open.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(v -> {
            // Trimmed, so input made only of spaces counts as empty and is rejected.
            String nickname = editText.getText().toString().trim();
            if (TextUtils.isEmpty(nickname)) {
                Toast.makeText(context, "请输入昵称！", Toast.LENGTH_SHORT).show();
                return;
            }
            dialog.dismiss();
            if (callback != null) {
                callback.onConfirm(nickname);
            }
        });
    }
}
