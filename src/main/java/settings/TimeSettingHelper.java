package settings;

import android.content.Context;
import android.content.SharedPreferences;

import com.draromex.education.App;

/** Settings kept across restarts: the chosen play time, the agreement, the permission request. */
public class TimeSettingHelper {
    private static final String KEY_TIME = "time";
    private static final String KEY_AGREED = "agreed";
    private static final String KEY_PERMISSION_PENDING = "permission_pending";

    private static SharedPreferences prefs() {
        return App.get().getSharedPreferences("caici", Context.MODE_PRIVATE);
    }

    public static int getTime() {
        return prefs().getInt(KEY_TIME, 60);
    }

    public static void save(int time) {
        prefs().edit().putInt(KEY_TIME, time).apply();
    }

    public static boolean isAgreed() {
        return prefs().getBoolean(KEY_AGREED, false);
    }

    public static void setAgreed(boolean agreed) {
        prefs().edit().putBoolean(KEY_AGREED, agreed).apply();
    }

    public static boolean isPermissionPending() {
        return prefs().getBoolean(KEY_PERMISSION_PENDING, true);
    }

    public static void setPermissionPending(boolean pending) {
        prefs().edit().putBoolean(KEY_PERMISSION_PENDING, pending).apply();
    }
}
