/*
 * Receives application lifecycle callbacks on one shared object, and each handler only writes an
 * info log line under the tag SDKTools.
 */
package org.cocos2dx.javascript;

import android.app.Application;
import android.content.res.Configuration;
import android.util.Log;

public class ApplicationDelegate {

    private static ApplicationDelegate instance;

    private ApplicationDelegate() {

    }

    /**
     * Creates the instance on the first call and returns that same one on later calls.
     */
    public static ApplicationDelegate getInstance() {
        if (instance == null) {
            instance = new ApplicationDelegate();
        }
        return instance;
    }

    public void log(String msg) {
        Log.i("SDKTools", msg);
    }

    public void onConfigurationChanged(Configuration newConfig) {
        log("ApplicationDelegate.onConfigurationChanged");
    }

    public void onCreate(Application application) {
        log("ApplicationDelegate.onCreate");
    }

    public void onLowMemory() {
        log("ApplicationDelegate.onLowMemory");
    }

    public void onTerminate() {
        log("ApplicationDelegate.onTerminate");
    }

    /**
     * The trim level is received but not included in the log line.
     */
    public void onTrimMemory(int level) {
        log("ApplicationDelegate.onTrimMemory");
    }
}
