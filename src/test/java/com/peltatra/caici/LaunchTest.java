/*
 * These tests drive SplashActivity under Robolectric through the agreement dialog, the
 * optional-permissions dialog and the network check, then check which activity it starts next.
 * Each test builds a fresh splash screen, answers the dialogs it shows by pressing their buttons,
 * and reads the queued start intent. The server's permission_mode switch and the static
 * UserStateHelper.permissionMode are shared by all tests, so they are put back after each one.
 * startedClass consumes the intent it reads, which lets a second call prove that nothing else was
 * started.
 */
package com.peltatra.caici;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import androidx.appcompat.app.AlertDialog;

import com.draromex.education.activity.SplashActivity;
import com.draromex.education.activity.main.MainActivity;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import config.UserStateHelper;
import settings.TimeSettingHelper;

public class LaunchTest extends ServerTestBase {

    /**
     * Both the server switch and the static field are reset because a static value outlives the
     * test that changed it and would change the dialog flow of later tests.
     */
    @After
    public void restoreMode() {
        server.setSwitch("permission_mode", 1);
        UserStateHelper.permissionMode = 1;
    }

    /**
     * Passing false installs no active network at all rather than a disconnected one, so the
     * splash screen's connectivity check sees none.
     */
    private static void network(boolean connected) {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(connected ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
    }

    /**
     * Robolectric removes the intent it returns from the started-activity queue, so each call sees
     * only starts made since the previous call; null means nothing was started.
     */
    private static String startedClass(SplashActivity splash) {
        Intent next = shadowOf(splash).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    /**
     * Presses a button on the most recently shown dialog, then runs idle() before returning, so
     * callers can assert on what the press did.
     */
    private static void click(int button) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        idle();
    }

    @Test
    public void agreeRunsStartUpChainIntoMainActivity() {
        // setup() runs the activity up to resumed, and the agreement dialog must already be
        // showing by then.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        click(DialogInterface.BUTTON_POSITIVE); // agreement
        assertTrue(TimeSettingHelper.isAgreed());
        // The permissions dialog appears only after the agreement is accepted, so this second
        // press answers it and not the agreement dialog.
        click(DialogInterface.BUTTON_NEGATIVE); // optional permissions: go on without them

        Intent next = shadowOf(splash).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
        assertFalse(TimeSettingHelper.isPermissionPending());
    }

    @Test
    public void disagreeThenExitClosesTheApp() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        click(DialogInterface.BUTTON_NEGATIVE); // agreement: disagree
        // The first negative press replaces the agreement with a second dialog, whose negative
        // button exits instead of asking again.
        click(DialogInterface.BUTTON_NEGATIVE); // OnDisagreeDialog: exit
        assertTrue(splash.isFinishing());
        assertFalse(TimeSettingHelper.isAgreed());
        assertEquals(null, shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void withoutNetworkToasts_connectivityBroadcastStartsUpOnce() {
        network(false);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        click(DialogInterface.BUTTON_POSITIVE); // agreement
        // With no network, accepting the agreement only shows a toast and starts nothing until
        // connectivity returns.
        assertEquals("网络不可用，请先连接网络！", lastToast());
        assertEquals(null, startedClass(splash));

        network(true);
        // The broadcast is sent twice on purpose: the splash screen must continue its start-up
        // only once, which the two startedClass calls below check.
        for (int i = 0; i < 2; i++) {
            splash.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
            idle();
        }
        click(DialogInterface.BUTTON_NEGATIVE); // optional permissions
        assertEquals(MainActivity.class.getName(), startedClass(splash));
        // startedClass already took the MainActivity intent, so null here proves the duplicate
        // broadcast caused no second start.
        assertEquals(null, startedClass(splash));
    }

    @Test
    public void agreementAndPermissionsAskedOnlyOnFirstStart() {
        SplashActivity first = Robolectric.buildActivity(SplashActivity.class).setup().get();
        click(DialogInterface.BUTTON_POSITIVE); // agreement
        click(DialogInterface.BUTTON_NEGATIVE); // optional permissions
        // Counts every dialog shown so far, so any dialog the second launch shows would raise the
        // count.
        int dialogs = ShadowDialog.getShownDialogs().size();

        // The second instance sees the agreement saved by the first one in this test and must go
        // to MainActivity without asking again.
        SplashActivity second = Robolectric.buildActivity(SplashActivity.class).setup().get();
        idle();
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
        assertEquals(MainActivity.class.getName(), startedClass(second));
    }

    @Test
    public void permissionModeOtherThanOneGoesStraightToMain() {
        server.setSwitch("permission_mode", 0);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        click(DialogInterface.BUTTON_POSITIVE); // agreement
        // Only the agreement dialog was ever shown, so with permission_mode 0 the permissions
        // dialog is skipped and the request stays pending.
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        assertEquals(MainActivity.class.getName(), startedClass(splash));
        assertTrue(TimeSettingHelper.isPermissionPending());
    }
}
