/*
 * Gives every screen shared helpers: toasts, a loading dialog built in code on first use and then
 * reused, a toolbar for screens built without XML, and a flow that explains and then requests
 * optional permissions. Subclasses add their RxJava subscriptions to compositeDisposable.
 * onDestroy disposes them and closes the loading dialog, so requests still running when the screen
 * goes do not call back into it. The permission flow keeps its pending callback in a field until
 * the system reports the result.
 */
package com.draromex.utillib.activity;

import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.disposables.CompositeDisposable;
import permission.PermissionItem;
import util.ScreenUtils;

/** The base of every screen: request disposal, toasts, a loading dialog and optional permissions. */
public class BaseActivity extends AppCompatActivity {
    /**
     * Request code that ties onRequestPermissionsResult back to checkPermissions; results for any
     * other code are ignored here.
     */
    private static final int REQUEST_PERMISSIONS = 0x5A1;

    /**
     * Disposed in onDestroy; in RxJava, anything added to a disposed CompositeDisposable is
     * disposed at once.
     */
    protected final CompositeDisposable compositeDisposable = new CompositeDisposable();

    private AppCompatDialog loadingDialog;
    private TextView loadingText;
    /**
     * Holds only the latest checkPermissions callback; a second request started before the first
     * returns replaces it.
     */
    private Runnable permissionCallback;

    public void showToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    public void showMessage(String message) {
        showToast(message);
    }

    public void showLoading() {
        showLoadingText("加载中...");
    }

    public void showLoadingText(String text) {
        // No dialog is shown for a screen that is already finishing.
        if (isFinishing()) return;
        // Created lazily; from here on loadingText is set as well.
        if (loadingDialog == null) {
            createLoadingDialog();
        }
        loadingText.setText(text);
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    /**
     * Changes only the text and neither creates nor shows the dialog, so before the first
     * showLoading it does nothing.
     */
    public void setLoadingText(String text) {
        if (loadingText != null) {
            loadingText.setText(text);
        }
    }

    public void hideLoading() {
        // Does nothing if the dialog was never created or is already hidden, so repeated calls are
        // harmless.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    public void dismissLoading() {
        hideLoading();
    }

    private void createLoadingDialog() {
        int pad = ScreenUtils.dp2px(this, 20);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        layout.setPadding(pad, pad, pad, pad);
        layout.addView(new ProgressBar(this));
        loadingText = new TextView(this);
        loadingText.setGravity(Gravity.CENTER);
        loadingText.setPadding(0, ScreenUtils.dp2px(this, 10), 0, 0);
        layout.addView(loadingText);
        loadingDialog = new AppCompatDialog(this);
        loadingDialog.supportRequestWindowFeature(android.view.Window.FEATURE_NO_TITLE);
        loadingDialog.setContentView(layout);
        // Back and outside taps cannot close it, so only hideLoading does.
        loadingDialog.setCancelable(false);
        loadingDialog.setCanceledOnTouchOutside(false);
    }

    /**
     * Asks for the permissions not yet granted, after explaining each one, then runs the callback
     * whatever the user chose (the permissions are optional). If all are granted it runs at once.
     */
    public void checkPermissions(List<PermissionItem> items, final Runnable callback) {
        final List<String> missing = new ArrayList<>();
        List<PermissionItem> missingItems = new ArrayList<>();
        for (PermissionItem item : items) {
            // Only permissions not yet granted are explained and requested. Example: with camera
            // granted and storage denied, the dialog lists one row and asks only for storage.
            if (ContextCompat.checkSelfPermission(this, item.permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(item.permission);
                missingItems.add(item);
            }
        }
        if (missing.isEmpty()) {
            if (callback != null) callback.run();
            return;
        }
        LinearLayout list = new LinearLayout(this);
        list.setOrientation(LinearLayout.VERTICAL);
        list.setPadding(ScreenUtils.dp2px(this, 20), ScreenUtils.dp2px(this, 10), ScreenUtils.dp2px(this, 20), 0);
        for (PermissionItem item : missingItems) {
            LinearLayout row = new LinearLayout(this);
            row.setOrientation(LinearLayout.HORIZONTAL);
            row.setGravity(Gravity.CENTER_VERTICAL);
            row.setPadding(0, ScreenUtils.dp2px(this, 6), 0, ScreenUtils.dp2px(this, 6));
            ImageView icon = new ImageView(this);
            // An iconRes of 0 leaves the 32dp icon slot blank, so the text stays aligned with the
            // other rows.
            if (item.iconRes != 0) {
                icon.setImageResource(item.iconRes);
            }
            row.addView(icon, new LinearLayout.LayoutParams(ScreenUtils.dp2px(this, 32), ScreenUtils.dp2px(this, 32)));
            TextView text = new TextView(this);
            text.setPadding(ScreenUtils.dp2px(this, 10), 0, 0, 0);
            // With no title the row shows just the description; otherwise it shows the title and
            // description on two lines.
            text.setText(TextUtils.isEmpty(item.title) ? item.description : item.title + "\n" + item.description);
            row.addView(text, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
            list.addView(row);
        }
        new AlertDialog.Builder(this)
                .setTitle("权限说明")
                .setView(list)
                .setCancelable(false)
                .setPositiveButton("确定", (dialog, which) -> {
                    // Saved before the request because the result arrives later, in
                    // onRequestPermissionsResult.
                    permissionCallback = callback;
                    ActivityCompat.requestPermissions(this, missing.toArray(new String[0]), REQUEST_PERMISSIONS);
                })
                .setNegativeButton("取消", (dialog, which) -> {
                    if (callback != null) callback.run();
                })
                .show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_PERMISSIONS) {
            // The field is cleared before the run so the same callback cannot run twice; it runs
            // whether or not the user granted anything.
            Runnable callback = permissionCallback;
            permissionCallback = null;
            if (callback != null) callback.run();
        }
    }

    @Override
    protected void onDestroy() {
        // The dialog is closed before the window goes, and disposing stops subscribers from
        // touching the views of a destroyed screen.
        hideLoading();
        compositeDisposable.dispose();
        super.onDestroy();
    }

    /** A toolbar with the title whose navigation closes the screen, for screens built in code. */
    protected Toolbar createToolbar(String title) {
        Toolbar toolbar = new Toolbar(this);
        toolbar.setTitle(title);
        // Uses the theme's up arrow when the theme defines one and the system close icon
        // otherwise; the TypedArray is recycled right after reading, as the API requires.
        TypedArray a = obtainStyledAttributes(new int[]{android.R.attr.homeAsUpIndicator});
        Drawable icon = a.getDrawable(0);
        a.recycle();
        if (icon != null) {
            toolbar.setNavigationIcon(icon);
        } else {
            toolbar.setNavigationIcon(android.R.drawable.ic_menu_close_clear_cancel);
        }
        toolbar.setNavigationContentDescription("返回");
        toolbar.setNavigationOnClickListener(v -> finish());
        return toolbar;
    }
}
