// Stand-in for the QQ open SDK (com.tencent.tauth / com.tencent.connect), not the real thing.
// Nothing talks to QQ; see com.tencent.tauth.Tencent for the test hook.
package com.tencent.tauth;

public class UiError {
    public int errorCode;
    public String errorMessage;
    public String errorDetail;

    public UiError(int errorCode, String errorMessage, String errorDetail) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
        this.errorDetail = errorDetail;
    }
}
