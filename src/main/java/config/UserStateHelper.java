/*
 * Fetches the server's switches with RxJava, on an io thread with the result handled on the main
 * thread, and copies them into static fields that the rest of the app reads. The fields start at
 * defaults, and apply overwrites only the keys the reply carries, so a failed or partial reply
 * keeps the earlier values. The callback's onSuccess runs after each handled outcome, including
 * after the retries run out, so callers can go on either way.
 */
package config;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import api.ApiService;
import api.RetrofitClient;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import session.UserSession;

/** The server's switches for this app (getUserState), with defaults that keep the app usable. */
public class UserStateHelper {
    /**
     * Number of retries after network errors before falling back to the defaults.
     */
    private static final int MAX_RETRIES = 3;

    /**
     * Stays at 1 until the server sends permission_mode.
     */
    public static int permissionMode = 1;
    /**
     * Static and only ever increased, so the retry budget is shared by all loadState calls in the
     * process.
     */
    public static int retryCount;
    public static int SHOW_SIGN_UP;
    public static int SHOW_WECHAT_LOGIN;
    public static int SHOW_QQ_LOGIN;
    public static int WECHAT_PAY_ENABLED;
    public static int ALIPAY_PAY_ENABLED;
    public static String configUrl;
    public static String QQ_APP_ID = "";
    public static String WX_APP_ID = "";
    public static String SERVICE_QQ = "";
    public static String VIP_TITLE = "";

    /**
     * Feature switches default to on and are read through the getters below.
     */
    private static boolean coinEnabled = true;
    private static boolean diamondEnabled = true;
    private static boolean unlockEnabled = true;
    private static boolean userEnabled = true;

    /**
     * onSubscribe is optional and hands over the Disposable; with retries it is called once per
     * attempt.
     */
    public abstract static class StateCallback {
        public abstract void onSuccess();

        public void onSubscribe(Disposable disposable) {
        }
    }

    public static boolean isCoinEnabled() {
        return coinEnabled;
    }

    public static boolean isDiamondEnabled() {
        return diamondEnabled;
    }

    public static boolean isUnlockEnabled() {
        return unlockEnabled;
    }

    public static boolean isUserEnabled() {
        return userEnabled;
    }

    public static boolean isLoggedIn() {
        return UserSession.isLoggedIn();
    }

    public static boolean isVip() {
        return UserSession.isVip();
    }

    /** Loads the switches; on a network error retries up to 3 times, then goes on with the defaults. */
    public static void loadState(final StateCallback callback) {
        RetrofitClient.getInstance().getRetrofit().create(ApiService.class).getUserState()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<JsonObject>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        callback.onSubscribe(d);
                    }

                    @Override
                    public void onNext(JsonObject json) {
                        try {
                            // Only a code of 200 with an object under data is applied; any other
                            // reply still ends in onSuccess with the fields unchanged.
                            if (json.get("code").getAsInt() == 200 && json.get("data").isJsonObject()) {
                                apply(json.get("data").getAsJsonObject());
                            }
                        } catch (RuntimeException ignored) {
                            // a malformed reply keeps the defaults
                        }
                        // Runs for good and bad replies alike, after apply, so readers already see
                        // the new values.
                        callback.onSuccess();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Example: with retryCount at 0, three failures in a row start attempts 2,
                        // 3 and 4, and the fourth failure calls onSuccess with the defaults.
                        if (retryCount < MAX_RETRIES) {
                            retryCount++;
                            loadState(callback);
                        } else {
                            callback.onSuccess();
                        }
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * Each key falls back to the field's current value, so a missing or JSON-null key changes
     * nothing. An exception partway leaves the earlier fields updated and the later ones not.
     */
    private static void apply(JsonObject data) {
        permissionMode = getInt(data, "permission_mode", permissionMode);
        SHOW_SIGN_UP = getInt(data, "show_sign_up", SHOW_SIGN_UP);
        SHOW_WECHAT_LOGIN = getInt(data, "show_wechat_login", SHOW_WECHAT_LOGIN);
        SHOW_QQ_LOGIN = getInt(data, "show_qq_login", SHOW_QQ_LOGIN);
        WECHAT_PAY_ENABLED = getInt(data, "wechat_pay", WECHAT_PAY_ENABLED);
        ALIPAY_PAY_ENABLED = getInt(data, "alipay_pay", ALIPAY_PAY_ENABLED);
        // Switches arrive as ints: 1 turns a switch on and any other number turns it off, e.g.
        // coin_enabled 0 gives false.
        coinEnabled = getInt(data, "coin_enabled", coinEnabled ? 1 : 0) == 1;
        diamondEnabled = getInt(data, "diamond_enabled", diamondEnabled ? 1 : 0) == 1;
        unlockEnabled = getInt(data, "unlock_enabled", unlockEnabled ? 1 : 0) == 1;
        userEnabled = getInt(data, "user_enabled", userEnabled ? 1 : 0) == 1;
        SERVICE_QQ = getString(data, "service_qq", SERVICE_QQ);
        VIP_TITLE = getString(data, "vip_title", VIP_TITLE);
        QQ_APP_ID = getString(data, "qq_app_id", QQ_APP_ID);
        WX_APP_ID = getString(data, "wx_app_id", WX_APP_ID);
    }

    private static int getInt(JsonObject o, String key, int def) {
        JsonElement e = o.get(key);
        // A missing key and an explicit JSON null both give the default; a value that isn't a
        // number makes getAsInt throw, which onNext catches.
        return e == null || e.isJsonNull() ? def : e.getAsInt();
    }

    private static String getString(JsonObject o, String key, String def) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? def : e.getAsString();
    }
}
