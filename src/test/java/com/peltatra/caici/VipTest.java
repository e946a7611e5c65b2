/*
 * Checks the VIP purchase screen against the loopback server: the product list, pay buttons shown
 * by switch, refusal for a permanent member, WeChat and Alipay orders that end unpaid, and a paid
 * WeChat answer that arrives through WXPayEntryActivity. The two pay switches are static fields on
 * UserStateHelper that tests set directly instead of loading from the server, so the @After zeroes
 * both. Sign-in, click and dialog-confirm helpers come from AccountTest.
 */
package com.peltatra.caici;

import static com.peltatra.caici.AccountTest.click;
import static com.peltatra.caici.AccountTest.confirmDialog;
import static com.peltatra.caici.AccountTest.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.draromex.userlib.activity.VipActivity;
import com.draromex.userlib.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import config.UserStateHelper;
import io.reactivex.android.plugins.RxAndroidPlugins;
import io.reactivex.plugins.RxJavaPlugins;
import session.UserSession;

public class VipTest extends ServerTestBase {

    @After
    public void reset() {
        // Tests write these static switches directly, so they are zeroed after each test or the
        // next screen would inherit them.
        UserStateHelper.WECHAT_PAY_ENABLED = UserStateHelper.ALIPAY_PAY_ENABLED = 0;
    }

    /**
     * Both switches are set before the screen is built because it reads them when created.
     */
    private static Activity vip() {
        UserStateHelper.WECHAT_PAY_ENABLED = 1;
        UserStateHelper.ALIPAY_PAY_ENABLED = 1;
        return Robolectric.buildActivity(VipActivity.class).setup().get();
    }

    @Test
    public void listsTheServerProductsAndPayButtonsBySwitch() {
        signIn("vip_list");
        UserStateHelper.ALIPAY_PAY_ENABLED = 0;
        UserStateHelper.WECHAT_PAY_ENABLED = 1;
        Activity a = Robolectric.buildActivity(VipActivity.class).setup().get();
        RecyclerView list = a.findViewById(R.id.recycler_vip);
        // The server offers one product, so the list holds exactly one row, and only the WeChat
        // button shows because Alipay is switched off.
        assertEquals(1, list.getAdapter().getItemCount());
        View item = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("年度会员", ((TextView) item.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("68.00", ((TextView) item.findViewById(R.id.tv_price)).getText().toString());
        assertEquals(View.VISIBLE, a.findViewById(R.id.btn_wechat_pay).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.btn_alipay).getVisibility());
    }

    @Test
    public void permanentMemberIsRefused() {
        server.addUser("vip_perm", "pw");
        // With VIP level "100" and an expiry of 0, the screen treats the user as a permanent
        // member, and both pay buttons answer with the same refusal toast instead of placing an
        // order.
        server.setVip("vip_perm", 1, "100", 0);
        signIn("vip_perm");
        Activity a = vip();
        click(a, R.id.btn_wechat_pay);
        assertEquals("您是永久会员，请勿重复购买！", lastToast());
        click(a, R.id.btn_alipay);
        assertEquals("您是永久会员，请勿重复购买！", lastToast());
    }

    @Test
    public void weChatOrderEndsUnpaid() {
        signIn("vip_wx");
        Activity a = vip();
        // The SDK's sendReq fails under the test environment, so the order ends with no toast, the
        // waiting dialog closed, the screen still open and the session not VIP; the failure shows
        // only as a log line under the SDK's tag.
        click(a, R.id.btn_wechat_pay);
        assertNull(lastToast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(a.isFinishing());
        assertFalse(UserSession.isVip());
        boolean sent = false;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("MicroMsg.SDK.WXApiImplV10")) {
            sent |= item.msg.startsWith("sendReq failed");
        }
        assertTrue(sent);
    }

    @Test
    public void alipayOrderEndsUnpaidOffTheMainThread() throws Exception {
        signIn("vip_ali");
        Activity a = vip();
        // Removing the in-line handlers puts back the real io scheduler and main-thread scheduler,
        // so the Alipay call runs on a background thread and its result is posted to the main
        // looper as on a phone.
        RxJavaPlugins.setIoSchedulerHandler(null);
        RxAndroidPlugins.reset();
        click(a, R.id.btn_alipay);
        // Polls up to 100 times at 50 ms, about 5 seconds, running the main looper each time so
        // the posted result can show its toast; the finished order leaves an empty toast text.
        for (int k = 0; k < 100 && lastToast() == null; k++) {
            Thread.sleep(50);
            idle();
        }
        assertEquals("", lastToast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(a.isFinishing());
    }

    @Test
    public void paidWeChatAnswerRefreshesTheSessionAndCloses() {
        signIn("vip_paid");
        Activity a = vip();
        // The order is placed first, then the server marks the user VIP, then a success response
        // saved into a Bundle is delivered to WXPayEntryActivity together with the message extras
        // the SDK reads from its intent.
        click(a, R.id.btn_wechat_pay);
        server.setVip("vip_paid", 1, "1", 1893499200L);
        PayResp resp = new PayResp();
        resp.errCode = BaseResp.ErrCode.ERR_OK;
        Bundle b = new Bundle();
        resp.toBundle(b);
        Intent i = new Intent(RuntimeEnvironment.getApplication(), WXPayEntryActivity.class);
        i.putExtras(b);
        i.putExtra("wx_token_key", "com.tencent.mm.openapi.token");
        i.putExtra("_mmessage_sdkVersion", 638058496);
        i.putExtra("_mmessage_appPackage", "com.tencent.mm");
        i.putExtra("_mmessage_checksum", "f7a353ce69887233e9ab6ce035c8bd87".getBytes());
        Robolectric.buildActivity(WXPayEntryActivity.class, i).setup();
        idle();
        // The session is refreshed only when the result dialog is confirmed: before that the user
        // is not yet VIP; after it the user is VIP and the purchase screen finishes.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(UserSession.isVip());
        confirmDialog();
        assertTrue(UserSession.isVip());
        assertTrue(a.isFinishing());
    }
}
