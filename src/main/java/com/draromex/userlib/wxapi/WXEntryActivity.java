/*
 * Receives responses from the WeChat SDK, turns each into a broadcast limited to this app's own
 * package, then closes itself. outcome decides which broadcast is sent and is the one point
 * subclasses override; the rest of the flow is shared.
 */
package com.draromex.userlib.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import config.UserStateHelper;

/**
 * WeChat answers the auth request here; the outcome goes to SignInActivity as a broadcast.
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    public static final String ACTION_GET_INFO_OK =
            "com.draromex.userlib.wxapi.WXEntryActivity.ACTION_GET_INFO_OK";
    public static final String ACTION_GET_INFO_ERROR =
            "com.draromex.userlib.wxapi.WXEntryActivity.ACTION_GET_INFO_ERROR";

    private IWXAPI wxApi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        wxApi = WXAPIFactory.createWXAPI(this, UserStateHelper.WX_APP_ID);
        handle(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Stored so that getIntent matches the intent being handled when the activity is reused.
        setIntent(intent);
        handle(intent);
    }

    private void handle(Intent intent) {
        // handleIntent returns false for an intent the SDK cannot handle; the screen then closes
        // rather than stay open with nothing to do.
        if (!wxApi.handleIntent(intent, this)) {
            finish();
        }
    }

    @Override
    public void onReq(BaseReq req) {
        finish();
    }

    /** The broadcast that tells the waiting screen the outcome. */
    protected Intent outcome(BaseResp resp) {
        Intent broadcast;
        // Only a successful SendAuth response gives the OK action, with the auth code in the
        // "code" extra. A cancelled or failed auth, or any other response type, gives the error
        // action with no extras.
        if (resp instanceof SendAuth.Resp && resp.errCode == BaseResp.ErrCode.ERR_OK) {
            broadcast = new Intent(ACTION_GET_INFO_OK);
            broadcast.putExtra("code", ((SendAuth.Resp) resp).code);
        } else {
            broadcast = new Intent(ACTION_GET_INFO_ERROR);
        }
        return broadcast;
    }

    @Override
    public void onResp(BaseResp resp) {
        Intent broadcast = outcome(resp);
        broadcast.setPackage(getPackageName());
        sendBroadcast(broadcast);
        finish();
    }
}
