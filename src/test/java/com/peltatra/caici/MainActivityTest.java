/*
 * These tests check MainActivity against the test server: the hot grid and category rows filled
 * from the catalogue, what VIP status and diamonds show or hide, the buttons that open other
 * screens, and the update dialog. The update tests set a version record on the server, launch the
 * screen, press a dialog button, and then check whether the app opens the market, opens an
 * installer or finishes. Each test starts with no version record and the brand set to xiaomi, so
 * no update dialog appears unless the test asks for one. Network work may finish off the main
 * thread, which is why await polls and runs idle() until a condition holds.
 */
package com.peltatra.caici;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Build;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.draromex.education.activity.SettingActivity;
import com.draromex.education.activity.main.MainActivity;
import com.draromex.education.activity.other.ZdyActivity;
import com.draromex.education.dialog.CaiciTimeDialog;
import com.draromex.userlib.activity.ZuanActivity;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.function.BooleanSupplier;

import api.ApiService;
import api.RetrofitClient;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import session.TokenStore;
import session.UserSession;

public class MainActivityTest extends ServerTestBase {
    private static final String NET_ERROR = "网络连接错误，请重试！";
    /**
     * JUnit creates a new instance for every test, so this field reads the real brand before
     * noUpdate changes it, and restore can put it back.
     */
    private final String originalBrand = Build.BRAND;

    @Before
    public void noUpdate() {
        server.setVersion(null);
        // A brand outside the market list makes updates use in-app download;
        // updateOnMarketBrandsOpensMarket sets HUAWEI or HONOR to get the market path instead.
        ReflectionHelpers.setStaticField(Build.class, "BRAND", "xiaomi");
    }

    @After
    public void restore() {
        server.setVersion(null);
        server.setCatalogueCode(200);
        ReflectionHelpers.setStaticField(Build.class, "BRAND", originalBrand);
    }

    private static MainActivity launch() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        return main;
    }

    private static ApiService api() {
        return RetrofitClient.getInstance().getRetrofit().create(ApiService.class);
    }

    private static void signIn(int vip, int coins) {
        // The nanoTime suffix gives each call a new user name on the shared server, so repeated
        // sign-ins in one test or across tests never clash.
        String name = "main" + System.nanoTime();
        TokenStore.setToken(server.addUser(name, "pw"));
        // Only VIP users get a non-zero expiry value; everyone else gets 0.
        server.setVip(name, vip, null, vip == 1 ? 4102444800L : 0);
        server.setCoins(name, coins);
        // The callback overrides nothing because the tests only need fetchUserInfo to fill
        // UserSession; they read that state after launch.
        UserSession.fetchUserInfo(RuntimeEnvironment.getApplication(), "", new UserSession.UserInfoCallback() {
        });
    }

    private static void addCard(String title) {
        // blockingFirst waits for the server to answer, so the card exists before the activity or
        // a resume reloads the custom list.
        api().insertData("caiciCizu", "{\"title\":\"" + title + "\",\"coverAssetsPath\":\"draromex/cover/1.png\",\"words\":[\"猫\"]}").blockingFirst();
    }

    /**
     * Measures and lays out the list at an exact 1080 by 8000 pixels so the adapter binds child
     * views and getChildAt works; the large height is meant to fit every item on screen, so child
     * i is item i.
     */
    private static RecyclerView laidOut(MainActivity main, int id) {
        RecyclerView rv = main.findViewById(id);
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 8000);
        return rv;
    }

    private static String title(View card) {
        return ((TextView) card.findViewById(R.id.tv_title)).getText().toString();
    }

    private static int visibility(MainActivity main, int id) {
        return main.findViewById(id).getVisibility();
    }

    private static int settingIcon(MainActivity main) {
        return shadowOf(((ImageView) main.findViewById(R.id.iv_setting)).getDrawable()).getCreatedFromResId();
    }

    private static void click(int button) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        idle();
    }

    /**
     * Polls up to 250 times with 20 ms sleeps, about 5 seconds in all. It returns quietly on
     * timeout, so callers still assert the condition afterwards.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            idle();
        }
    }

    /**
     * Publishes a version record; enforce 1 makes the update forced, and the message shows version
     * 2.09 with the content text.
     */
    private static void version(int enforce, String url) {
        JsonObject v = new JsonObject();
        v.addProperty("is_enforce", enforce);
        v.addProperty("version", "2.09");
        v.addProperty("content", "修复问题");
        v.addProperty("download_url", url);
        server.setVersion(v);
    }

    /**
     * Uploads the bytes as a file named caici.apk and returns the url field of the response's data
     * object, which the update tests use as the download address.
     */
    private static String upload(byte[] bytes) {
        RequestBody body = RequestBody.create(MediaType.parse("application/octet-stream"), bytes);
        return api().uploadFile(MultipartBody.Part.createFormData("file", "caici.apk", body))
                .blockingFirst().getAsJsonObject("data").get("url").getAsString();
    }

    /**
     * Walks the view tree depth first and returns the text of the first TextView it meets, even if
     * that text is empty; it returns null only when the tree has no TextView.
     */
    private static String text(View view) {
        if (view instanceof TextView) return ((TextView) view).getText().toString();
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                String t = text(group.getChildAt(i));
                if (t != null) return t;
            }
        }
        return null;
    }

    @Test
    public void catalogueFillsHotGridAndRows_tappingHotOrRowCardOpensTimeDialog() {
        MainActivity main = launch();
        RecyclerView re = laidOut(main, R.id.rv_re);
        // The test server's catalogue gives four hot cards and three category rows, with animals
        // first in the hot grid.
        assertEquals(4, re.getAdapter().getItemCount());
        assertEquals("动物", title(re.getChildAt(0)));
        RecyclerView type = laidOut(main, R.id.rv_type);
        assertEquals(3, type.getAdapter().getItemCount());
        // Each category row holds its own horizontal list of cards, so this reads the nested list
        // inside the second row.
        RecyclerView row = type.getChildAt(1).findViewById(R.id.rv_ka);
        assertEquals(3, row.getAdapter().getItemCount());
        assertEquals("职业", title(row.getChildAt(1)));

        // Tapping a card must open a CaiciTimeDialog titled with that card, first for the third
        // hot card and then for the second card of a row.
        re.getChildAt(2).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof CaiciTimeDialog && dialog.isShowing());
        assertEquals("运动", ((TextView) dialog.findViewById(R.id.tv_title)).getText().toString());
        row.getChildAt(1).performClick();
        assertEquals("职业", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_title)).getText().toString());
    }

    @Test
    public void catalogueNon200LeavesListsEmpty_networkErrorToasts() {
        // A 500 from the catalogue is an error reply, not a network failure, so the lists stay
        // empty and no toast is shown.
        server.setCatalogueCode(500);
        MainActivity main = launch();
        assertEquals(0, ((RecyclerView) main.findViewById(R.id.rv_re)).getAdapter().getItemCount());
        assertEquals(0, ((RecyclerView) main.findViewById(R.id.rv_type)).getAdapter().getItemCount());
        assertEquals(null, lastToast());

        // Pointing the server address at a port where the connection is expected to fail turns the
        // catalogue request into a network error, which does show the toast. The finally block
        // puts back the real address for later launches.
        System.setProperty("caici.server", "http://127.0.0.1:9/");
        try {
            launch();
            assertEquals(NET_ERROR, lastToast());
        } finally {
            System.setProperty("caici.server", server.baseUrl());
        }
    }

    @Test
    public void vipSeesCustomRowAndDiamonds_customListReloadsOnResume() {
        signIn(1, 7);
        addCard("一");
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        idle();
        MainActivity main = controller.get();
        // For a VIP user, the custom-card row and the diamond count with its add button are all
        // visible.
        for (int id : new int[]{R.id.iv_zdy_tag, R.id.rv_zdy, R.id.iv_zdy_add, R.id.tv_zuan_count, R.id.iv_zuan_tag, R.id.iv_zuan_add}) {
            assertEquals(View.VISIBLE, visibility(main, id));
        }
        assertEquals("7", ((TextView) main.findViewById(R.id.tv_zuan_count)).getText().toString());
        assertEquals(R.mipmap.main_setting_vip_checked, settingIcon(main));
        RecyclerView zdy = laidOut(main, R.id.rv_zdy);
        assertEquals("一", title(zdy.getChildAt(0)));

        addCard("二");
        addCard("三");
        addCard("四");
        // Pausing and resuming makes the screen reload the custom list, picking up the three cards
        // added after launch; with four cards the add button is hidden.
        controller.pause().resume();
        idle();
        assertEquals(4, zdy.getAdapter().getItemCount());
        assertEquals(View.GONE, visibility(main, R.id.iv_zdy_add));
    }

    @Test
    public void nonVipHasNoDiamonds_signedOutHasNoCustomRow() {
        signIn(0, 7);
        MainActivity main = launch();
        // A signed-in non-VIP user still gets the custom row but no diamond count, and the setting
        // icon uses the normal image rather than the VIP one.
        assertEquals(View.VISIBLE, visibility(main, R.id.rv_zdy));
        assertEquals(View.GONE, visibility(main, R.id.tv_zuan_count));
        assertEquals(View.GONE, visibility(main, R.id.iv_zuan_add));
        assertEquals(R.mipmap.main_setting_vip_normal, settingIcon(main));

        // Once the session is cleared, the next launch treats the user as signed out and hides the
        // custom row.
        UserSession.clear();
        main = launch();
        assertEquals(View.GONE, visibility(main, R.id.rv_zdy));
        assertEquals(View.GONE, visibility(main, R.id.iv_zdy_add));
    }

    @Test
    public void buttonsOpenSettingsDiamondsAndNewCustomCard() {
        signIn(1, 0);
        MainActivity main = launch();
        assertEquals(SettingActivity.class.getName(), opened(main, R.id.iv_setting));
        assertEquals(ZuanActivity.class.getName(), opened(main, R.id.iv_zuan_add));
        assertEquals(ZdyActivity.class.getName(), opened(main, R.id.iv_zdy_add));
    }

    /**
     * Clicks a button and returns the class of the activity it started, consuming that intent so
     * the next call sees only its own start.
     */
    private static String opened(MainActivity main, int button) {
        main.findViewById(button).performClick();
        idle();
        return shadowOf(main).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void updateOnMarketBrandsOpensMarket() {
        version(0, server.baseUrl() + "files/none.apk");
        // Both brands must send the user to the market page for this package instead of
        // downloading, and must close the current screen.
        for (String brand : new String[]{"HUAWEI", "HONOR"}) {
            ReflectionHelpers.setStaticField(Build.class, "BRAND", brand);
            MainActivity main = launch();
            AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
            assertEquals("新版本：2.09\n类型：非强制\n更新内容：修复问题",
                    ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
            click(DialogInterface.BUTTON_POSITIVE);
            assertEquals("market://details?id=com.peltatra.caici", shadowOf(main).getNextStartedActivity().getDataString());
            assertTrue(main.isFinishing());
        }
    }

    @Test
    public void inAppUpdateWithMatchingSignerOpensInstaller() throws Exception {
        signIn(0, 0);
        String url = upload("apk".getBytes("UTF-8"));
        version(0, url);
        MainActivity main = launch();
        String pkg = main.getPackageName();
        // The downloaded file is named after the last path part of the download url and saved in
        // the cache folder.
        File apk = new File(main.getCacheDir(), url.substring(url.lastIndexOf('/') + 1));
        Signature[] signers = {new Signature("0a0b0c")};
        // The installed package and the downloaded archive are given the same signers, so the
        // signature check passes and the app hands the file to the installer.
        shadowOf(main.getPackageManager()).getInternalMutablePackageInfo(pkg).signatures = signers;
        PackageInfo archive = new PackageInfo();
        archive.packageName = pkg;
        archive.signatures = signers;
        shadowOf(main.getPackageManager()).setPackageArchiveInfo(apk.getAbsolutePath(), archive);

        click(DialogInterface.BUTTON_POSITIVE);
        await(main::isFinishing);
        Intent install = shadowOf(main).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The installer gets a content URI from the app's file provider under the cache path, not
        // a file path, and the file is kept.
        assertEquals("content://" + pkg + ".fileprovider/cache/" + apk.getName(), install.getDataString());
        assertTrue(apk.exists());
    }

    @Test
    public void inAppUpdateOfForeignArchiveDeletesItAndStaysOpenWhenOptional() throws Exception {
        signIn(0, 0);
        // No archive info is registered for this download, so it fails the check the way an
        // archive from another signer would.
        String url = upload(new byte[20000]);
        version(0, url);
        MainActivity main = launch();
        click(DialogInterface.BUTTON_POSITIVE);
        // The failed check shows the network-error toast, closes the loading dialog after it
        // reached 100%, deletes the file, and leaves an optional update's screen open.
        await(() -> NET_ERROR.equals(lastToast()));
        assertEquals(NET_ERROR, lastToast());
        Dialog loading = ShadowDialog.getLatestDialog();
        assertFalse(loading.isShowing());
        assertEquals("下载新版本：100%", text(loading.getWindow().getDecorView()));
        assertFalse(new File(main.getCacheDir(), url.substring(url.lastIndexOf('/') + 1)).exists());
        assertFalse(main.isFinishing());
    }

    @Test
    public void forcedUpdateClosesOnCancelMismatchAndFailure_optionalCancelKeepsApp() throws Exception {
        version(0, server.baseUrl() + "files/none.apk");
        MainActivity main = launch();
        // Cancelling an optional update keeps the app open, while the same button on a forced
        // update finishes it.
        click(DialogInterface.BUTTON_NEGATIVE);
        assertFalse(main.isFinishing());

        version(1, server.baseUrl() + "files/none.apk");
        MainActivity forced = launch();
        click(DialogInterface.BUTTON_NEGATIVE);
        assertTrue(forced.isFinishing());

        // The forced version record still points at a file the server does not have, so the
        // download fails, the toast is shown and the screen closes.
        MainActivity failed = launch();
        click(DialogInterface.BUTTON_POSITIVE);
        await(failed::isFinishing);
        assertTrue(failed.isFinishing());
        assertEquals(NET_ERROR, lastToast());

        // The test signs in before uploading, as the other upload tests do; the uploaded bytes
        // have no matching archive info, so the forced update closes the app.
        signIn(0, 0);
        version(1, upload(new byte[100]));
        MainActivity mismatch = launch();
        click(DialogInterface.BUTTON_POSITIVE);
        await(mismatch::isFinishing);
        assertTrue(mismatch.isFinishing());
    }
}
