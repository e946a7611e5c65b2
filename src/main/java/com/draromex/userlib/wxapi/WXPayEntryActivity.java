/*
 * Reuses the WeChat response handling of WXEntryActivity and changes only which broadcast is
 * chosen, sending pay actions that carry no extras.
 */
package com.draromex.userlib.wxapi;

import android.content.Intent;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseResp;

/**
 * WeChat answers the pay request here; the outcome goes to VipActivity as a broadcast.
 */
public class WXPayEntryActivity extends WXEntryActivity {

    public static final String ACTION_PAY_OK =
            "com.draromex.userlib.wxapi.WXPayEntryActivity.ACTION_PAY_OK";
    public static final String ACTION_PAY_ERROR =
            "com.draromex.userlib.wxapi.WXPayEntryActivity.ACTION_PAY_ERROR";

    @Override
    protected Intent outcome(BaseResp resp) {
        // Both the pay command type and ERR_OK are required; a user cancel, a failure or a non-pay
        // response all give ACTION_PAY_ERROR.
        boolean paid = resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX
                && resp.errCode == BaseResp.ErrCode.ERR_OK;
        return new Intent(paid ? ACTION_PAY_OK : ACTION_PAY_ERROR);
    }
}
