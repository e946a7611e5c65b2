package com.peltatra.caici;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.core.content.FileProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.Map;

import io.reactivex.android.plugins.RxAndroidPlugins;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;
import server.CaiciServer;
import session.UserSession;

/**
 * Runs the app against the server replacement on loopback. Rx work runs in line on the test thread,
 * so a request's reply has arrived when the call returns; {@link #idle()} runs what the main looper holds.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerTestBase {
    protected static CaiciServer server;

    @Before
    public void startServer() throws Exception {
        if (server == null) {
            server = CaiciServer.start(0);
        }
        System.setProperty("caici.server", server.baseUrl());
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
        RxJavaPlugins.setComputationSchedulerHandler(s -> Schedulers.trampoline());
        RxAndroidPlugins.setMainThreadSchedulerHandler(s -> Schedulers.trampoline());
        UserSession.clear();
        // FileProvider keeps each authority's roots in a static cache; each test has new data dirs
        ((Map<?, ?>) ReflectionHelpers.getStaticField(FileProvider.class, "sCache")).clear();
    }

    @After
    public void resetRx() {
        RxJavaPlugins.reset();
        RxAndroidPlugins.reset();
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static String lastToast() {
        return ShadowToast.getTextOfLatestToast();
    }
}
