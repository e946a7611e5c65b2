/*
 * Starts the test server, then stores its address in the "caici.server" system property before any
 * activity is built. It resolves the package's launcher activity, builds and resumes it, and runs
 * the main looper's queued work. It prints the server URL, the activity's simple name, then the
 * text of each visible TextView in the window and in the latest dialog if that dialog is showing.
 * The server is stopped in the finally block, even when launching or printing throws.
 */
package com.peltatra.caici;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import server.CaiciServer;

/**
 * The README's start command (not a test: its name keeps it out of `mvn test`). Starts the server
 * replacement on loopback, points the app at it, launches the app by the manifest's launcher intent
 * under Robolectric and prints what the screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {
    @Test
    @SuppressWarnings("unchecked")
    public void start() throws Exception {
        CaiciServer server = CaiciServer.start(0);
        // Set before the launcher activity is built, so the app sees the server's address when it
        // first runs.
        System.setProperty("caici.server", server.baseUrl());
        try {
            Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                    .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
            // The cast is unchecked because Class.forName returns Class<?>. The launcher class is
            // whatever the manifest names.
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
            Activity activity = Robolectric.buildActivity(cls, launch).setup().get();
            // Runs the work queued on the main looper during setup, so the printed views reflect
            // it.
            shadowOf(Looper.getMainLooper()).idle();
            System.out.println("== server: " + server.baseUrl());
            System.out.println("== screen: " + activity.getClass().getSimpleName());
            print(activity.getWindow().getDecorView(), "  ");
            // Only the latest dialog is printed, and only while it is showing.
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (dialog != null && dialog.isShowing()) {
                System.out.println("== dialog:");
                print(dialog.getWindow().getDecorView(), "  ");
            }
        } finally {
            server.stop();
        }
    }

    /**
     * Prints depth-first and skips a view that is not VISIBLE together with its whole subtree. The
     * indent is passed on unchanged, so every line gets the same prefix.
     */
    static void print(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(indent + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) print(group.getChildAt(i), indent);
        }
    }
}
