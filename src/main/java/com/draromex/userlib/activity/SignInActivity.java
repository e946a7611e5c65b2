/*
 * Signs the user in by username and password, by QQ or by WeChat, and every route that reaches the
 * server ends in signInObserver, which saves the token and member fields to TokenStore and
 * UserSession and then closes the screen. QQ login has two steps: qqListener handles the SDK login
 * result while loginType is 1, then requestQqUnionId fetches the union id, sets loginType to 2 and
 * asks for the profile, which returns to the same listener and goes on to requestQqLogin. WeChat
 * login sends an auth request through wxApi, and its outcome arrives as a broadcast to
 * wxResultReceiver. None of the three login buttons acts until the agreement flag is set.
 */
package com.draromex.userlib.activity;

import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Build;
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
import com.draromex.userlib.databinding.SignInActivityBinding;
import com.draromex.userlib.wxapi.WXEntryActivity;
import com.draromex.utillib.activity.BaseActivity;
import com.draromex.utillib.activity.ContractActivity;
import com.tencent.connect.UserInfo;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import api.ApiService;
import api.RetrofitClient;
import auth.TencentHolder;
import config.UserStateHelper;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import session.TokenStore;
import session.UserSession;

import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

public class SignInActivity extends BaseActivity {
    private static final String TAG = SignInActivity.class.getSimpleName();
    /**
     * Created in onCreate; all view access in this class goes through it, so no handler may run
     * before onCreate.
     */
    private SignInActivityBinding binding;
    /**
     * 登录方式：1、获取openId；2、获取用户信息
     */
    private int loginType;
    /**
     * QQ唯一标识id
     */
    private String unionId;
    /**
     * 密码是否可见
     */
    private boolean passwordVisible;
    /**
     * 是否同意协议
     */
    private boolean agreed;
    /**
     * Created and registered with the WeChat app id in onCreate, before any click listener is
     * attached, so loginWithWeChat can rely on it.
     */
    private IWXAPI wxApi;

    /**
     * No extras are passed, so every launch starts with the agreement unchecked and the password
     * hidden.
     */
    public static void start(Context context) {
        context.startActivity(new Intent(context, SignInActivity.class));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // The QQ SDK returns its login result through this callback, and handing it to
        // Tencent.onActivityResultData is how that result reaches qqListener.
        Tencent.onActivityResultData(requestCode, resultCode, data, qqListener);
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * QQ登录回调
     */
    private final IUiListener qqListener = new IUiListener() {
        // loginType picks the step: 1 means the response is the login result, and 2 means it is
        // the profile from UserInfo.getUserInfo. Any other value does nothing. A missing key, or a
        // response that is not a JSONObject, throws into the catch, which only prints the trace
        // and dismisses loading, so the flow stops without a message.
        @Override
        public void onComplete(Object response) {
            try {
                // Step 1 is the login response. The token and openid are stored on the shared
                // Tencent instance because requestQqUnionId and requestQqLogin read them back from
                // there.
                if (loginType == 1) {
                    JSONObject object = (JSONObject) response;
                    String openId = object.getString("openid");
                    String accessToken = object.getString("access_token");
                    long expiresIn = object.getLong("expires_in");
                    // The SDK takes the lifetime as a string, so the long from the response is
                    // converted by concatenation; for example, 7776000 becomes "7776000".
                    TencentHolder.tencent.setAccessToken(accessToken, expiresIn + "");
                    TencentHolder.tencent.setOpenId(openId);
                    requestQqUnionId();
                } else if (loginType == 2) {
                    // Loading is dismissed first because requestQqLogin subscribes signInObserver,
                    // which shows its own loading.
                    dismissLoading();
                    JSONObject jsonObject = (JSONObject) response;
                    String picture = jsonObject.getString("figureurl");
                    String gender = jsonObject.getString("gender");
                    // The two gender strings that QQ returns become "1" and "2", and any other
                    // value becomes "0", before they are sent to the server.
                    if (gender.equals("男")) {
                        gender = "1";
                    } else if (gender.equals("女")) {
                        gender = "2";
                    } else {
                        gender = "0";
                    }
                    String nickname = jsonObject.getString("nickname");
                    requestQqLogin(picture, gender, nickname);
                }
            } catch (Exception e) {
                e.printStackTrace();
                dismissLoading();
            }
        }

        @Override
        public void onWarning(int code) {
        }

        @Override
        public void onError(UiError uiError) {
            // Both error and cancel end the current QQ step and clear its loading, so the user can
            // tap again; loginType keeps whatever value it had.
            dismissLoading();
            String msg = uiError.errorMessage;
            showToast(msg);
        }

        @Override
        public void onCancel() {
            dismissLoading();
        }
    };

    /**
     * QQ登录跳转
     */
    private void loginWithQq(View v) {
        // The same agreement check guards all three login entry points. Only toggleAgreement
        // changes the flag.
        if (!agreed) {
            showToast("请先勾选并同意后再登录！");
            return;
        }
        // The Tencent instance lives in the shared TencentHolder and is created only on first use.
        // The permission flag is set just before creation, and the file provider authority is
        // built from the package name; for example, package a.b gives a.b.qq.fileprovider.
        if (TencentHolder.tencent == null) {
            Tencent.setIsPermissionGranted(true, Build.MODEL);
            TencentHolder.tencent = Tencent.createInstance(UserStateHelper.QQ_APP_ID, getApplicationContext(), getPackageName() + ".qq.fileprovider");
        }
        // If a stored QQ session is still valid, this tap starts nothing. Otherwise loginType is
        // set to 1 before login, so the result is treated as the first step.
        if (!TencentHolder.tencent.isSessionValid()) {
            loginType = 1;
            TencentHolder.tencent.login(this, "all", qqListener);
        }
    }

    /**
     * 请求获取QQ的unionId
     */
    private void requestQqUnionId() {
        // Calls the QQ graph endpoint with the access token saved in step 1. The JSON reply is
        // expected to contain a unionid field.
        ApiService service = RetrofitClient.getInstance().getRetrofit().create(ApiService.class);
        // The reply reaches onNext 500 ms after it arrives, on the main thread. Loading is shown
        // in onSubscribe, before the request completes.
        service.getQqOpenId("https://graph.qq.com/oauth2.0/me", TencentHolder.tencent.getAccessToken(), 1, "json")
                .delay(500L, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<JsonObject>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                        // Held in the base class's compositeDisposable together with the screen's
                        // other request subscriptions.
                        compositeDisposable.add(d);
                        showLoadingText("正在获取用户信息...");
                    }

                    @Override
                    public void onNext(@NonNull JsonObject jsonObject) {
                        dismissLoading();
                        // The field keeps the value because requestQqLogin reads it later, after
                        // the profile step has finished.
                        unionId = jsonObject.get("unionid").getAsString();
                        // UserInfo is built from the QQ token, which carries the access token and
                        // openid set in step 1. loginType must become 2 before getUserInfo is
                        // called, so the profile takes the second branch of qqListener.
                        UserInfo userInfo = new UserInfo(SignInActivity.this, TencentHolder.tencent.getQQToken());
                        loginType = 2;
                        // Loading is shown again. It is dismissed by the step 2 branch, by the
                        // catch, or by onError and onCancel in qqListener.
                        showLoadingText("正在获取用户信息...");
                        userInfo.getUserInfo(qqListener);
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        // A failed request ends the QQ flow here, and loginType stays 1.
                        dismissLoading();
                        showToast("网络连接错误，请重试！");
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * 请求通过qq登录
     */
    private void requestQqLogin(String picture, String gender, String nickname) {
        // The openid comes from the Tencent instance set in step 1, and unionId from the field set
        // by requestQqUnionId, so this must only run after both.
        String openId = TencentHolder.tencent.getOpenId();
        ApiService service = RetrofitClient.getInstance().getRetrofit().create(ApiService.class);
        // The reply goes to the shared signInObserver, so QQ login succeeds or fails exactly as
        // the other routes do.
        service.qqLogin(openId, "appAndroid", unionId, picture, gender, nickname)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(signInObserver);
    }

    /**
     * 微信登录跳转
     */
    private void loginWithWeChat(View v) {
        if (!agreed) {
            showToast("请先勾选并同意后再登录！");
            return;
        }
        // Requests the snsapi_userinfo scope and passes the package name as state. The reply does
        // not come back to this method; it arrives later as a broadcast to wxResultReceiver.
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = getPackageName();
        wxApi.sendReq(req);
    }

    /**
     * Only the two actions added to the filter in onCreate arrive here. The null check covers an
     * intent that has no action.
     */
    private final BroadcastReceiver wxResultReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action == null) {
                return;
            }
            if (WXEntryActivity.ACTION_GET_INFO_OK.equals(action)) {
                // On success, the auth code in the "code" extra is handed to the server for login.
                // If the extra is missing, null is passed on.
                String code = intent.getStringExtra("code");
                requestWeChatLogin(code);
            } else if (WXEntryActivity.ACTION_GET_INFO_ERROR.equals(action)) {
                showToast("微信登录失败！");
            }
        }
    };

    /**
     * 请求通过微信登录
     */
    private void requestWeChatLogin(String code) {
        // Sends the code with the same client tag as the other routes. The reply goes to
        // signInObserver.
        ApiService service = RetrofitClient.getInstance().getRetrofit().create(ApiService.class);
        service.wechatLogin(code, "appAndroid")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(signInObserver);
    }

    /**
     * 打开注册界面
     */
    private void openSignUp(View v) {
        // Finishing here means sign-in and sign-up replace each other instead of stacking.
        // openResetPassword, by contrast, leaves this screen open underneath.
        SignUpActivity.start(SignInActivity.this);
        finish();
    }

    /**
     * 打开重置密码界面
     */
    private void openResetPassword(View v) {
        ResetPwdActivity.start(SignInActivity.this);
    }

    /**
     * 密码登录
     */
    private void loginWithPassword(View v) {
        if (!agreed) {
            showToast("请先勾选并同意后再登录！");
            return;
        }
        // Only emptiness is checked, so whitespace-only input passes and is sent exactly as typed.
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
        requestPasswordLogin(username, password);
    }

    /**
     * 请求通过密码登录
     */
    private void requestPasswordLogin(String username, String password) {
        ApiService service = RetrofitClient.getInstance().getRetrofit().create(ApiService.class);
        service.passwordLogin(username, password, "appAndroid")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(signInObserver);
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
        // The flag and the icon's selected state change together, so the icon always shows the
        // current mode.
        passwordVisible = !passwordVisible;
        if (passwordVisible) {
            binding.ivPasswordVisible.setSelected(true);
            binding.etPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        } else {
            binding.ivPasswordVisible.setSelected(false);
            binding.etPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }
        // Swapping the transformation method can move the cursor, so it is put back at the end of
        // the text. The null check covers an empty buffer.
        Editable etext = binding.etPassword.getText();
        if (etext != null) {
            Selection.setSelection(etext, etext.length());
        }
    }

    /**
     * Shared by the QQ, WeChat and password routes. It keeps no per-request state, so overlapping
     * requests each run the same steps.
     */
    private final Observer<JsonObject> signInObserver = new Observer<JsonObject>() {
        @Override
        public void onSubscribe(@NonNull Disposable d) {
            compositeDisposable.add(d);
            showLoading();
        }

        @Override
        public void onNext(@NonNull JsonObject jsonObject) {
            dismissLoading();
            // A code of 200 means success. Any other code shows the server's message field as a
            // toast and leaves the screen open.
            int code = jsonObject.get("code").getAsInt();
            if (code == 200) {
                JsonObject dataObject = jsonObject.get("data").getAsJsonObject();
                String token = dataObject.get("access_token").getAsString();
                // The token is stored first. The member object then fills the static UserSession
                // fields one at a time.
                TokenStore.setToken(token);
                JsonObject memberObject = dataObject.get("member").getAsJsonObject();
                UserSession.isVip = memberObject.get("is_vip").getAsInt();
                UserSession.memberId = memberObject.get("id").getAsString();
                // Fields that may be JSON null are copied only when they hold a value. Otherwise
                // UserSession keeps its earlier value; for example, a null mobile leaves the
                // previous phone in place.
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
                // vip_time is read without a null check, like is_vip and id, so these must be
                // present and numeric.
                UserSession.vipTime = memberObject.get("vip_time").getAsLong();
                if (!memberObject.get("account").isJsonNull()) {
                    UserSession.coins = memberObject.get("account").getAsJsonObject().
                            get("user_integral").getAsInt();
                }
                // The server timestamp is scaled by 1000 in long arithmetic; for example, 1700
                // becomes 1700000.
                UserSession.loginTimestamp = jsonObject.get("timestamp").getAsLong() * 1000L;
                showToast("登录成功！");
                // finish only schedules the close, so the lines after it still run. The session
                // listener is called and then cleared, so it fires once for each registration.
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
    };

    /**
     * 切换同意协议
     */
    private void toggleAgreement(View v) {
        // The icon's selected state mirrors the flag, and every login handler reads this flag.
        agreed = !agreed;
        binding.ivAgreement.setSelected(agreed);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = SignInActivityBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        wxApi = WXAPIFactory.createWXAPI(this, null);
        wxApi.registerApp(UserStateHelper.WX_APP_ID);

        // 显示注册
        if (UserStateHelper.SHOW_SIGN_UP == 1) {
            // Each of these options changes visibility only when its flag equals 1. Any other
            // value leaves the view as the layout declares it.
            binding.layoutSignUp.setVisibility(View.VISIBLE);
            binding.tvSignUp.setVisibility(View.VISIBLE);
        }
        // 显示微信登录
        if (UserStateHelper.SHOW_WECHAT_LOGIN == 1) {
            binding.layoutWechat.setVisibility(View.VISIBLE);
        }
        // 显示QQ登录
        if (UserStateHelper.SHOW_QQ_LOGIN == 1) {
            binding.layoutQq.setVisibility(View.VISIBLE);
        }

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
        binding.layoutWechat.setOnClickListener(this::loginWithWeChat);
        binding.layoutQq.setOnClickListener(this::loginWithQq);
        // setFlags replaces all paint flags with underline alone, which is why anti-aliasing is
        // turned back on right after it.
        binding.tvSignUp.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        binding.tvSignUp.getPaint().setAntiAlias(true);
        binding.tvSignUp.setOnClickListener(this::openSignUp);
        binding.tvResetPassword.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        binding.tvResetPassword.getPaint().setAntiAlias(true);
        binding.tvResetPassword.setOnClickListener(this::openResetPassword);
        binding.btnSignIn.setOnClickListener(this::loginWithPassword);
        binding.ivAgreement.setOnClickListener(this::toggleAgreement);

        // Each span covers the whole bracketed string. updateDrawState sets only the colour and
        // does not call super, so the link is drawn in black without the default link styling.
        SpannableString clickableStringPrivacy = new SpannableString("《隐私政策》");
        clickableStringPrivacy.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                ContractActivity.startPrivacyPolicy(SignInActivity.this);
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
                ContractActivity.startUserAgreement(SignInActivity.this);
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
        // Without a movement method, taps on the spans would not reach their onClick.
        binding.tvAgreement.setMovementMethod(LinkMovementMethod.getInstance());

        IntentFilter filter = new IntentFilter();
        filter.addAction(WXEntryActivity.ACTION_GET_INFO_OK);
        filter.addAction(WXEntryActivity.ACTION_GET_INFO_ERROR);
        // From Android 13 the receiver is registered as not exported, so only broadcasts from this
        // app reach it. Earlier versions use the two-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(wxResultReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(wxResultReceiver, filter);
        }
    }

    @Override
    protected void onDestroy() {
        // Pairs with the registration in onCreate, so the receiver does not outlive the screen.
        unregisterReceiver(wxResultReceiver);
        super.onDestroy();
    }
}
