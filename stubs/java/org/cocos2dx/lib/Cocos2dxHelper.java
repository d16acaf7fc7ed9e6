/* Stand-in for the Cocos engine: its GL thread is one plain worker thread here. */
package org.cocos2dx.lib;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class Cocos2dxHelper {
    private static final ExecutorService glThread = Executors.newSingleThreadExecutor();

    public static void runOnGLThread(Runnable runnable) {
        glThread.execute(runnable);
    }
}
