package com.torsatro.qcfx.micro;

import android.app.Application;
import android.content.Context;

/**
 * The app's Application: keeps its context and starts Utils.
 */
public class BaseApplication extends Application {

    private static Context sContext;

    public static Context getContext() {
        return sContext;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        sContext = getApplicationContext();
        Utils.init(this);
    }
}
