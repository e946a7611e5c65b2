/*
 * Deletes the current account, asking for an SMS code first only when UserSession.phone holds a
 * number. With a number, onLogoutClick reads the code and verifyLogoutCode checks it; on success
 * it chains straight into logout. Without a number, the code views are hidden and logout runs
 * directly. A successful deletion logs out of the Tencent SDK when TencentHolder has an instance,
 * clears UserSession, returns RESULT_OK and finishes. The agreement line is built from plain text
 * and two clickable spans that open the privacy policy and the user agreement.
 */
package com.draromex.userlib.activity;

import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.JsonObject;
import com.draromex.userlib.databinding.LogoutActivityBinding;
import com.draromex.utillib.activity.BaseActivity;
import com.draromex.utillib.activity.ContractActivity;
import com.tencent.tauth.Tencent;

import countdown.CountdownHelper;

import io.reactivex.disposables.Disposable;

import auth.TencentHolder;

import api.ApiService;
import api.RetrofitClient;

import io.reactivex.Observer;

import session.UserSession;

public class LogoutActivity extends BaseActivity {

    private LogoutActivityBinding binding;
    private CountdownHelper countdownHelper;
    //是否绑定手机号。
    private boolean bound;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = LogoutActivityBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        countdownHelper = CountdownHelper.create();

        // With no stored number there is nothing to send a code to, so the code field and get-code
        // button are hidden and bound stays false.
        if (!TextUtils.isEmpty(UserSession.phone)) {
            binding.textTitle.setText("注销账号：" + UserSession.phone);
            bound = true;
        } else {
            binding.textTitle.setText("注销账号");

            binding.editCode.setVisibility(View.GONE);
            binding.buttonGetCode.setVisibility(View.GONE);
        }

        // onSendCodeClick can only be tapped when bound is true, because the button is hidden
        // otherwise.
        binding.buttonGetCode.setOnClickListener(this::onSendCodeClick);
        binding.buttonLogout.setOnClickListener(this::onLogoutClick);
        countdownHelper.setListener(this::updateCountdown);

        SpannableString clickableStringPrivacy = new SpannableString("《隐私政策》");
        // The span covers the whole string, from 0 to its length. Overriding updateDrawState
        // without calling the superclass sets only the colour, so the link is drawn black without
        // the default link colour and underline.
        clickableStringPrivacy.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                ContractActivity.startPrivacyPolicy(LogoutActivity.this);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setColor(Color.BLACK);
            }
        }, 0, clickableStringPrivacy.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        SpannableString clickableStringAgreement = new SpannableString("《用户协议》");
        clickableStringAgreement.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                ContractActivity.startUserAgreement(LogoutActivity.this);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setColor(Color.BLACK);
            }
        }, 0, clickableStringAgreement.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // The text is appended piece by piece so each SpannableString keeps its span.
        // LinkMovementMethod routes taps to the ClickableSpan onClick methods; without it the
        // spans are drawn but never fire.
        binding.textAgreement.setText("请再次阅读");
        binding.textAgreement.append(clickableStringPrivacy);
        binding.textAgreement.append("和");
        binding.textAgreement.append(clickableStringAgreement);
        binding.textAgreement.append("，谨慎注销。");
        binding.textAgreement.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Sends to the stored number rather than reading any field, since the button is only visible
     * when that number exists.
     */
    private void onSendCodeClick(View view) {
        sendCode(UserSession.phone);
    }

    private void sendCode(String phone) {
        // The countdown starts before the request, so the button stays locked for the whole
        // countdown even if sending fails. A code of 200 means sent; any other code shows the
        // response message. The fixed second argument is the same one BindActivity passes.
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
     * With a bound number, an empty code stops with a toast. Without one, the tap goes straight to
     * account deletion.
     */
    private void onLogoutClick(View view) {
        if (bound) {
            String code = binding.editCode.getText().toString();
            if (TextUtils.isEmpty(code)) {
                showToast("请输入验证码！");
                return;
            }
            verifyLogoutCode(code);
        } else {
            logout();
        }
    }

    /**
     * Example: 5 shows "5s" with the button disabled; 0 re-enables it and restores the get-code
     * label.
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
     * Only the code is sent. A 200 response chains into logout, so in the bound case deletion
     * always follows a verified code. Any other code hides the loading indicator, shows the
     * response message and leaves the account in place.
     */
    private void verifyLogoutCode(final String code) {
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
                        if (object.get("code").getAsInt() == 200) {
                            // the loading indicator stays up while the account is deleted
                            logout();
                        } else {
                            hideLoading();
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
     * Tencent logout runs before UserSession.clear, and only when TencentHolder.tencent is
     * non-null, so sessions without that instance skip it. setResult(RESULT_OK) comes before
     * finish so the caller can tell a completed deletion from a back press, which leaves the
     * default cancelled result.
     */
    private void logout() {
        RetrofitClient.getInstance()
                .getRetrofit()
                .create(ApiService.class)
                .deleteAccount()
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
                            Tencent tencent = TencentHolder.tencent;
                            if (tencent != null) {
                                tencent.logout(LogoutActivity.this);
                            }
                            UserSession.clear();

                            showToast("账号已注销！");
                            setResult(RESULT_OK);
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
     * refers to this activity's views.
     */
    @Override
    protected void onDestroy() {
        countdownHelper.setListener(null);
        super.onDestroy();
    }
}
