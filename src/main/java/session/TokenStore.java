/*
 * Keeps the token in the app's shared preferences; null is stored as an empty string, and getToken
 * returns an empty string when none is set.
 */
package session;

import com.draromex.education.App;

/** The sign-in token, kept across restarts. */
public class TokenStore {
    private static final String KEY_TOKEN = "token";

    public static void setToken(String token) {
        App.prefs().edit().putString(KEY_TOKEN, token == null ? "" : token).apply();
    }

    public static String getToken() {
        return App.prefs().getString(KEY_TOKEN, "");
    }
}
