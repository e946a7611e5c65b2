/*
 * Resets the account password from a phone number, an SMS code and a new password entered twice.
 * onSendCodeClick and onResetClick read the fields, check them in a fixed order and hand off to
 * sendCode and resetPassword. Those two call ApiService on the io scheduler and handle the JSON
 * reply on the main thread. Two eye icons each flip their own flag and switch the matching field
 * between masked and plain text. CountdownHelper feeds updateCountdown, which locks the get-code
 * button while the countdown runs.
 */
package com.draromex.userlib.activity;

import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.JsonObject;
import com.draromex.userlib.databinding.ResetPwdActivityBinding;
import com.draromex.utillib.activity.BaseActivity;

import countdown.CountdownHelper;

import io.reactivex.disposables.Disposable;

import api.ApiService;
import api.RetrofitClient;

import io.reactivex.Observer;

public class ResetPwdActivity extends BaseActivity {

    private ResetPwdActivityBinding binding;
    private CountdownHelper countdownHelper;
    /**
     * Both flags start false, so the first tap on each eye icon shows its field as plain text.
     */
    private boolean passwordVisible;
    private boolean confirmVisible;

    public static void start(Context context) {
        context.startActivity(new Intent(context, ResetPwdActivity.class));
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ResetPwdActivityBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        countdownHelper = CountdownHelper.create();

        binding.imagePasswordEye.setOnClickListener(this::togglePasswordVisibility);
        binding.imageConfirmEye.setOnClickListener(this::toggleConfirmVisibility);
        binding.imageClear.setOnClickListener(this::clearPhone);
        binding.editPhone.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (TextUtils.isEmpty(editable.toString())) {
                    binding.imageClear.setVisibility(View.INVISIBLE);
                } else {
                    binding.imageClear.setVisibility(View.VISIBLE);
                }
            }
        });
        binding.buttonGetCode.setOnClickListener(this::onSendCodeClick);
        binding.buttonReset.setOnClickListener(this::onResetClick);

        countdownHelper.setListener(this::updateCountdown);
    }

    /**
     * The icon's selected state follows the flag. After the transformation method changes, the
     * cursor is moved to the end of the text; with 8 characters it lands at index 8, so typing
     * continues after the last character.
     */
    private void togglePasswordVisibility(View view) {
        passwordVisible = !passwordVisible;
        if (passwordVisible) {
            binding.imagePasswordEye.setSelected(true);
            binding.editPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        } else {
            binding.imagePasswordEye.setSelected(false);
            binding.editPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }
        Editable editable = binding.editPassword.getText();
        if (editable != null) {
            Selection.setSelection(editable, editable.length());
        }
    }

    /**
     * Works like togglePasswordVisibility but on the confirmation field with its own flag, so each
     * field is shown or masked independently.
     */
    private void toggleConfirmVisibility(View view) {
        confirmVisible = !confirmVisible;
        if (confirmVisible) {
            binding.imageConfirmEye.setSelected(true);
            binding.editConfirm.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        } else {
            binding.imageConfirmEye.setSelected(false);
            binding.editConfirm.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }
        Editable editable = binding.editConfirm.getText();
        if (editable != null) {
            Selection.setSelection(editable, editable.length());
        }
    }

    private void clearPhone(View view) {
        binding.editPhone.setText("");
    }

    /**
     * The number is sent as typed; only emptiness is checked before the countdown starts.
     */
    private void onSendCodeClick(View view) {
        String phone = binding.editPhone.getText().toString();
        if (TextUtils.isEmpty(phone)) {
            showToast("请输入手机号！");
            return;
        }
        sendCode(phone);
    }

    /**
     * Checks run in the order phone, code, new password, then equality; the first failure shows
     * its toast and stops. The confirmation is never checked for emptiness on its own. With a
     * non-empty password, an empty confirmation fails the equality test: "abc" against "" shows
     * the mismatch toast.
     */
    private void onResetClick(View view) {
        String phone = binding.editPhone.getText().toString();
        if (TextUtils.isEmpty(phone)) {
            showToast("请输入手机号！");
            return;
        }
        String code = binding.editCode.getText().toString();
        if (TextUtils.isEmpty(code)) {
            showToast("请输入验证码！");
            return;
        }
        String pwd = binding.editPassword.getText().toString();
        if (TextUtils.isEmpty(pwd)) {
            showToast("请输入新密码！");
            return;
        }
        String confirm = binding.editConfirm.getText().toString();
        if (!pwd.equals(confirm)) {
            showToast("密码输入不一致！");
            return;
        }
        // Arguments go in as phone, pwd, confirm, code; resetPassword reorders them for the API
        // call.
        resetPassword(phone, pwd, confirm, code);
    }

    /**
     * Example: 30 shows "30s" and disables the button; 0 re-enables it with the get-code label.
     */
    private void updateCountdown(int time) {
        if (time == 0) {
            binding.buttonGetCode.setEnabled(true);
            binding.buttonGetCode.setText("获取验证码");
        } else {
            binding.buttonGetCode.setEnabled(false);
            binding.buttonGetCode.setText(time + "s");
        }
    }

    /**
     * Passes a different fixed second argument from the bind and logout screens. The countdown
     * starts before the request, so the button stays locked even when the reply is an error or the
     * network fails. Only a code of 200 shows the sent toast; other codes show the response
     * message.
     */
    private void sendCode(String phone) {
        countdownHelper.start();
        RetrofitClient.getInstance()
                .getRetrofit()
                .create(ApiService.class)
                .sendCode(phone, "up-pwd")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<JsonObject>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        compositeDisposable.add(d);
                    }

                    @Override
                    public void onNext(@NonNull JsonObject object) {
                        if (object.get("code").getAsInt() == 200) {
                            showToast("验证码已发送！");
                        } else {
                            String message = object.get("message").getAsString();
                            showToast(message);
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        showToast("网络连接错误，请重试！");
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * The API receives phone, code, pwd, confirm and a fixed client string, in a different order
     * from this method's parameters, so a change to either signature must keep that mapping. On
     * 200 the activity finishes. Any other code keeps it open with the server message so the input
     * can be corrected.
     */
    private void resetPassword(String phone, String pwd, String confirm, String code) {
        RetrofitClient.getInstance()
                .getRetrofit()
                .create(ApiService.class)
                .resetPassword(phone, code, pwd, confirm, "appAndroid")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<JsonObject>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        compositeDisposable.add(d);
                        showLoading();
                    }

                    @Override
                    public void onNext(@NonNull JsonObject object) {
                        hideLoading();
                        if (object.get("code").getAsInt() == 200) {
                            showToast("密码已重置！");
                            finish();
                        } else {
                            String message = object.get("message").getAsString();
                            showToast(message);
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        hideLoading();
                        showToast("网络连接错误，请重试！");
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Detaches updateCountdown from the helper before the base teardown, so the helper no longer
     * refers to this activity's binding.
     */
    @Override
    protected void onDestroy() {
        countdownHelper.setListener(null);
        super.onDestroy();
    }
}
