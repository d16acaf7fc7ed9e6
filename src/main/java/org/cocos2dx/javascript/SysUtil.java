/*
 * Schedules a Runnable either on the Android main thread, by posting it to the main Looper so it
 * runs later, or on the Cocos GL thread through Cocos2dxHelper.
 */
package org.cocos2dx.javascript;

import android.os.Handler;
import android.os.Looper;

import org.cocos2dx.lib.Cocos2dxHelper;

public class SysUtil {
	public static void runOnMainThread(Runnable runnable) {
		new Handler(Looper.getMainLooper()).post(runnable);
	}

	public static void runOnGLThread(Runnable runnable) {
		Cocos2dxHelper.runOnGLThread(runnable);
	}
}
