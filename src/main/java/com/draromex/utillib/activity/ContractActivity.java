/*
 * The start methods put a type in the intent. onCreate maps that type to a title and an asset file
 * name, then shows the file's text in a scrolling view under the toolbar.
 */
package com.draromex.utillib.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import androidx.annotation.Nullable;
import java.io.IOException;
import util.AppUtils;

/**
 * 协议页：按请求显示隐私政策、用户协议或服务协议（正文取自 assets/contract/ 下的文件）。
 */
public class ContractActivity extends BaseActivity {

    public static final String EXTRA_TYPE = "type";
    public static final String TYPE_SERVICE = "service";
    public static final String TYPE_PRIVACY = "privacy";
    public static final String TYPE_AGREEMENT = "agreement";

    public static void start(Context context) {
        start(context, TYPE_SERVICE);
    }

    public static void startPrivacyPolicy(Context context) {
        start(context, TYPE_PRIVACY);
    }

    public static void startUserAgreement(Context context) {
        start(context, TYPE_AGREEMENT);
    }

    /**
     * The only place that builds the intent, so every start path carries a type.
     */
    private static void start(Context context, String type) {
        Intent intent = new Intent(context, ContractActivity.class);
        intent.putExtra(EXTRA_TYPE, type);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String type = getIntent().getStringExtra(EXTRA_TYPE);
        String title;
        if (TYPE_PRIVACY.equals(type)) {
            title = "隐私政策";
        } else if (TYPE_AGREEMENT.equals(type)) {
            title = "用户协议";
        } else {
            // A missing or unknown type falls back to the service text, and type is rewritten so
            // the file read matches the title. Example: type "privacy" reads contract/privacy.txt;
            // a null extra reads contract/service.txt.
            type = TYPE_SERVICE;
            title = "服务协议";
        }

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(createToolbar(title));

        ScrollView scrollView = new ScrollView(this);
        TextView tvContent = new TextView(this);
        tvContent.setPadding(32, 32, 32, 32);
        tvContent.setText(readAsset("contract/" + type + ".txt"));
        scrollView.addView(tvContent);
        // A height of zero with weight 1 lets the scroll area fill whatever space the toolbar
        // leaves.
        root.addView(scrollView, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));
        setContentView(root);
    }

    private String readAsset(String path) {
        try {
            return AppUtils.readAsset(this, path);
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        }
    }
}
