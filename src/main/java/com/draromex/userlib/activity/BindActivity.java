/*
 * Binds a phone number to the account in one or two phases, chosen from UserSession.phone when the
 * screen is created. With no stored number, the screen asks for a number and a code and calls
 * bindPhone. With a stored number, it first sends a code to that number and checks it with
 * verifyBoundPhone, then turns the same views into the number-entry mode. The bound flag records
 * the active phase, and both click handlers read it. CountdownHelper drives the get-code button
 * through updateCountdown, and each request adds its Disposable to the inherited
 * compositeDisposable.
 */
package com.draromex.userlib.activity;

import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.JsonObject;
import com.draromex.userlib.databinding.BindActivityBinding;
import com.draromex.utillib.activity.BaseActivity;
import com.draromex.utillib.activity.ContactActivity;

import countdown.CountdownHelper;

import io.reactivex.disposables.Disposable;

import api.ApiService;
import api.RetrofitClient;

import io.reactivex.Observer;

import session.UserSession;

public class BindActivity extends BaseActivity {

    private BindActivityBinding binding;

    private CountdownHelper countdownHelper;

    // true while the already bound phone number still has to be verified
    private boolean bound;

    /**
     * Starts the screen without extras; the phase is taken from UserSession.phone in onCreate.
     */
    public static void start(Context context) {
        context.startActivity(new Intent(context, BindActivity.class));
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = BindActivityBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        countdownHelper = CountdownHelper.create();

        // A non-empty stored number starts phase one. The number field is hidden, the title shows
        // the stored number, the submit label changes and the contact link is offered.
        if (!TextUtils.isEmpty(UserSession.phone)) {
            binding.textTitle.setText("已绑定手机号：" + UserSession.phone);
            binding.editPhone.setVisibility(View.GONE);
            binding.buttonSubmit.setText("下一步");

            binding.textContactTip.setVisibility(View.VISIBLE);
            binding.textContact.setVisibility(View.VISIBLE);

            bound = true;
        }

        binding.imageClear.setOnClickListener(this::clearPhone);
        // Only afterTextChanged acts. An empty field hides the clear icon with INVISIBLE, which
        // keeps its layout space, and any text shows it again.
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
        binding.buttonSubmit.setOnClickListener(this::onSubmitClick);
        // setFlags replaces the whole paint flag set with the underline flag alone, which drops
        // anti-aliasing, so the next line turns it back on.
        binding.textContact.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        binding.textContact.getPaint().setAntiAlias(true);
        binding.textContact.setOnClickListener(this::openContact);

        // updateCountdown receives the helper's int value: 0 restores the button, and any other
        // value disables it.
        countdownHelper.setListener(this::updateCountdown);
    }

    private void clearPhone(View view) {
        binding.editPhone.setText("");
    }

    /**
     * In phase one the code goes to the stored number and the hidden phone field is ignored.
     * Otherwise an empty field stops with a toast before the countdown can start.
     */
    private void onSendCodeClick(View view) {
        if (bound) {
            sendCode(UserSession.phone);
        } else {
            String phone = binding.editPhone.getText().toString();
            if (TextUtils.isEmpty(phone)) {
                showToast("请输入手机号！");
                return;
            }
            sendCode(phone);
        }
    }

    /**
     * Phase one needs only the code. Phase two checks the phone first and then the code, so an
     * empty phone is reported even when the code is also empty.
     */
    private void onSubmitClick(View view) {
        if (bound) {
            String code = binding.editCode.getText().toString();
            if (TextUtils.isEmpty(code)) {
                showToast("请输入验证码！");
                return;
            }
            verifyBoundPhone(code);
        } else {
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
            bindPhone(phone, code);
        }
    }

    private void openContact(View view) {
        ContactActivity.start(this);
    }

    /**
     * Example: a value of 42 shows "42s" with the button disabled; 0 re-enables it and restores
     * the original label.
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
     * The countdown starts before the request is made, so the button stays locked whether the send
     * succeeds, returns an error message or fails on the network. Only a code field equal to 200
     * counts as sent; any other value shows the response's message field. The second argument is a
     * fixed string, and ResetPwdActivity passes a different one.
     */
    private void sendCode(String phone) {
        countdownHelper.start();
        RetrofitClient.getInstance()
                .getRetrofit()
                .create(ApiService.class)
                .sendCode(phone, "up-mobile")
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
     * On a 200 response the number is written to UserSession.phone before finishing, so later
     * screens read the new binding. Any other code keeps the screen open with the server's
     * message. showLoading runs in onSubscribe, and hideLoading runs first in both onNext and
     * onError.
     */
    private void bindPhone(final String phone, String code) {
        RetrofitClient.getInstance()
                .getRetrofit()
                .create(ApiService.class)
                .bindPhone(phone, code)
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
                            UserSession.phone = phone;

                            showToast("绑定成功！");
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
     * Sends only the code, with no phone number. On a 200 response it turns phase one into phase
     * two in place: the phone field reappears, the old code is cleared and the contact views hide.
     * bound becomes false, so both click handlers take their phone-entry branch, and the running
     * countdown from the first code is cancelled.
     */
    private void verifyBoundPhone(final String code) {
        RetrofitClient.getInstance()
                .getRetrofit()
                .create(ApiService.class)
                .checkCode(code)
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
                            binding.textTitle.setText("绑定新手机号");
                            binding.editPhone.setVisibility(View.VISIBLE);
                            binding.buttonSubmit.setText("提交");

                            binding.editCode.setText("");
                            binding.textContactTip.setVisibility(View.GONE);
                            binding.textContact.setVisibility(View.GONE);

                            bound = false;

                            countdownHelper.cancel();

                            binding.editPhone.requestFocus();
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
     * Clearing the listener before the base teardown leaves the helper without a reference to
     * updateCountdown, which writes to this activity's binding.
     */
    @Override
    protected void onDestroy() {
        countdownHelper.setListener(null);
        super.onDestroy();
    }
}
