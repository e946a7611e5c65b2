/*
 * Provides a password-change screen with three password fields, each paired with a toggle that
 * switches the field between masked and plain text. The submit button checks the input locally,
 * then sends the confirmation, old and new passwords to the server through Retrofit and RxJava.
 * The network work runs on the IO scheduler, and its callbacks run on the main thread. A loading
 * indicator is shown while the request is active, and the screen closes once the server returns
 * code 200.
 */
package com.draromex.userlib.activity;

import io.reactivex.schedulers.Schedulers;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;

import androidx.annotation.Nullable;

import com.google.gson.JsonObject;
import com.draromex.userlib.databinding.UpdatePwdActivityBinding;
import com.draromex.utillib.activity.BaseActivity;

import io.reactivex.Observer;

import io.reactivex.android.schedulers.AndroidSchedulers;

import io.reactivex.disposables.Disposable;

import api.ApiService;
import api.RetrofitClient;

/**
 * 修改密码Activity
 */
public class UpdatePwdActivity extends BaseActivity {

    /**
     * View binding inflated in onCreate; every toggle and submit handler reads its views through
     * it, so none of them may run before onCreate.
     */
    private UpdatePwdActivityBinding binding;

    /**
     * One flag per field records whether that field currently shows plain text; all flags start
     * false, matching masked fields.
     */
    private boolean oldPwdVisible;
    private boolean newPwdVisible;
    private boolean confirmPwdVisible;

    /**
     * 启动器
     *
     * @param context 应用程序进程的全局信息
     */
    public static void start(Context context) {
        context.startActivity(new Intent(context, UpdatePwdActivity.class));
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = UpdatePwdActivityBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        binding.oldPwdToggle.setOnClickListener(this::toggleOldPwdVisible);
        binding.newPwdToggle.setOnClickListener(this::toggleNewPwdVisible);
        binding.confirmPwdToggle.setOnClickListener(this::toggleConfirmPwdVisible);
        binding.submitButton.setOnClickListener(this::submit);

    }

    /**
     * Flips the flag, then applies the matching selected state to the toggle and the matching
     * transformation to the field, so the icon and the field stay in step.
     */
    private void toggleOldPwdVisible(View v) {
        oldPwdVisible = !oldPwdVisible;
        if (oldPwdVisible) {
            binding.oldPwdToggle.setSelected(true);
            binding.oldPwdEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        } else {
            binding.oldPwdToggle.setSelected(false);
            binding.oldPwdEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }
        // Moves the caret to after the last character once the new transformation is applied; the
        // step is skipped when the field has no Editable.
        Editable etable = binding.oldPwdEdit.getText();
        if (etable != null) {
            Selection.setSelection(etable, etable.length());
        }
    }

    /**
     * Same sequence as the old-password toggle, applied to the new-password field and its flag.
     */
    private void toggleNewPwdVisible(View v) {
        newPwdVisible = !newPwdVisible;
        if (newPwdVisible) {
            binding.newPwdToggle.setSelected(true);
            binding.newPwdEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        } else {
            binding.newPwdToggle.setSelected(false);
            binding.newPwdEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }
        Editable etable = binding.newPwdEdit.getText();
        if (etable != null) {
            Selection.setSelection(etable, etable.length());
        }
    }

    /**
     * Same sequence again, for the confirmation field.
     */
    private void toggleConfirmPwdVisible(View v) {
        confirmPwdVisible = !confirmPwdVisible;
        if (confirmPwdVisible) {
            binding.confirmPwdToggle.setSelected(true);
            binding.confirmPwdEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        } else {
            binding.confirmPwdToggle.setSelected(false);
            binding.confirmPwdEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }
        Editable etable = binding.confirmPwdEdit.getText();
        if (etable != null) {
            Selection.setSelection(etable, etable.length());
        }
    }

    /**
     * Checks run in a fixed order: empty confirmation, then empty old password, then equality. An
     * empty new password needs no check of its own, because confirmation is already non-empty. For
     * example, new "" with confirmation "x" fails the equality test, and new "abc" with
     * confirmation "abd" also fails it.
     */
    private void submit(View v) {
        String confirmPwd = binding.confirmPwdEdit.getText().toString();
        if (TextUtils.isEmpty(confirmPwd)) {
            showToast("");
            return;
        }
        String oldPwd = binding.oldPwdEdit.getText().toString();
        if (TextUtils.isEmpty(oldPwd)) {
            showToast("");
            return;
        }
        String newPwd = binding.newPwdEdit.getText().toString();
        if (newPwd.equals(confirmPwd)) {
            requestUpdatePwd(confirmPwd, oldPwd, newPwd);
        } else {
            showToast("密码输入不一致！");
        }
    }

    /**
     * Arguments reach updatePassword in the order confirmation, old, new, followed by a fixed
     * client tag.
     */
    private void requestUpdatePwd(String confirmPwd, String oldPwd, String newPwd) {
        RetrofitClient.getInstance().getRetrofit().create(ApiService.class).updatePassword(confirmPwd, oldPwd, newPwd, "appAndroid")
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<JsonObject>() {
            @Override
            public void onSubscribe(Disposable d) {
                // The subscription joins the compositeDisposable inherited from BaseActivity, so
                // it can be disposed together with the other subscriptions held there.
                compositeDisposable.add(d);
                showLoading();
            }

            @Override
            public void onNext(JsonObject jsonObject) {
                hideLoading();
                // A "code" of 200 counts as success. Any other code shows the server's "message"
                // and leaves the screen open for another try.
                int code = jsonObject.get("code").getAsInt();
                if (code == 200) {
                    showToast("密码已修改！");
                    finish();
                } else {
                    String message = jsonObject.get("message").getAsString();
                    showToast(message);
                }
            }

            @Override
            public void onError(Throwable e) {
                // The loading indicator is hidden on both the success and error paths, pairing
                // with showLoading in onSubscribe.
                hideLoading();
                showToast("");
            }

            @Override
            public void onComplete() {

            }
        });
    }

}
