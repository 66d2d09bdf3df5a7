package com.mivorio.dev762306.app1038280;

import android.app.Application;

/**
 * The application. Gives code without a context of its own the running instance.
 */
public class MivorioApplication extends Application {
    private static MivorioApplication instance;

    public static MivorioApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }
}
