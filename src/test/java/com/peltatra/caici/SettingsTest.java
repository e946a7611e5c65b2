/*
 * Drives the settings-side screens (settings, game settings, about, agreements, feedback, contact)
 * against the loopback server, checking what each shows and which activity each tap starts. Server
 * switches changed with setSwitch reach the app only when loadState reloads them into
 * UserStateHelper's static state, and the @After puts the defaults back and reloads them so later
 * tests start from the same switches. A user is signed in by storing the token that server.addUser
 * returns and fetching the user info; because Rx runs in line, that info is in UserSession once
 * idle() has run what the main looper holds.
 */
package com.peltatra.caici;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;

import com.draromex.caicilib.CaiciActivity;
import com.draromex.caicilib.CaiciVideoActivity;
import com.draromex.education.activity.SettingActivity;
import com.draromex.education.activity.main.MainActivity;
import com.draromex.education.activity.other.GameSettingActivity;
import com.draromex.userlib.activity.BindActivity;
import com.draromex.userlib.activity.ZuanActivity;
import com.draromex.utillib.activity.AboutActivity;
import com.draromex.utillib.activity.ContactActivity;
import com.draromex.utillib.activity.ContractActivity;
import com.draromex.utillib.activity.FeedbackListActivity;
import com.draromex.utillib.ad.AdManager;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

import api.ApiService;
import api.RetrofitClient;
import config.UserStateHelper;
import session.TokenStore;
import session.UserSession;
import settings.GameSettings;
import storage.StorageHelper;
import util.AppUtils;

public class SettingsTest extends ServerTestBase {

    /**
     * UserStateHelper keeps the switches in static state that outlives a test, so the values a
     * test changed are set back on the server and reloaded here; without the reload the next test
     * would build its screens with this test's switches.
     */
    @After
    public void resetSwitches() {
        server.setSwitch("user_enabled", 1);
        server.setSwitch("coin_enabled", 1);
        server.setSwitch("service_qq", "10000");
        loadState();
    }

    /**
     * Reloads the switch state from the server; the callback is empty because the result is the
     * static state itself, and idle() runs whatever the load posted to the main looper before the
     * caller builds an activity that reads it.
     */
    private static void loadState() {
        UserStateHelper.loadState(new UserStateHelper.StateCallback() {
            @Override
            public void onSuccess() {
            }
        });
        idle();
    }

    /**
     * Uses the app's own Retrofit client, so calls made straight from a test reach the same server
     * with the same base URL as the screens do.
     */
    private static ApiService api() {
        return RetrofitClient.getInstance().getRetrofit().create(ApiService.class);
    }

    /**
     * The token from addUser is stored first because fetchUserInfo asks with it; a test calls this
     * again for the same name after changing that user on the server so that UserSession picks up
     * the new VIP, coins, nickname or mobile.
     */
    private static void signIn(String name) {
        TokenStore.setToken(server.addUser(name, "pw"));
        UserSession.fetchUserInfo(app(), "", new UserSession.UserInfoCallback() {
        });
        idle();
    }

    private static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * Takes the next started intent from the activity's queue, checks its target class, then
     * builds and sets up that activity with the very same intent, so any extras the caller put in
     * reach it.
     */
    private static <T extends Activity> T next(Activity from, Class<T> cls) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /**
     * Checks only which activity the click starts, without creating it.
     */
    private static void clickTo(Activity a, int id, Class<?> cls) {
        a.findViewById(id).performClick();
        assertEquals(cls.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Depth-first walk from the given view that collects every instance of cls, each parent before
     * its children, so the indexes used by view() follow the order of the layout tree.
     */
    private static void views(View v, Class<?> cls, ArrayList<View> out) {
        if (cls.isInstance(v)) out.add(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) views(((ViewGroup) v).getChildAt(i), cls, out);
        }
    }

    /**
     * Returns the index-th match in that order; an index past the last match throws
     * IndexOutOfBoundsException.
     */
    @SuppressWarnings("unchecked")
    private static <V extends View> V view(Activity a, Class<V> cls, int index) {
        ArrayList<View> out = new ArrayList<>();
        views(a.getWindow().getDecorView(), cls, out);
        return (V) out.get(index);
    }

    /**
     * Buttons and EditTexts are TextViews too, so their text is included; one line per view lets a
     * test look for content without knowing view ids.
     */
    private static String allText(Activity a) {
        ArrayList<View> out = new ArrayList<>();
        views(a.getWindow().getDecorView(), TextView.class, out);
        StringBuilder sb = new StringBuilder();
        for (View v : out) sb.append(((TextView) v).getText()).append('\n');
        return sb.toString();
    }

    /**
     * Registers a handler for exactly the chat intent the contact button builds, using SERVICE_QQ
     * as it stands at call time; it must therefore run after loadState has set the number, or the
     * URI will not match and the intent stays unhandled.
     */
    private static void installQq() {
        Intent chat = new Intent(Intent.ACTION_VIEW,
                Uri.parse("mqqwpa://im/chat?chat_type=wpa&uin=" + UserStateHelper.SERVICE_QQ + "&version=1"));
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = "com.tencent.mobileqq";
        info.activityInfo.name = "Chat";
        shadowOf(app().getPackageManager()).addResolveInfoForIntent(chat, info);
    }

    @Test
    public void settingsShowUserAreaCountsAndOpenEachScreen() throws Exception {
        signIn("set_main");
        // Expiry is given in seconds; the screen must show the same instant, 1893456000 × 1000
        // milliseconds, formatted by AppUtils.formatDate.
        server.setVip("set_main", 1, "1", 1893456000L);
        server.setCoins("set_main", 7);
        // blockingFirst waits for the server's reply, so the second signIn below already sees the
        // new nickname.
        api().updateUserInfo(Collections.singletonMap("nickname", "小明"), TokenStore.getToken()).blockingFirst();
        signIn("set_main");
        // This single file in the storage dir is what makes the video count read "1".
        new File(StorageHelper.getStorageDir(app()), "a.mp4").createNewFile();
        AdManager.getInstance().loadSiteConfig(app(), "draromex/site_config_5271587_你我猜", new AdManager.ConfigCallback() {
            public void onFailed() {
            }

            public void onSuccess() {
            }
        });
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The settings screen is reached from the main screen, so next() also checks that this
        // icon starts it.
        main.findViewById(R.id.iv_setting).performClick();
        SettingActivity s = next(main, SettingActivity.class);

        assertEquals(View.VISIBLE, s.findViewById(R.id.layout_user).getVisibility());
        assertEquals("小明", ((TextView) s.findViewById(R.id.tv_nickname)).getText().toString());
        assertEquals(View.VISIBLE, s.findViewById(R.id.iv_header_vip).getVisibility());
        assertEquals(AppUtils.formatDate(1893456000000L, ""), ((TextView) s.findViewById(R.id.tv_vip_info)).getText().toString());
        assertEquals("7", ((TextView) s.findViewById(R.id.tv_zuan_count)).getText().toString());
        assertEquals("1", ((TextView) s.findViewById(R.id.tv_video_count)).getText().toString());
        assertNotNull(ReflectionHelpers.getField(s, "bannerAd"));

        clickTo(s, R.id.tv_zuan_count, ZuanActivity.class);
        clickTo(s, R.id.tv_video_count, CaiciVideoActivity.class);
        clickTo(s, R.id.tv_game, GameSettingActivity.class);
        clickTo(s, R.id.tv_feedback, FeedbackListActivity.class);
        clickTo(s, R.id.tv_about, AboutActivity.class);
        // The agreement screen opened from the privacy link must carry the link's own text as its
        // toolbar title.
        s.findViewById(R.id.tv_yinsi).performClick();
        assertEquals(((TextView) s.findViewById(R.id.tv_yinsi)).getText().toString(),
                view(next(s, ContractActivity.class), Toolbar.class, 0).getTitle().toString());

        // as on a phone, a chat intent that nothing handles throws
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        // No handler is registered for the chat intent yet, so with activity checks on, the VIP
        // button's start fails and the screen shows the install toast instead.
        s.findViewById(R.id.iv_vip_btn).performClick();
        assertEquals("请先安装QQ", lastToast());

        // 2048 bytes in the cache dir make the measured size nonzero before the clear is tested.
        File junk = new File(s.getCacheDir(), "junk");
        try (FileOutputStream out = new FileOutputStream(junk)) {
            out.write(new byte[2048]);
        }
        String size = AppUtils.getCacheSize(s.getCacheDir());
        assertTrue(size, !size.equals("0B"));
        s.findViewById(R.id.tv_clear).performClick();
        // The toast shows the size measured before clearing, and afterwards the cache dir holds no
        // files.
        assertEquals(size, lastToast());
        assertEquals(0, s.getCacheDir().listFiles().length);
    }

    /**
     * With user_enabled 0 the whole user area and the VIP row are gone; with users back on but
     * coin_enabled 0, only the diamond count hides. Each screen is built after its loadState
     * because it reads the switches when created.
     */
    @Test
    public void switchesHideUserAreaAndDiamonds() {
        server.setSwitch("user_enabled", 0);
        loadState();
        SettingActivity off = Robolectric.buildActivity(SettingActivity.class).setup().get();
        assertEquals(View.GONE, off.findViewById(R.id.layout_user).getVisibility());
        assertEquals(View.GONE, off.findViewById(R.id.layout_vip).getVisibility());

        server.setSwitch("user_enabled", 1);
        server.setSwitch("coin_enabled", 0);
        loadState();
        SettingActivity noCoins = Robolectric.buildActivity(SettingActivity.class).setup().get();
        assertEquals(View.VISIBLE, noCoins.findViewById(R.id.layout_user).getVisibility());
        assertEquals(View.GONE, noCoins.findViewById(R.id.tv_zuan_count).getVisibility());
    }

    @Test
    public void gameSettingsCoupleSwitchesKeepValuesAndDriveTheGame() {
        GameSettingActivity g = Robolectric.buildActivity(GameSettingActivity.class).setup().get();
        CompoundButton camera = g.findViewById(R.id.sw_camera);
        CompoundButton record = g.findViewById(R.id.sw_record);
        // Turning recording on also turns the camera on, and turning the camera off turns
        // recording off; the camera is then turned back on alone, which the reopened screen must
        // show.
        record.performClick();
        assertTrue(camera.isChecked());
        assertTrue(GameSettings.isCameraOn() && GameSettings.isRecordOn());
        camera.performClick();
        assertFalse(record.isChecked());
        assertFalse(GameSettings.isCameraOn() || GameSettings.isRecordOn());
        camera.performClick();

        g.findViewById(R.id.tv_orientation).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Picks item 1 in the orientation dialog; the reopened screen must label it as landscape,
        // and the game must request landscape.
        dialog.getListView().performItemClick(null, 1, 1);

        SeekBar x = g.findViewById(R.id.sb_x);
        SeekBar z = g.findViewById(R.id.sb_z);
        assertEquals(80, x.getProgress());
        assertEquals(80, z.getProgress());
        // setProgress does not end a touch, so onStopTrackingTouch is called by hand to save the
        // value. The kept values are not the raw progress: progress 40 on X is kept as 50,
        // progress 0 on Z as 70.
        x.setProgress(40);
        shadowOf(x).getOnSeekBarChangeListener().onStopTrackingTouch(x);
        z.setProgress(0);
        shadowOf(z).getOnSeekBarChangeListener().onStopTrackingTouch(z);
        assertEquals(50, GameSettings.getValueX());
        assertEquals(70, GameSettings.getValueZ());

        // A second instance reads everything back from GameSettings: camera on, recording off,
        // landscape, and Z at progress 0.
        GameSettingActivity again = Robolectric.buildActivity(GameSettingActivity.class).setup().get();
        assertTrue(((CompoundButton) again.findViewById(R.id.sw_camera)).isChecked());
        assertFalse(((CompoundButton) again.findViewById(R.id.sw_record)).isChecked());
        assertEquals("横屏", ((TextView) again.findViewById(R.id.tv_orientation_value)).getText().toString());
        SeekBar x2 = again.findViewById(R.id.sb_x);
        shadowOf(x2).getOnSeekBarChangeListener().onStopTrackingTouch(x2); // reopened slider maps back to the kept value
        assertEquals(50, GameSettings.getValueX());
        assertEquals(0, ((SeekBar) again.findViewById(R.id.sb_z)).getProgress());

        // The game started with two words takes the kept settings: landscape orientation and a
        // visible camera preview because the camera is on.
        Intent play = new Intent(app(), CaiciActivity.class)
                .putStringArrayListExtra("words", new ArrayList<>(Arrays.asList("猫", "狗")));
        CaiciActivity game = Robolectric.buildActivity(CaiciActivity.class, play).setup().get();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, game.getRequestedOrientation());
        assertEquals(View.VISIBLE, game.findViewById(R.id.sv_preview).getVisibility());
    }

    @Test
    public void aboutShowsNameAndVersion() {
        String text = allText(Robolectric.buildActivity(AboutActivity.class).setup().get());
        // The about text must contain both the app name and the version string "2.08".
        assertTrue(text, text.contains("你我猜") && text.contains("2.08"));
    }

    @Test
    public void contractShowsTheDocumentAskedFor() {
        // A plain activity acts as the caller; each of the three start methods opens the agreement
        // screen, and the opening text of the shown document tells them apart.
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        ContractActivity.start(from);
        assertTrue(allText(next(from, ContractActivity.class)).contains("服务协议\n\n本协议说明使用本应用"));
        ContractActivity.startPrivacyPolicy(from);
        assertTrue(allText(next(from, ContractActivity.class)).contains("本政策说明本应用收集"));
        ContractActivity.startUserAgreement(from);
        assertTrue(allText(next(from, ContractActivity.class)).contains("本协议说明您注册和使用"));
    }

    @Test
    public void feedbackListsTheUsersFeedbackAndSendsNewOne() {
        signIn("set_feedback");
        // One entry is sent through the API before the screen opens, so the list loads exactly one
        // item: its text, a newline, then a line starting with "20".
        api().sendFeedback("按钮太小").blockingFirst();
        FeedbackListActivity f = Robolectric.buildActivity(FeedbackListActivity.class).setup().get();
        ListView list = view(f, ListView.class, 0);
        assertEquals(1, list.getAdapter().getCount());
        assertTrue(list.getAdapter().getItem(0).toString().startsWith("按钮太小\n20"));

        Button send = view(f, Button.class, 0);
        // Sending with an empty field gives the prompt toast and adds nothing; the entry typed
        // next is sent with its surrounding spaces trimmed, is added to the list, and is stored as
        // the server's second entry.
        send.performClick();
        assertEquals("请输入反馈内容！", lastToast());
        view(f, EditText.class, 0).setText("  希望加关卡 ");
        send.performClick();
        assertEquals("提交成功！", lastToast());
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("希望加关卡", server.feedback("set_feedback").get(1).getAsJsonObject().get("content").getAsString());
    }

    @Test
    public void contactFromBindingShowsServiceQqAndOpensChat() {
        // The service number is set and reloaded before signing in. The second signIn after
        // setMobile makes the session carry a bound mobile before the binding screen is built.
        server.setSwitch("service_qq", "123456");
        loadState();
        signIn("set_contact");
        server.setMobile("set_contact", "13900000009");
        signIn("set_contact");
        BindActivity bind = Robolectric.buildActivity(BindActivity.class).setup().get();
        bind.findViewById(R.id.text_contact).performClick();
        ContactActivity c = next(bind, ContactActivity.class);
        assertTrue(allText(c).contains("123456"));

        // Registered now that SERVICE_QQ is "123456", so the chat button's intent resolves and is
        // started, carrying the number as its uin parameter.
        installQq();
        view(c, Button.class, 0).performClick();
        Intent chat = shadowOf(c).getNextStartedActivity();
        assertEquals("123456", chat.getData().getQueryParameter("uin"));
    }
}
