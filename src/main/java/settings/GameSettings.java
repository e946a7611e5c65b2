/*
 * Reads and writes the game options in the shared preferences returned by App.prefs(). Camera and
 * recording default to off, portrait defaults to on, and the two integers default to 20 for X and
 * 18 for Z. Each getter supplies its own default, so a key that was never saved reads as that
 * value. Each setter writes one key and uses apply(), so later reads see the new value at once
 * while the disk write finishes in the background.
 */
package settings;

import com.draromex.education.App;

/** The game's settings (camera, recording, orientation, tilt thresholds), kept across restarts. */
public class GameSettings {
    public static boolean isCameraOn() {
        return App.prefs().getBoolean("game_camera", false);
    }

    public static void setCameraOn(boolean on) {
        App.prefs().edit().putBoolean("game_camera", on).apply();
    }

    public static boolean isRecordOn() {
        return App.prefs().getBoolean("game_record", false);
    }

    public static void setRecordOn(boolean on) {
        App.prefs().edit().putBoolean("game_record", on).apply();
    }

    public static boolean isPortrait() {
        return App.prefs().getBoolean("game_portrait", true);
    }

    public static void setPortrait(boolean portrait) {
        App.prefs().edit().putBoolean("game_portrait", portrait).apply();
    }

    public static int getValueX() {
        return App.prefs().getInt("game_value_x", 20);
    }

    public static void setValueX(int value) {
        App.prefs().edit().putInt("game_value_x", value).apply();
    }

    public static int getValueZ() {
        return App.prefs().getInt("game_value_z", 18);
    }

    public static void setValueZ(int value) {
        App.prefs().edit().putInt("game_value_z", value).apply();
    }
}
