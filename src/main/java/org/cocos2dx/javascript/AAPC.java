/*
 * Static slot for the running Activity, set in AppActivity.onCreate and null until then.
 */
package org.cocos2dx.javascript;

import android.app.Activity;

/**
 * The running AppActivity, for the parts that need a Context.
 */
public class AAPC {
	public static Activity activity = null;
}
