package com.peltatra.caici;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;

import androidx.appcompat.app.AlertDialog;

import com.draromex.education.activity.SplashActivity;
import com.draromex.education.activity.main.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import settings.TimeSettingHelper;

public class LaunchTest extends ServerTestBase {

    private static void click(int button) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((AlertDialog) dialog).getButton(button).performClick();
        idle();
    }

    @Test
    public void agreeRunsStartUpChainIntoMainActivity() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        click(DialogInterface.BUTTON_POSITIVE); // agreement
        assertTrue(TimeSettingHelper.isAgreed());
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
        click(DialogInterface.BUTTON_NEGATIVE); // OnDisagreeDialog: exit
        assertTrue(splash.isFinishing());
        assertFalse(TimeSettingHelper.isAgreed());
        assertEquals(null, shadowOf(splash).getNextStartedActivity());
    }
}
