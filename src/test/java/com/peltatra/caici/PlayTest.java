/*
 * These tests follow a whole play session: choosing a card opens the time dialog, which starts
 * CaiciActivity, where buttons, the timer or phone tilt move through the words until a result
 * screen lists right and skipped words. Other tests cover front-camera recording during a round,
 * unlocking a card with diamonds, which dialog buttons show for each sku value and server switch,
 * the saved-video list, and earning diamonds. The static helpers are package-visible and shared.
 * They drive Robolectric's main looper with idle() or seconds() and read started activities from
 * shadow queues, which removes each intent as it is read. Server switches are reset and reloaded
 * after each test because UserStateHelper keeps them in static state.
 */
package com.peltatra.caici;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.hardware.Camera;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.media.MediaRecorder;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Checkable;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.draromex.caicilib.CaiciActivity;
import com.draromex.caicilib.CaiciVideoActivity;
import com.draromex.education.activity.SettingActivity;
import com.draromex.education.activity.main.MainActivity;
import com.draromex.education.dialog.CaiciTimeDialog;
import com.draromex.userlib.activity.ZuanActivity;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

import config.UserStateHelper;
import session.TokenStore;
import session.UserSession;
import settings.GameSettings;
import settings.TimeSettingHelper;
import storage.StorageHelper;

public class PlayTest extends ServerTestBase {

    @After
    public void resetSwitches() {
        server.setSwitch("diamond_enabled", 1);
        server.setSwitch("unlock_enabled", 1);
        loadSwitches();
    }

    /**
     * Reloads the server switches into UserStateHelper; tests call this after changing a switch so
     * the dialog sees the new value.
     */
    static void loadSwitches() {
        UserStateHelper.loadState(new UserStateHelper.StateCallback() {
            @Override
            public void onSuccess() {
            }
        });
    }

    static void signIn(String name, int coins, int vip) {
        TokenStore.setToken(server.addUser(name, "pw"));
        server.setCoins(name, coins);
        server.setVip(name, vip, null, 0);
        UserSession.fetchUserInfo(null, "", new UserSession.UserInfoCallback() {
        });
    }

    /**
     * Calls the adapter's item-click listener directly with the position, so the list needs no
     * layout or bound child views.
     */
    static void tap(RecyclerView rv, int position) {
        BaseQuickAdapter<?, ?> adapter = (BaseQuickAdapter<?, ?>) rv.getAdapter();
        adapter.getOnItemClickListener().onItemClick(adapter, rv, position);
        idle();
    }

    static void click(Activity activity, int id) {
        click(activity.getWindow().getDecorView(), id);
    }

    static void click(View root, int id) {
        root.findViewById(id).performClick();
        idle();
    }

    /**
     * Moves the paused main-looper clock forward by n seconds, running every timer callback due in
     * that time, which is how the round countdown is driven.
     */
    static void seconds(long n) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(n));
    }

    static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Asserts that a start was queued and that it targets cls, and consumes it; the returned
     * intent can then build the started activity.
     */
    static Intent next(Activity from, Class<?> cls) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull(intent);
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return intent;
    }

    static ActivityController<MainActivity> main() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        idle();
        return controller;
    }

    static int shown(Activity activity, int id) {
        return activity.findViewById(id).getVisibility();
    }

    static CaiciActivity game(Intent intent) {
        CaiciActivity game = Robolectric.buildActivity(CaiciActivity.class, intent).setup().get();
        idle();
        return game;
    }

    private static CaiciActivity gameWithWords(int time, String... words) {
        Application app = RuntimeEnvironment.getApplication();
        // The last argument is passed as given; the intent that startWithWords starts from the
        // application is taken from the app's shadow and used to build the game.
        CaiciActivity.startWithWords(app, new ArrayList<>(Arrays.asList(words)), time, 1);
        return game(shadowOf(app).getNextStartedActivity());
    }

    static View dialogView() {
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    @Test
    public void catalogueCardPlaysThroughTimeDialogIntoGameWithResult() {
        signIn("play_card", 0, 0);
        MainActivity main = main().get();
        tap(main.findViewById(R.id.rv_re), 0);
        View dialog = dialogView();
        assertEquals("开始", text(dialog, R.id.tv_sign_in_btn_top));
        // The dialog selects the 60-second option unless a saved time says otherwise, and choosing
        // 120 before starting saves it.
        assertTrue(((Checkable) dialog.findViewById(R.id.rb_60)).isChecked());
        click(dialog, R.id.rb_120);
        click(dialog, R.id.layout_sign_in);
        assertEquals(120, TimeSettingHelper.getTime());

        CaiciActivity game = game(next(main, CaiciActivity.class));
        assertEquals("120", text(game, R.id.tv_time));
        assertEquals("熊猫", text(game, R.id.tv_word));
        click(game, R.id.btn_right);
        // One right answer and seven skips use up the words, which ends the round early and shows
        // the result lists.
        for (int i = 0; i < 7; i++) {
            click(game, R.id.btn_pass);
        }
        assertEquals(View.VISIBLE, shown(game, R.id.layout_result));
        assertEquals("答对 1 个：熊猫", text(game, R.id.tv_right_words));
        assertTrue(text(game, R.id.tv_pass_words).startsWith("跳过 7 个：老虎、长颈鹿"));
    }

    @Test
    public void roundEndsWhenTheTimeRunsOut() {
        CaiciActivity game = gameWithWords(5, "a", "b", "c");
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, game.getRequestedOrientation());
        click(game, R.id.btn_right);
        // The five-second countdown shows 1 after four seconds, with the game still running, and
        // the result appears when the fifth second elapses.
        seconds(4);
        assertEquals("1", text(game, R.id.tv_time));
        assertEquals(View.VISIBLE, shown(game, R.id.layout_game));
        seconds(1);
        assertEquals(View.VISIBLE, shown(game, R.id.layout_result));
        assertEquals("答对 1 个：a", text(game, R.id.tv_right_words));
        assertEquals("跳过 0 个：", text(game, R.id.tv_pass_words));
    }

    private static void tilt(SensorManager sm, Sensor s, double degrees) {
        // Builds a gravity reading of 9.81 split between y and z. At 0 degrees it is (0, 9.81, 0);
        // at -35 degrees z is about -5.63 and y about 8.04.
        double r = Math.toRadians(degrees);
        shadowOf(sm).sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(s)
                .setValues(new float[]{0, (float) (9.81 * Math.cos(r)), (float) (9.81 * Math.sin(r))}).build());
    }

    @Test
    public void tiltBeyondTheThresholdsMarksWithinDoesNot() {
        SensorManager sm = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
        Sensor s = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        shadowOf(sm).addSensor(s);
        GameSettings.setValueX(30);
        GameSettings.setPortrait(false);
        CaiciActivity game = gameWithWords(60, "w1", "w2", "w3", "w4");
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, game.getRequestedOrientation());

        // With the threshold at 30: -25 leaves w1, and -35 marks w1 right. A second -35 and then
        // 25, without passing through 0, change nothing. After 0, 15 still changes nothing, but 25
        // skips w2.
        tilt(sm, s, 0);
        tilt(sm, s, -25);
        assertEquals("w1", text(game, R.id.tv_word));
        tilt(sm, s, -35);
        assertEquals("w2", text(game, R.id.tv_word));
        tilt(sm, s, -35);
        tilt(sm, s, 25);
        assertEquals("w2", text(game, R.id.tv_word));
        tilt(sm, s, 0);
        tilt(sm, s, 15);
        assertEquals("w2", text(game, R.id.tv_word));
        tilt(sm, s, 25);
        assertEquals("w3", text(game, R.id.tv_word));
        // Running out the 60 seconds shows only the marks made by tilting: w1 right and w2
        // skipped.
        seconds(60);
        assertEquals("答对 1 个：w1", text(game, R.id.tv_right_words));
        assertEquals("跳过 1 个：w2", text(game, R.id.tv_pass_words));
    }

    @Test
    public void frontCameraFilmsTheRoundWithSoundIntoTheVideoFolder() {
        GameSettings.setCameraOn(true);
        GameSettings.setRecordOn(true);
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        Camera.CameraInfo info = new Camera.CameraInfo();
        info.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        ShadowCamera.addCameraInfo(0, info);
        CaiciActivity game = gameWithWords(5, "a", "b");
        SurfaceView preview = game.findViewById(R.id.sv_preview);
        assertEquals(View.VISIBLE, preview.getVisibility());
        ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(preview).getFakeSurfaceHolder();
        // Robolectric's fake surface never calls its callbacks itself, so the test calls
        // surfaceCreated to let the game start the camera and recorder.
        for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
            callback.surfaceCreated(holder);
        }

        MediaRecorder recorder = ReflectionHelpers.getField(game, "recorder");
        ShadowMediaRecorder shadow = shadowOf(recorder);
        assertEquals(ShadowMediaRecorder.STATE_RECORDING, shadow.getState());
        assertEquals(MediaRecorder.AudioSource.MIC, shadow.getAudioSource());
        // The recording goes into the same storage folder that the video list reads.
        assertEquals(StorageHelper.getStorageDir(app), new File(shadow.getOutputPath()).getParentFile());
        seconds(5);
        // When the round ends, the recorder is released, the field is cleared and the preview is
        // hidden.
        assertEquals(ShadowMediaRecorder.STATE_RELEASED, shadow.getState());
        assertNull(ReflectionHelpers.getField(game, "recorder"));
        assertEquals(View.GONE, preview.getVisibility());
    }

    @Test
    public void diamondsUnlockWhenEnoughElseOpenTheDiamondsPage() {
        signIn("play_dia", 7, 0);
        MainActivity main = main().get();
        RecyclerView hot = main.findViewById(R.id.rv_re);
        tap(hot, 2);
        // The third hot card costs 5 diamonds, so a user with 7 can unlock it and is left with 2,
        // on the server and in the session.
        assertEquals("x5", text(dialogView(), R.id.tv_zuan_count));
        click(dialogView(), R.id.layout_zuan);
        assertEquals(2, server.coins("play_dia"));
        assertEquals(2, UserSession.coins);
        assertEquals("103", next(main, CaiciActivity.class).getStringExtra("id"));

        // With only 2 diamonds left, the same button opens the diamonds page and charges nothing.
        tap(hot, 2);
        click(dialogView(), R.id.layout_zuan);
        next(main, ZuanActivity.class);
        assertEquals(2, server.coins("play_dia"));
    }

    @Test
    public void timeDialogButtonsFollowSkuBitsSwitchesVipAndSignIn() {
        // A saved time of 180 makes the dialog select that option when it opens.
        TimeSettingHelper.save(180);
        TokenStore.setToken(server.addUser("play_rules", "pw"));
        MainActivity main = main().get();
        assertEquals("ZV", buttons(main, 7));
        assertEquals("x3", text(dialogView(), R.id.tv_zuan_count));
        assertEquals("开通会员", text(dialogView(), R.id.tv_vip_btn_top));
        assertTrue(((Checkable) dialogView().findViewById(R.id.rb_180)).isChecked());
        assertEquals("V", buttons(main, 5));
        assertEquals("SV", buttons(main, 1));
        assertEquals("已解锁", text(dialogView(), R.id.tv_sign_in_btn_bottom));
        assertEquals("FV", buttons(main, 0));
        // An empty token counts as signed out, so the sign-in button asks to log in instead of
        // starting.
        TokenStore.setToken("");
        assertEquals("SV", buttons(main, 1));
        assertEquals("账号登录", text(dialogView(), R.id.tv_sign_in_btn_top));

        // Turning off diamonds hides the diamond button. Turning off unlocking as well leaves only
        // the free button for sku 7.
        server.setSwitch("diamond_enabled", 0);
        loadSwitches();
        assertEquals("FV", buttons(main, 2));
        assertEquals("V", buttons(main, 7));
        server.setSwitch("unlock_enabled", 0);
        loadSwitches();
        assertEquals("F", buttons(main, 7));

        // The switches are reset mid-test so the VIP check below runs with everything enabled.
        resetSwitches();
        UserSession.isVip = 1;
        assertEquals("V", buttons(main, 7));
        assertEquals("开始", text(dialogView(), R.id.tv_vip_btn_top));
    }

    /**
     * Builds a string with one letter for each visible button, in the order free, sign-in,
     * diamonds, VIP; for example, only the diamond and VIP layouts visible gives index 2 then 3,
     * which is "ZV".
     */
    private static String buttons(Activity activity, int sku) {
        CaiciTimeDialog dialog = new CaiciTimeDialog(activity, null);
        dialog.showTimeDialog("t", sku, 3);
        String shown = "";
        int[] ids = {R.id.layout_free, R.id.layout_sign_in, R.id.layout_zuan, R.id.layout_vip};
        for (int i = 0; i < ids.length; i++) {
            if (dialog.findViewById(ids[i]).getVisibility() == View.VISIBLE) {
                shown += "FSZV".charAt(i);
            }
        }
        return shown;
    }

    @Test
    public void videoListShowsTheFolderNewestFirstAndPlaysTheTappedOne() throws Exception {
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        click(settings, R.id.tv_video_count);
        ActivityController<CaiciVideoActivity> controller =
                Robolectric.buildActivity(CaiciVideoActivity.class, next(settings, CaiciVideoActivity.class)).setup();
        CaiciVideoActivity videos = controller.get();
        assertEquals(View.VISIBLE, shown(videos, R.id.tv_empty));

        File dir = StorageHelper.getStorageDir(videos);
        // The times are chosen so that name order and age order differ: v1 is newest at 3000000,
        // then v2 at 2000000, then v0 at 1000000.
        long[] times = {1000000, 3000000, 2000000};
        for (int i = 0; i < 3; i++) {
            File f = new File(dir, "v" + i + ".mp4");
            new FileOutputStream(f).close();
            assertTrue(f.setLastModified(times[i]));
        }
        // Resuming makes the screen read the folder again; it was empty when first shown.
        controller.pause().resume();
        ListView list = videos.findViewById(R.id.lv_videos);
        assertEquals(View.GONE, shown(videos, R.id.tv_empty));
        String[] names = new String[3];
        for (int i = 0; i < 3; i++) {
            names[i] = text(list.getAdapter().getView(i, null, list), R.id.tv_name);
        }
        assertEquals(Arrays.asList("v1.mp4", "v2.mp4", "v0.mp4"), Arrays.asList(names));

        // Tapping the newest video opens a view intent with a URI from the app's file provider.
        shadowOf(list).performItemClick(0);
        Intent play = shadowOf(videos).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, play.getAction());
        assertEquals("com.peltatra.caici.fileprovider", play.getData().getAuthority());
        assertTrue(play.getData().toString().endsWith("/v1.mp4"));
    }

    @Test
    public void earningDiamondsShowsTheNewBalanceThereAndOnTheMainScreen() {
        signIn("play_earn", 3, 1);
        ActivityController<MainActivity> controller = main();
        MainActivity main = controller.get();
        assertEquals("3", text(main, R.id.tv_zuan_count));
        click(main, R.id.iv_zuan_add);
        ZuanActivity zuan = Robolectric.buildActivity(ZuanActivity.class, next(main, ZuanActivity.class)).setup().get();
        assertEquals("3", text(zuan, R.id.tv_coins));
        // One earn press adds 10 diamonds, raising 3 to 13 on the server and on this page.
        click(zuan, R.id.btn_earn);
        assertEquals("13", text(zuan, R.id.tv_coins));
        assertEquals(13, server.coins("play_earn"));

        // The main screen shows the new balance only after it is paused and resumed, and the
        // settings screen shows it when it starts.
        controller.pause().resume();
        assertEquals("13", text(main, R.id.tv_zuan_count));
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        assertEquals("13", text(settings, R.id.tv_zuan_count));
    }
}
