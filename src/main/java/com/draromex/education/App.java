package com.draromex.education;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

public class App extends Application {
    private static Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
    }

    /** The Application context, set in onCreate. */
    public static Context get() {
        return context;
    }

    /** The app's settings file, kept across restarts. */
    public static SharedPreferences prefs() {
        return context.getSharedPreferences("caici", Context.MODE_PRIVATE);
    }
}
