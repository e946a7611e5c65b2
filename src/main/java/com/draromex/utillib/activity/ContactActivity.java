/*
 * Builds in code a screen that shows the support QQ number from UserStateHelper and a button that
 * asks TencentHolder to open a QQ chat from this activity.
 */
package com.draromex.utillib.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.Nullable;
import auth.TencentHolder;
import config.UserStateHelper;

/**
 * 联系客服：显示客服QQ，按钮打开QQ聊天。
 */
public class ContactActivity extends BaseActivity {

    public static void start(Context context) {
        context.startActivity(new Intent(context, ContactActivity.class));
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(createToolbar("联系客服"));

        TextView tvQq = new TextView(this);
        tvQq.setText("客服QQ：" + UserStateHelper.SERVICE_QQ);
        tvQq.setGravity(Gravity.CENTER);
        // Padding is in raw pixels: 80 above the text and 32 below it, spacing it from the button.
        tvQq.setPadding(0, 80, 0, 32);
        root.addView(tvQq);

        Button button = new Button(this);
        button.setText("联系客服");
        button.setOnClickListener(v -> TencentHolder.openQqChat(this));
        root.addView(button);
        setContentView(root);
    }
}
