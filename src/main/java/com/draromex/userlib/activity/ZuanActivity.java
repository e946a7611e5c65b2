/*
 * Shows the diamond balance held in UserSession, or a sign-in prompt when nobody is signed in.
 * Earning runs a rewarded ad, then a coin-task request, then adds the returned amount to the local
 * balance. refresh is called on every resume, so returning from SignInActivity switches the view.
 */
package com.draromex.userlib.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.draromex.utillib.activity.BaseActivity;
import com.google.gson.JsonObject;
import com.peltatra.caici.R;

import api.ApiService;
import api.RetrofitClient;
import auth.TencentHolder;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import session.UserSession;

/**
 * The diamonds page: the signed-in user's balance, and diamonds earned by watching a rewarded ad
 * (coin task type 1; the server decides the amount).
 */
public class ZuanActivity extends BaseActivity {
    private View layoutCoins;
    private View layoutSignIn;
    private TextView tvCoins;

    public static void start(Context context) {
        context.startActivity(new Intent(context, ZuanActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.game_zuan_activity);
        layoutCoins = findViewById(R.id.layout_coins);
        layoutSignIn = findViewById(R.id.layout_sign_in);
        tvCoins = findViewById(R.id.tv_coins);
        // The request is passed as the ad's reward action, so it is sent only through
        // runAfterRewardAd.
        findViewById(R.id.btn_earn).setOnClickListener(v -> TencentHolder.runAfterRewardAd(this, this::earn));
        findViewById(R.id.btn_sign_in).setOnClickListener(v -> SignInActivity.start(this));
    }

    @Override
    protected void onResume() {
        super.onResume();
        refresh();
    }

    /**
     * Exactly one of the two layouts is visible, depending on the sign-in state.
     */
    private void refresh() {
        boolean loggedIn = UserSession.isLoggedIn();
        layoutCoins.setVisibility(loggedIn ? View.VISIBLE : View.GONE);
        layoutSignIn.setVisibility(loggedIn ? View.GONE : View.VISIBLE);
        // Shows the locally held count, which earn increases without refetching it from the
        // server.
        tvCoins.setText(String.valueOf(UserSession.coins));
    }

    private void earn() {
        // Task type 1 with coin 0; the amount earned comes from the reply.
        RetrofitClient.getInstance().getRetrofit()
                .create(ApiService.class)
                .unlock(1, 0, "", "Int")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<JsonObject>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // The subscription is tracked in the base activity's compositeDisposable,
                        // with loading shown until a reply or an error.
                        compositeDisposable.add(d);
                        showLoading();
                    }

                    @Override
                    public void onNext(JsonObject json) {
                        hideLoading();
                        if (json.get("code").getAsInt() == 200) {
                            // "data" is read as a plain integer and added to the in-memory
                            // balance; for example, a balance of 10 with data 5 shows 15.
                            int amount = json.get("data").getAsInt();
                            UserSession.coins += amount;
                            refresh();
                            showToast("获得钻石 " + amount);
                        } else {
                            // A non-200 reply shows the server's message and leaves the balance
                            // unchanged.
                            showToast(json.get("message").getAsString());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        hideLoading();
                        // A network failure leaves the balance unchanged, and the ad already
                        // watched is not counted.
                        showToast("网络连接错误，请重试！");
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }
}
