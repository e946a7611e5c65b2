package startup;

/** Records that the start-up chain (splash screen) has finished. */
public class StartupHelper {
    private static boolean splashFinished;

    public static void onSplashFinished() {
        splashFinished = true;
    }

    public static boolean isSplashFinished() {
        return splashFinished;
    }
}
