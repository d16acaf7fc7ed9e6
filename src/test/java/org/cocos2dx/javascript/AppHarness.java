/*
 * launch uses reflection to reset state that one JVM would carry between tests: the loaded
 * properties, PritatixSDK's services and instance, the Downjoy singleton with its recorded calls
 * and scripted results, and the bridge's record of evaluated script. It then sets up AppActivity
 * and drains the main looper. Later, script takes a recorded call out of that record and returns
 * its one string argument.
 */
package org.cocos2dx.javascript;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.downjoy.Downjoy;
import com.pritatix.sdk.PritatixSDK;
import com.pritatix.sdk.util.PropertiesUtil;
import com.pritatix.standin.StandInServer;

import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Properties;

/**
 * Launches the game as a new process would (the SDK's statics cleared), with the stand-in server
 * up, and reads back what the game's script received.
 */
public class AppHarness {
    public static ActivityController<AppActivity> launch() throws Exception {
        StandInServer.start();
        // The final Properties is emptied in place, so no setting changed by an earlier test
        // survives.
        properties().clear();
        clear(PritatixSDK.class, "mPritatixService", "mChannelService", "_instance");
        clear(Downjoy.class, "instance");
        Downjoy.calls.clear();
        // Every launch starts with a login result of 2000 and an unpaid payment.
        Downjoy.loginResult = 2000;
        Downjoy.payResult = Downjoy.PAY_UNPAID;
        // Cleared under the list's own lock, the one script takes while it searches.
        synchronized (Cocos2dxJavascriptJavaBridge.evaluated) {
            Cocos2dxJavascriptJavaBridge.evaluated.clear();
        }
        // setup runs create, start, postCreate, resume and visible, so onCreate starts the SDK and
        // onResume runs before the looper is drained.
        ActivityController<AppActivity> controller = Robolectric.buildActivity(AppActivity.class).setup();
        idle();
        return controller;
    }

    /** The loaded sdkConfig.properties, for a test to change a setting after launch. */
    public static Properties properties() throws Exception {
        Field field = PropertiesUtil.class.getDeclaredField("mProperties");
        field.setAccessible(true);
        return (Properties) field.get(null);
    }

    public static void clear(Class<?> owner, String... fields) throws Exception {
        for (String name : fields) {
            Field field = owner.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, null);
        }
    }

    public static void idle() {
        // Runs the main-looper tasks that are due now; delayed ones stay queued.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits up to 10 s for the script function of that name and returns its data. */
    public static String script(String name) throws Exception {
        List<String> evaluated = Cocos2dxJavascriptJavaBridge.evaluated;
        for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end; Thread.sleep(20)) {
            idle();
            synchronized (evaluated) {
                for (String line : evaluated) {
                    if (line.startsWith(name + "(")) {
                        // A match is removed so that the next call to script waits for a newer
                        // one. The text between name( and ) is a JSON string literal, read by
                        // wrapping it as a one-element array: cb("a\"b") gives a"b.
                        evaluated.remove(line);
                        return new JSONArray("[" + line.substring(name.length() + 1, line.length() - 1) + "]").getString(0);
                    }
                }
            }
        }
        throw new AssertionError("the script got no " + name + ": " + evaluated);
    }

    public static JSONObject scriptJson(String name) throws Exception {
        return new JSONObject(script(name));
    }
}
