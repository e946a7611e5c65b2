package session;

import android.content.Context;
import android.content.SharedPreferences;

import com.draromex.education.App;

/** The sign-in token, kept across restarts. */
public class TokenStore {
    private static final String KEY_TOKEN = "token";

    private static SharedPreferences prefs() {
        return App.get().getSharedPreferences("caici", Context.MODE_PRIVATE);
    }

    public static void setToken(String token) {
        prefs().edit().putString(KEY_TOKEN, token == null ? "" : token).apply();
    }

    public static String getToken() {
        return prefs().getString(KEY_TOKEN, "");
    }
}
