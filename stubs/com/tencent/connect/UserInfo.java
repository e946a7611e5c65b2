// Stand-in for the QQ open SDK (com.tencent.tauth / com.tencent.connect), not the real thing.
// Nothing talks to QQ; see com.tencent.tauth.Tencent for the test hook.
package com.tencent.connect;

import android.content.Context;

import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import org.json.JSONObject;

public class UserInfo {
    private final QQToken token;

    public UserInfo(Context context, QQToken token) {
        this.token = token;
    }

    /** Answers the identity given through Tencent.setTestIdentity (see there). */
    public void getUserInfo(IUiListener listener) {
        JSONObject info = Tencent.testUserInfo();
        if (info == null || token == null || token.getAccessToken() == null) {
            listener.onError(new UiError(-1, "QQ未安装", null));
        } else {
            listener.onComplete(info);
        }
    }
}
