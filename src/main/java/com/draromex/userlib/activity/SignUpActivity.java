/*
 * Registers a new account from a username, a password and its confirmation, and on success signs
 * the user in at once, saving the returned token and member fields to TokenStore and UserSession
 * just as the sign-in screen does. Input is checked in a fixed order: agreement, username,
 * password, then whether both passwords match. The first failure shows a toast and stops. The
 * screen also links to the privacy policy and user agreement, and can swap itself for the sign-in
 * screen.
 */
package com.draromex.userlib.activity;

import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.LinkMovementMethod;
import android.text.method.PasswordTransformationMethod;
import android.text.style.ClickableSpan;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.JsonObject;
import com.draromex.userlib.databinding.SignUpActivityBinding;
import com.draromex.utillib.activity.BaseActivity;
import com.draromex.utillib.activity.ContractActivity;

import api.ApiService;
import api.RetrofitClient;
import auth.TencentHolder;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import session.TokenStore;
import session.UserSession;

/**
 * 注册
 */
public class SignUpActivity extends BaseActivity {
    /**
     * Created in onCreate; every handler reads and writes the views through it.
     */
    private SignUpActivityBinding binding;
    /**
     * 是否可见密码
     */
    private boolean passwordVisible;
    /**
     * 是否可见确认密码
     */
    private boolean confirmPasswordVisible;
    /**
     * 是否同意协议
     */
    private boolean agreed;

    /**
     * No extras are passed, so every launch starts with the agreement unchecked and both password
     * fields hidden.
     */
    public static void start(Context context) {
        context.startActivity(new Intent(context, SignUpActivity.class));
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = SignUpActivityBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        // The clear icon empties the username field, and the watcher below shows the icon only
        // while there is text.
        binding.ivClear.setOnClickListener(this::clearUsername);
        binding.etUsername.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // INVISIBLE rather than GONE keeps the icon's space, so the row does not shift
                // while typing.
                if (TextUtils.isEmpty(s.toString())) {
                    binding.ivClear.setVisibility(View.INVISIBLE);
                } else {
                    binding.ivClear.setVisibility(View.VISIBLE);
                }
            }
        });
        binding.ivPasswordVisible.setOnClickListener(this::togglePasswordVisibility);
        binding.ivPasswordConfirmVisible.setOnClickListener(this::toggleConfirmPasswordVisibility);
        binding.ivAgreement.setOnClickListener(this::toggleAgreement);
        binding.btnSignUp.setOnClickListener(this::submitRegister);
        // setFlags replaces all paint flags with underline alone, so anti-aliasing is turned back
        // on right after it.
        binding.tvSignIn.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        binding.tvSignIn.getPaint().setAntiAlias(true);
        binding.tvSignIn.setOnClickListener(this::openSignIn);

        // Each span covers the whole bracketed string. updateDrawState sets only the colour and
        // does not call super, so the link is drawn in black without the default link styling.
        SpannableString clickableStringPrivacy = new SpannableString("《隐私政策》");
        clickableStringPrivacy.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                ContractActivity.startPrivacyPolicy(SignUpActivity.this);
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
                ContractActivity.startUserAgreement(SignUpActivity.this);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setColor(Color.BLACK);
            }
        }, 0, clickableStringAgreement.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        binding.tvAgreement.setText("我已阅读并同意");
        binding.tvAgreement.append(clickableStringPrivacy);
        binding.tvAgreement.append("和");
        binding.tvAgreement.append(clickableStringAgreement);
        binding.tvAgreement.append("。");
        // Taps reach the spans' onClick only because this movement method is set.
        binding.tvAgreement.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * 清除用户名
     */
    private void clearUsername(View v) {
        binding.etUsername.setText("");
    }

    /**
     * 切换密码可见
     */
    private void togglePasswordVisibility(View v) {
        // The flag and the icon's selected state change together, so the icon shows whether the
        // password is visible.
        passwordVisible = !passwordVisible;
        if (passwordVisible) {
            binding.ivPasswordVisible.setSelected(true);
            binding.etPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        } else {
            binding.ivPasswordVisible.setSelected(false);
            binding.etPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }
        // Swapping the transformation method can move the cursor, so it is put back at the end of
        // the text.
        Editable etext = binding.etPassword.getText();
        if (etext != null) {
            Selection.setSelection(etext, etext.length());
        }
    }

    /**
     * 切换确认密码可见
     */
    private void toggleConfirmPasswordVisibility(View v) {
        // Works like togglePasswordVisibility but on the confirmation field with its own flag, so
        // each field can be shown or hidden on its own.
        confirmPasswordVisible = !confirmPasswordVisible;
        if (confirmPasswordVisible) {
            binding.ivPasswordConfirmVisible.setSelected(true);
            binding.etPasswordConfirm.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        } else {
            binding.ivPasswordConfirmVisible.setSelected(false);
            binding.etPasswordConfirm.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }
        Editable etext = binding.etPasswordConfirm.getText();
        if (etext != null) {
            Selection.setSelection(etext, etext.length());
        }
    }

    /**
     * 切换同意协议
     */
    private void toggleAgreement(View v) {
        agreed = !agreed;
        binding.ivAgreement.setSelected(agreed);
    }

    /**
     * 提交注册
     */
    private void submitRegister(View v) {
        // The agreement is checked before any field, so an unticked box is reported even when the
        // fields are empty.
        if (!agreed) {
            showToast("请先勾选并同意后再注册！");
            return;
        }
        String username = binding.etUsername.getText().toString();
        if (TextUtils.isEmpty(username)) {
            showToast("请输入用户名！");
            return;
        }
        String password = binding.etPassword.getText().toString();
        if (TextUtils.isEmpty(password)) {
            showToast("请输入密码！");
            return;
        }
        String confirmPassword = binding.etPasswordConfirm.getText().toString();
        // Only equality is checked, and only once the password is known to be non-empty, so an
        // empty confirmation fails here with the mismatch message.
        if (!password.equals(confirmPassword)) {
            showToast("密码输入不一致！");
            return;
        }
        // The confirmation is sent along with the password, even though the two are already equal
        // at this point.
        requestRegister(username, password, confirmPassword);
    }

    /**
     * 打开登录界面
     */
    private void openSignIn(View v) {
        // Finishing here means sign-up and sign-in replace each other instead of stacking.
        SignInActivity.start(SignUpActivity.this);
        finish();
    }

    /**
     * 请求注册
     */
    private void requestRegister(String username, String password, String confirmPassword) {
        ApiService service = RetrofitClient.getInstance().getRetrofit().create(ApiService.class);
        // Uses the same client tag as the sign-in routes. The subscription is added to the base
        // class's compositeDisposable in onSubscribe.
        service.register(username, password, confirmPassword, "appAndroid")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<JsonObject>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                        compositeDisposable.add(d);
                        // Loading is shown when the subscription starts and is dismissed in onNext
                        // or onError.
                        showLoading();
                    }

                    @Override
                    public void onNext(@NonNull JsonObject jsonObject) {
                        dismissLoading();
                        // A code of 200 means success. Any other code shows the server's message
                        // field as a toast and leaves the form as it is.
                        int code = jsonObject.get("code").getAsInt();
                        if (code == 200) {
                            JsonObject dataObject = jsonObject.get("data").getAsJsonObject();
                            String token = dataObject.get("access_token").getAsString();
                            TokenStore.setToken(token);
                            JsonObject memberObject = dataObject.get("member").getAsJsonObject();
                            UserSession.isVip = memberObject.get("is_vip").getAsInt();
                            UserSession.memberId = memberObject.get("id").getAsString();
                            // Fields that may be JSON null are copied only when they hold a value,
                            // so UserSession keeps any earlier value for them.
                            if (!memberObject.get("mobile").isJsonNull()) {
                                UserSession.phone = memberObject.get("mobile").getAsString();
                            }
                            if (!memberObject.get("level").isJsonNull()) {
                                UserSession.level = memberObject.get("level").getAsString();
                            }
                            if (!memberObject.get("head_portrait").isJsonNull()) {
                                UserSession.headPortrait = memberObject.get("head_portrait").getAsString();
                            }
                            if (!memberObject.get("nickname").isJsonNull()) {
                                UserSession.nickname = memberObject.get("nickname").getAsString();
                            }
                            UserSession.vipTime = memberObject.get("vip_time").getAsLong();
                            if (!memberObject.get("account").isJsonNull()) {
                                UserSession.coins = memberObject.get("account").getAsJsonObject().
                                        get("user_integral").getAsInt();
                            }
                            // The server timestamp is scaled by 1000 in long arithmetic; for
                            // example, 1700 becomes 1700000.
                            UserSession.loginTimestamp = jsonObject.get("timestamp").getAsLong() * 1000L;
                            showToast("注册成功！");
                            // finish only schedules the close, so the listener below is still
                            // called, and clearing it means it fires once for each registration.
                            finish();

                            if (TencentHolder.sessionListener != null) {
                                TencentHolder.sessionListener.onExpired();
                                TencentHolder.sessionListener = null;
                            }
                        } else {
                            String msg = jsonObject.get("message").getAsString();
                            showToast(msg);
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        dismissLoading();
                        showToast("网络连接错误，请重试！");
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }
}
