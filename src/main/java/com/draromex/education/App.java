package com.draromex.education;

import android.app.Application;
import android.content.Context;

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
}
