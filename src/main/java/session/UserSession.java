/*
 * Keeps the signed-in user's profile in static fields and refreshes them from the server's user
 * info endpoint. The three public loaders all run refresh, on an io thread with results on the
 * main thread. They ignore context and text and differ only in whether onReloginSuccess also
 * fires. Sign-in state comes from the stored token alone, and a 401 answer clears both the fields
 * and the token.
 */
package session;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import api.ApiService;
import api.RetrofitClient;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import retrofit2.HttpException;

/** The signed-in user. The fields live in memory and are refreshed from the server. */
public class UserSession {
    /**
     * 1 marks a VIP; isVip() compares against it.
     */
    public static int isVip;
    public static String memberId;
    public static String phone;
    /** Member level; "100" is a permanent member. */
    public static String level = "";
    public static String headPortrait;
    public static String nickname;
    /** VIP end, in seconds. */
    public static long vipTime;
    public static int coins;
    /** Server time of the last sign-in, in milliseconds. */
    public static long loginTimestamp;

    /**
     * All hooks are optional. onSuccess runs at the end of each outcome refresh handles: no token,
     * error codes and failed requests included.
     */
    public abstract static class UserInfoCallback {
        public void onSuccess() {
        }

        public void onReloginSuccess() {
        }

        public void onSubscribe(Disposable d) {
        }
    }

    public static boolean isLoggedIn() {
        // Any non-empty stored token counts as signed in; it isn't checked against the server
        // here.
        return !TextUtils.isEmpty(TokenStore.getToken());
    }

    public static boolean isVip() {
        return isVip == 1;
    }

    /**
     * Resets every field and empties the stored token, which makes isLoggedIn false.
     */
    public static void clear() {
        isVip = 0;
        memberId = null;
        phone = null;
        level = "";
        headPortrait = null;
        nickname = null;
        vipTime = 0;
        coins = 0;
        loginTimestamp = 0;
        TokenStore.setToken("");
    }

    public static void fetchUserInfo(Context context, String text, UserInfoCallback callback) {
        refresh(callback, false);
    }

    public static void loadUserInfo(Context context, String text, UserInfoCallback callback) {
        refresh(callback, false);
    }

    public static void relogin(Context context, String text, UserInfoCallback callback) {
        refresh(callback, true);
    }

    /** Fills the fields from a member object; a JSON null leaves the earlier value unchanged. */
    private static void fillMember(JsonObject member) {
        // is_vip, id and vip_time are read without a null check, so a missing value there throws
        // and refresh's catch ends the fill. Fields read earlier in this method are already
        // updated by then.
        isVip = member.get("is_vip").getAsInt();
        memberId = member.get("id").getAsString();
        if (notNull(member.get("mobile"))) {
            phone = member.get("mobile").getAsString();
        }
        if (notNull(member.get("level"))) {
            level = member.get("level").getAsString();
        }
        if (notNull(member.get("head_portrait"))) {
            headPortrait = member.get("head_portrait").getAsString();
        }
        if (notNull(member.get("nickname"))) {
            nickname = member.get("nickname").getAsString();
        }
        vipTime = member.get("vip_time").getAsLong();
        if (notNull(member.get("account"))) {
            // Coins come from account.user_integral; an account without that key throws and is
            // caught the same way.
            coins = member.get("account").getAsJsonObject().get("user_integral").getAsInt();
        }
    }

    private static boolean notNull(JsonElement e) {
        return e != null && !e.isJsonNull();
    }

    private static void refresh(final UserInfoCallback callback, final boolean relogin) {
        // No token means no request: onSuccess runs at once.
        if (!isLoggedIn()) {
            callback.onSuccess();
            return;
        }
        RetrofitClient.getInstance().getRetrofit().create(ApiService.class).getUserInfo()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<JsonObject>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        callback.onSubscribe(d);
                    }

                    @Override
                    public void onNext(JsonObject json) {
                        int code = json.get("code").getAsInt();
                        if (code == 200) {
                            try {
                                fillMember(json.get("data").getAsJsonObject());
                            } catch (RuntimeException ignored) {
                                // a malformed reply keeps the earlier values
                            }
                            callback.onSuccess();
                            // Example: relogin with a 200 reply calls onSuccess, then
                            // onReloginSuccess, while fetchUserInfo calls only onSuccess.
                            if (relogin) {
                                callback.onReloginSuccess();
                            }
                        } else {
                            // A 401 code in the body signs the user out; other codes leave the
                            // session as it was.
                            if (code == 401) {
                                clear();
                            }
                            callback.onSuccess();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // An HTTP 401 status is treated like a 401 in the body; any other error
                        // only ends in onSuccess.
                        if (e instanceof HttpException && ((HttpException) e).code() == 401) {
                            clear();
                        }
                        callback.onSuccess();
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }
}
