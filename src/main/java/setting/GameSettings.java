package setting;

import android.content.Context;
import android.content.SharedPreferences;

import com.draromex.education.App;

/** The game's settings (camera, recording, orientation, tilt thresholds), kept across restarts. */
public class GameSettings {
    private static SharedPreferences prefs() {
        return App.get().getSharedPreferences("caici", Context.MODE_PRIVATE);
    }

    public static boolean isCameraOn() {
        return prefs().getBoolean("game_camera", false);
    }

    public static void setCameraOn(boolean on) {
        prefs().edit().putBoolean("game_camera", on).apply();
    }

    public static boolean isRecordOn() {
        return prefs().getBoolean("game_record", false);
    }

    public static void setRecordOn(boolean on) {
        prefs().edit().putBoolean("game_record", on).apply();
    }

    public static boolean isPortrait() {
        return prefs().getBoolean("game_portrait", true);
    }

    public static void setPortrait(boolean portrait) {
        prefs().edit().putBoolean("game_portrait", portrait).apply();
    }

    public static int getValueX() {
        return prefs().getInt("game_value_x", 20);
    }

    public static void setValueX(int value) {
        prefs().edit().putInt("game_value_x", value).apply();
    }

    public static int getValueZ() {
        return prefs().getInt("game_value_z", 18);
    }

    public static void setValueZ(int value) {
        prefs().edit().putInt("game_value_z", value).apply();
    }
}
