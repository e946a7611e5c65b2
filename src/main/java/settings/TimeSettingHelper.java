/*
 * Keeps three values in App.prefs(): the play time (default 60), whether the user agreed (default
 * false), and whether a permission request is pending. The pending flag defaults to true, so a
 * fresh install counts as pending until setPermissionPending(false) is called. Getters and setters
 * share the key constants, so changing a constant changes which stored value both sides use.
 */
package settings;

import com.draromex.education.App;

/** Settings kept across restarts: the chosen play time, the agreement, the permission request. */
public class TimeSettingHelper {
    private static final String KEY_TIME = "time";
    private static final String KEY_AGREED = "agreed";
    private static final String KEY_PERMISSION_PENDING = "permission_pending";

    public static int getTime() {
        return App.prefs().getInt(KEY_TIME, 60);
    }

    public static void save(int time) {
        App.prefs().edit().putInt(KEY_TIME, time).apply();
    }

    public static boolean isAgreed() {
        return App.prefs().getBoolean(KEY_AGREED, false);
    }

    public static void setAgreed(boolean agreed) {
        App.prefs().edit().putBoolean(KEY_AGREED, agreed).apply();
    }

    public static boolean isPermissionPending() {
        return App.prefs().getBoolean(KEY_PERMISSION_PENDING, true);
    }

    public static void setPermissionPending(boolean pending) {
        App.prefs().edit().putBoolean(KEY_PERMISSION_PENDING, pending).apply();
    }
}
