// Stand-in for the QQ open SDK (com.tencent.tauth / com.tencent.connect), not the real thing.
// Nothing talks to QQ; see com.tencent.tauth.Tencent for the test hook.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.tencent.connect.auth.QQToken;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Test hook: {@link #setTestIdentity(String, String, String, String, String)} gives the QQ
 * identity that login() signs in (onComplete with {openid, access_token, expires_in}) and that
 * com.tencent.connect.UserInfo#getUserInfo answers ({nickname, figureurl, gender}).
 * {@link #clearTestIdentity()} removes it. Without an identity, login() and getUserInfo() answer
 * as when QQ isn't installed: onError(new UiError(-1, "QQ未安装", null)).
 */
public class Tencent {
    private static String testOpenId;
    private static String testAccessToken;
    private static String testNickname;
    private static String testFigureUrl;
    private static String testGender;

    private final String appId;
    private String accessToken;
    private String openId;
    private long expiresAt;

    private Tencent(String appId) {
        this.appId = appId;
    }

    public static void setTestIdentity(String openId, String accessToken, String nickname, String figureUrl, String gender) {
        testOpenId = openId;
        testAccessToken = accessToken;
        testNickname = nickname;
        testFigureUrl = figureUrl;
        testGender = gender;
    }

    public static void clearTestIdentity() {
        setTestIdentity(null, null, null, null, null);
    }

    /** The given identity's user info {nickname, figureurl, gender}, or null when none is given. */
    public static JSONObject testUserInfo() {
        if (testOpenId == null) return null;
        try {
            return new JSONObject().put("nickname", testNickname).put("figureurl", testFigureUrl)
                    .put("gender", testGender);
        } catch (JSONException e) {
            return null;
        }
    }

    public static Tencent createInstance(String appId, Context context, String authority) {
        return new Tencent(appId);
    }

    public static void setIsPermissionGranted(boolean granted, String model) {
    }

    /** The stand-in answers login() directly, so no result comes through onActivityResult. */
    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        return false;
    }

    public void setAccessToken(String token, String expiresInSeconds) {
        accessToken = token;
        long seconds = 0;
        try {
            seconds = Long.parseLong(expiresInSeconds);
        } catch (RuntimeException ignored) {
        }
        expiresAt = System.currentTimeMillis() + seconds * 1000L;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public String getOpenId() {
        return openId;
    }

    public boolean isSessionValid() {
        return accessToken != null && openId != null && System.currentTimeMillis() < expiresAt;
    }

    public int login(Activity activity, String scope, IUiListener listener) {
        if (testOpenId == null) {
            listener.onError(new UiError(-1, "QQ未安装", null));
            return -1;
        }
        try {
            listener.onComplete(new JSONObject().put("openid", testOpenId)
                    .put("access_token", testAccessToken).put("expires_in", 7776000L));
        } catch (JSONException e) {
            listener.onError(new UiError(-1, e.getMessage(), null));
        }
        return 0;
    }

    public void logout(Context context) {
        accessToken = null;
        openId = null;
        expiresAt = 0;
    }

    public QQToken getQQToken() {
        QQToken token = new QQToken(appId);
        token.setOpenId(openId);
        token.setAccessToken(accessToken);
        return token;
    }
}
