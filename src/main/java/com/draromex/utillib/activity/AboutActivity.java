/*
 * Builds in code a screen with a toolbar, the app label, and the version name read from the
 * package manager.
 */
package com.draromex.utillib.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.Nullable;

/**
 * 关于：应用名称和版本号（取自 PackageManager）。
 */
public class AboutActivity extends BaseActivity {

    public static void start(Context context) {
        context.startActivity(new Intent(context, AboutActivity.class));
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(createToolbar("关于"));

        PackageManager pm = getPackageManager();
        // Stays empty when the package lookup fails or the package has no version name, so that
        // line then shows only its prefix.
        String version = "";
        try {
            String name = pm.getPackageInfo(getPackageName(), 0).versionName;
            version = name == null ? "" : name;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        TextView tvName = new TextView(this);
        tvName.setText(pm.getApplicationLabel(getApplicationInfo()));
        tvName.setTextSize(20);
        tvName.setGravity(Gravity.CENTER);
        // These padding values are raw pixels, while setTextSize above takes its value in sp.
        tvName.setPadding(0, 80, 0, 16);
        root.addView(tvName);

        TextView tvVersion = new TextView(this);
        tvVersion.setText("版本：" + version);
        tvVersion.setGravity(Gravity.CENTER);
        root.addView(tvVersion);
        setContentView(root);
    }
}
