// Stand-in for the QQ open SDK (com.tencent.tauth / com.tencent.connect), not the real thing.
// Nothing talks to QQ; see com.tencent.tauth.Tencent for the test hook.
package com.tencent.tauth;

public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();

    void onWarning(int code);
}
