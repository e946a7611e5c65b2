/*
 * Drives the account screens under Robolectric against the test server. Each test enters through
 * SettingActivity's user row and follows each started intent into sign-in, sign-up, reset, bind,
 * change-password or cancel-account screens. It then types into fields, clicks and checks the
 * toast text, the users the server stores and the UserSession fields. The UserStateHelper flags,
 * TencentHolder fields and the Tencent test identity are static and shared by all tests, so
 * reset() clears them after each one. Tests set the visibility flags before entering the user
 * area, because the sign-in screen reads them when it is built.
 */
package com.peltatra.caici;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.draromex.education.activity.SettingActivity;
import com.draromex.userlib.activity.*;
import com.draromex.userlib.wxapi.WXEntryActivity;
import com.draromex.utillib.activity.ContractActivity;
import com.luck.picture.lib.config.PictureSelectionConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.tauth.Tencent;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Collections;

import auth.TencentHolder;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;
import config.UserStateHelper;
import engine.PictureImageEngine;
import session.TokenStore;
import session.UserSession;

public class AccountTest extends ServerTestBase {

    /**
     * Runs after each test. A flag or listener left set by one test would otherwise change which
     * sign-in rows the next test sees, or receive its sign-in events.
     */
    @After
    public void reset() {
        UserStateHelper.SHOW_SIGN_UP = UserStateHelper.SHOW_WECHAT_LOGIN = UserStateHelper.SHOW_QQ_LOGIN = 0;
        TencentHolder.tencent = null;
        TencentHolder.sessionListener = null;
        Tencent.clearTestIdentity();
    }

    /**
     * Takes the next intent that "from" started, checks that it targets cls, then builds and
     * resumes cls with that same intent so its extras arrive. Each call consumes one started
     * intent. If nothing was started, the null intent causes a NullPointerException.
     */
    static <T extends Activity> T next(Activity from, Class<T> cls) {
        Intent i = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), i.getComponent().getClassName());
        return Robolectric.buildActivity(cls, i).setup().get();
    }

    static void type(Activity a, int id, String s) {
        ((EditText) a.findViewById(id)).setText(s);
    }

    /**
     * Calls idle() after the click, before the caller asserts on the toast, the finishing state or
     * the server data.
     */
    static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        idle();
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Presses the positive button of the most recent dialog; a ClassCastException is thrown if
     * that dialog is not an androidx AlertDialog.
     */
    static void confirmDialog() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    /**
     * Registers the user on the server with password "pw", stores the returned token as the app's
     * token, then loads the user info into UserSession. changePasswordComparesNewWithConfirmation
     * types "pw" as the old password because of this.
     */
    static String signIn(String name) {
        TokenStore.setToken(server.addUser(name, "pw"));
        UserSession.loadUserInfo(null, "", new UserSession.UserInfoCallback() {});
        return name;
    }

    /**
     * Taps the user row on a fresh SettingActivity. With a logged-in session the row must lead to
     * UserActivity; otherwise it must lead to SignInActivity. next checks which one was started.
     */
    static Activity userArea() {
        SettingActivity s = Robolectric.buildActivity(SettingActivity.class).setup().get();
        s.findViewById(R.id.layout_user).performClick();
        return UserSession.isLoggedIn() ? next(s, UserActivity.class) : next(s, SignInActivity.class);
    }

    /**
     * Depth-first search that returns the first EditText under v, or null. It finds the nickname
     * field inside the dialog, whose views are reached without an id.
     */
    private static EditText findEdit(View v) {
        if (v instanceof EditText) return (EditText) v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            EditText e = findEdit(((ViewGroup) v).getChildAt(i));
            if (e != null) return e;
        }
        return null;
    }

    /**
     * Clicks sign-in after each missing requirement in turn: agreement unticked, then empty
     * username, then empty password, then a wrong password, then success. The toast is checked
     * after each click, so the checks must run in this order.
     */
    @Test
    public void passwordSignInChecksFieldsStoresSessionAndFiresListenerOnce() {
        server.addUser("pw_user", "secret");
        UserStateHelper.SHOW_SIGN_UP = 1;
        UserStateHelper.SHOW_QQ_LOGIN = 1;
        // A one-element array lets the lambda count its calls. The test later expects exactly one
        // call, and expects the listener field to be cleared.
        int[] fired = {0};
        TencentHolder.sessionListener = () -> fired[0]++;
        Activity a = userArea();
        // SHOW_SIGN_UP and SHOW_QQ_LOGIN are 1 and SHOW_WECHAT_LOGIN stays 0 from reset(), so only
        // the sign-up and QQ rows are visible.
        assertEquals(View.VISIBLE, a.findViewById(R.id.layout_sign_up).getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.layout_qq).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.layout_wechat).getVisibility());
        TextView links = a.findViewById(R.id.tv_agreement);
        // Every clickable span in the agreement text must start ContractActivity. Each check
        // consumes one started intent, so a span that starts nothing fails with a
        // NullPointerException.
        for (ClickableSpan span : ((Spanned) links.getText()).getSpans(0, links.length(), ClickableSpan.class)) {
            span.onClick(links);
            assertEquals(ContractActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        }
        click(a, R.id.btn_sign_in);
        assertEquals("请先勾选并同意后再登录！", lastToast());
        // Ticks the agreement box. Until then each sign-in click stops at the agreement toast,
        // before any field is checked.
        click(a, R.id.iv_agreement);
        click(a, R.id.btn_sign_in);
        assertEquals("请输入用户名！", lastToast());
        type(a, R.id.et_username, "pw_user");
        click(a, R.id.btn_sign_in);
        assertEquals("请输入密码！", lastToast());
        type(a, R.id.et_password, "wrong");
        click(a, R.id.btn_sign_in);
        assertEquals("用户名或密码错误", lastToast());
        type(a, R.id.et_password, "secret");
        click(a, R.id.btn_sign_in);
        assertEquals("登录成功！", lastToast());
        assertTrue(a.isFinishing());
        assertEquals("pw_user", server.userOf(TokenStore.getToken()));
        // The session's member id must equal the id the server stored for this user.
        assertEquals(server.member("pw_user").get("id").getAsString(), UserSession.memberId);
        assertEquals(1, fired[0]);
        assertNull(TencentHolder.sessionListener);
    }

    @Test
    public void qqSignInAsksUnionIdThenSignsIn() {
        UserStateHelper.SHOW_QQ_LOGIN = 1;
        Activity a = userArea();
        click(a, R.id.iv_agreement);
        click(a, R.id.layout_qq);
        // With no test identity set, the QQ row shows the not-installed toast.
        assertEquals("QQ未安装", lastToast());
        Tencent.setTestIdentity("oid1", "qtok1", "小企鹅", "http://q/1.png", "女");
        // QQ forgets the identity once the unionid is asked for, so the user-info step fails
        RxJavaPlugins.setComputationSchedulerHandler(s -> {
            Tencent.clearTestIdentity();
            // trampoline runs the scheduled work on the calling thread, so the whole QQ flow
            // completes inside the click.
            return Schedulers.trampoline();
        });
        click(a, R.id.layout_qq);
        assertEquals("QQ未安装", lastToast());
        // The failed second attempt must not leave the latest dialog showing.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // Logs out the Tencent instance that the earlier attempts stored in TencentHolder, so the
        // third attempt starts without a session.
        TencentHolder.tencent.logout(a);
        Tencent.setTestIdentity("oid1", "qtok1", "小企鹅", "http://q/1.png", "女");
        // This handler only swaps in trampoline and keeps the identity, so the user-info step
        // succeeds.
        RxJavaPlugins.setComputationSchedulerHandler(s -> Schedulers.trampoline());
        click(a, R.id.layout_qq);
        assertEquals("登录成功！", lastToast());
        // The expected server user name joins "qq_union_" with the access token "qtok1" set above.
        assertEquals("qq_union_qtok1", server.userOf(TokenStore.getToken()));
        assertEquals("小企鹅", UserSession.nickname);
        assertTrue(a.isFinishing());
    }

    /**
     * Builds the reply that WXEntryActivity receives: a SendAuth.Resp with the given error code
     * and code "c1", written into a bundle. The token key, SDK version, app package and checksum
     * extras are added as they stand. The activity is then launched with this intent, and idle()
     * follows.
     */
    private static void deliverWeChatAuth(int errCode) {
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = errCode;
        resp.code = "c1";
        Bundle b = new Bundle();
        resp.toBundle(b);
        Intent i = new Intent(RuntimeEnvironment.getApplication(), WXEntryActivity.class);
        i.putExtras(b);
        i.putExtra("wx_token_key", "com.tencent.mm.openapi.token");
        i.putExtra("_mmessage_sdkVersion", 638058496);
        i.putExtra("_mmessage_appPackage", "com.tencent.mm");
        i.putExtra("_mmessage_checksum", "f7a353ce69887233e9ab6ce035c8bd87".getBytes());
        Robolectric.buildActivity(WXEntryActivity.class, i).setup();
        idle();
    }

    @Test
    public void weChatSignInTakesTheCodeFromWXEntryActivity() {
        UserStateHelper.SHOW_WECHAT_LOGIN = 1;
        Activity a = userArea();
        click(a, R.id.iv_agreement);
        click(a, R.id.layout_wechat);
        deliverWeChatAuth(BaseResp.ErrCode.ERR_USER_CANCEL);
        assertEquals("微信登录失败！", lastToast());
        deliverWeChatAuth(BaseResp.ErrCode.ERR_OK);
        assertEquals("登录成功！", lastToast());
        assertEquals("wx_c1", server.userOf(TokenStore.getToken()));
        assertTrue(a.isFinishing());
    }

    @Test
    public void signUpChecksFieldsAndSignsIn() {
        UserStateHelper.SHOW_SIGN_UP = 1;
        Activity in = userArea();
        click(in, R.id.tv_sign_up);
        Activity a = next(in, SignUpActivity.class);
        click(a, R.id.btn_sign_up);
        assertEquals("请先勾选并同意后再注册！", lastToast());
        click(a, R.id.iv_agreement);
        type(a, R.id.et_username, "new_user");
        type(a, R.id.et_password, "p1");
        type(a, R.id.et_password_confirm, "p2");
        click(a, R.id.btn_sign_up);
        assertEquals("密码输入不一致！", lastToast());
        type(a, R.id.et_password_confirm, "p1");
        click(a, R.id.btn_sign_up);
        assertEquals("注册成功！", lastToast());
        assertEquals("p1", server.password("new_user"));
        assertEquals("new_user", server.userOf(TokenStore.getToken()));
        assertTrue(a.isFinishing());
    }

    @Test
    public void resetPasswordCountsDownAndServerChecksTheCode() {
        server.addUser("reset_user", "old");
        server.setMobile("reset_user", "13800000001");
        Activity in = userArea();
        click(in, R.id.tv_reset_password);
        Activity a = next(in, ResetPwdActivity.class);
        type(a, R.id.edit_phone, "13800000001");
        click(a, R.id.button_get_code);
        // Right after the request the button reads "60s" and is disabled. Advancing the main
        // looper by 60 seconds must restore its label and enable it again.
        assertEquals("60s", text(a, R.id.button_get_code));
        assertFalse(a.findViewById(R.id.button_get_code).isEnabled());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertEquals("获取验证码", text(a, R.id.button_get_code));
        assertTrue(a.findViewById(R.id.button_get_code).isEnabled());
        String code = server.lastCode("13800000001", "up-pwd");
        // Picks a code that cannot match the real one: 111111 if the real code is 000000,
        // otherwise 000000.
        type(a, R.id.edit_code, code.equals("000000") ? "111111" : "000000");
        type(a, R.id.edit_password, "n1");
        type(a, R.id.edit_confirm, "n2");
        click(a, R.id.button_reset);
        // The confirmation is still wrong here, and the mismatch toast appears even though the
        // code is also wrong.
        assertEquals("密码输入不一致！", lastToast());
        type(a, R.id.edit_confirm, "n1");
        click(a, R.id.button_reset);
        assertEquals("验证码错误", lastToast());
        type(a, R.id.edit_code, code);
        click(a, R.id.button_reset);
        assertEquals("密码已重置！", lastToast());
        assertEquals("n1", server.password("reset_user"));
    }

    @Test
    public void changePasswordComparesNewWithConfirmation() {
        signIn("upd_user");
        Activity u = userArea();
        click(u, R.id.password_layout);
        Activity a = next(u, UpdatePwdActivity.class);
        type(a, R.id.old_pwd_edit, "pw");
        type(a, R.id.new_pwd_edit, "n1");
        type(a, R.id.confirm_pwd_edit, "pw");
        click(a, R.id.submit_button);
        assertEquals("密码输入不一致！", lastToast());
        type(a, R.id.confirm_pwd_edit, "n1");
        click(a, R.id.submit_button);
        assertEquals("密码已修改！", lastToast());
        assertEquals("n1", server.password("upd_user"));
    }

    @Test
    public void userCentreShowsSessionAndEditsNickname() {
        server.addUser("uc_user", "pw");
        // The expiry 1893499200 is 2030-01-01 12:00 UTC. Because it falls at noon UTC, it shows as
        // 2030-01-01 in every time zone from UTC-11 to UTC+11.
        server.setVip("uc_user", 1, "1", 1893499200L);
        server.setMobile("uc_user", "13800000002");
        signIn("uc_user");
        Activity a = userArea();
        assertEquals("13800000002", text(a, R.id.mobile_text));
        assertEquals("2030-01-01", text(a, R.id.vip_expire_text));
        click(a, R.id.nickname_layout);
        // Confirming with the nickname field empty must show the enter-nickname toast. The test
        // then fills the latest dialog and confirms again.
        confirmDialog();
        assertEquals("请输入昵称！", lastToast());
        findEdit(ShadowDialog.getLatestDialog().getWindow().getDecorView()).setText("阿猜");
        confirmDialog();
        // The new nickname must reach both the server record and the nickname row.
        assertEquals("阿猜", server.member("uc_user").get("nickname").getAsString());
        assertEquals("阿猜", text(a, R.id.nickname_text));
    }

    @Test
    public void avatarGoesThroughPermissionsAndPickerToUpload() throws Exception {
        signIn("av_user");
        Activity a = userArea();
        click(a, R.id.avatar_layout);
        confirmDialog();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The result carries only the last request code and empty arrays, so the activity must
        // decide from the permissions actually granted and not from these arrays.
        a.onRequestPermissionsResult(shadowOf(a).getLastRequestedPermission().requestCode, new String[0], new int[0]);
        assertEquals("com.luck.picture.lib.PictureSelectorActivity",
                shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertEquals(PictureImageEngine.getInstance(), PictureSelectionConfig.imageEngine);
        File png = File.createTempFile("avatar", ".png");
        Files.write(png.toPath(), new byte[]{1, 2, 3});
        LocalMedia media = new LocalMedia();
        media.setCutPath(png.getPath());
        // Simulates a pick: a media whose crop path is a three-byte temp file is handed to the
        // picker's result listener.
        PictureSelectionConfig.listener.onResult(Collections.singletonList(media));
        idle();
        String url = server.member("av_user").get("head_portrait").getAsString();
        // The stored head-portrait URL must start with the server's base URL plus "files/", and
        // the session must hold the same URL.
        assertTrue(url.startsWith(server.baseUrl() + "files/"));
        assertEquals(url, UserSession.headPortrait);
    }

    @Test
    public void userCentreRowsOpenTheirScreensAndCancelledAccountClosesIt() {
        server.addUser("rows_user", "pw");
        server.setVip("rows_user", 1, "1", 1893499200L);
        signIn("rows_user");
        Activity a = userArea();
        // With no phone in the session, the mobile row opens BindActivity at once.
        click(a, R.id.mobile_layout);
        next(a, BindActivity.class);
        UserSession.phone = "13800000003";
        // With a phone set, the row first shows a confirmation dialog, and accepting it opens
        // BindActivity.
        click(a, R.id.mobile_layout);
        confirmDialog();
        next(a, BindActivity.class);
        click(a, R.id.vip_layout);
        next(a, VipActivity.class);
        click(a, R.id.password_layout);
        next(a, UpdatePwdActivity.class);
        click(a, R.id.cancel_account_layout);
        Intent logout = shadowOf(a).getNextStartedActivity();
        assertEquals(LogoutActivity.class.getName(), logout.getComponent().getClassName());
        assertFalse(a.isFinishing());
        // Delivers RESULT_OK for the LogoutActivity intent, which must close the user centre;
        // cancelAccountWithPhoneNeedsCodeThenServerDeletes checks that LogoutActivity sets this
        // result.
        shadowOf(a).receiveResult(logout, Activity.RESULT_OK, null);
        assertTrue(a.isFinishing());
    }

    @Test
    public void logOutClearsTheSession() {
        signIn("out_user");
        String token = TokenStore.getToken();
        Activity a = userArea();
        click(a, R.id.logout_button);
        assertNull(server.userOf(token));
        assertFalse(UserSession.isLoggedIn());
        assertTrue(a.isFinishing());
    }

    @Test
    public void bindPhoneFirstThenChangeItThroughTheOldNumber() {
        signIn("bind_user");
        Activity a = Robolectric.buildActivity(BindActivity.class).setup().get();
        click(a, R.id.button_get_code);
        // Requesting a code with an empty phone field must show the enter-phone toast.
        assertEquals("请输入手机号！", lastToast());
        type(a, R.id.edit_phone, "13800000004");
        click(a, R.id.button_get_code);
        type(a, R.id.edit_code, server.lastCode("13800000004", "up-mobile"));
        click(a, R.id.button_submit);
        assertEquals("绑定成功！", lastToast());
        assertEquals("13800000004", server.member("bind_user").get("mobile").getAsString());

        a = Robolectric.buildActivity(BindActivity.class).setup().get();
        assertEquals("已绑定手机号：13800000004", text(a, R.id.text_title));
        click(a, R.id.button_get_code);
        // With a number already bound, the code goes to that old number, and no phone is typed.
        String old = server.lastCode("13800000004", "up-mobile");
        type(a, R.id.edit_code, old.equals("000000") ? "111111" : "000000");
        click(a, R.id.button_submit);
        assertEquals("验证码错误", lastToast());
        type(a, R.id.edit_code, old);
        click(a, R.id.button_submit);
        // A correct old-number code switches the screen to ask for a new number.
        assertEquals("绑定新手机号", text(a, R.id.text_title));
        type(a, R.id.edit_phone, "13800000005");
        click(a, R.id.button_get_code);
        type(a, R.id.edit_code, server.lastCode("13800000005", "up-mobile"));
        click(a, R.id.button_submit);
        assertEquals("13800000005", server.member("bind_user").get("mobile").getAsString());
        // The new number must reach both the server and UserSession.
        assertEquals("13800000005", UserSession.phone);
    }

    @Test
    public void cancelAccountWithPhoneNeedsCodeThenServerDeletes() {
        server.addUser("del_user", "pw");
        server.setMobile("del_user", "13800000006");
        signIn("del_user");
        Activity a = Robolectric.buildActivity(LogoutActivity.class).setup().get();
        click(a, R.id.button_logout);
        assertEquals("请输入验证码！", lastToast());
        click(a, R.id.button_get_code);
        type(a, R.id.edit_code, server.lastCode("13800000006", "up-mobile"));
        click(a, R.id.button_logout);
        assertEquals("账号已注销！", lastToast());
        assertNull(server.member("del_user"));
        assertFalse(UserSession.isLoggedIn());
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
    }
}
