/*
 * Hands every broadcast it receives, with its Context, straight to NotifyUtil.sendNotify and keeps
 * no state of its own.
 */
package org.cocos2dx.javascript;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Posts the game's notification that the Intent describes (title, content, ticker, from).
 */
public class NotifyReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		NotifyUtil.sendNotify(context, intent);
	}
}
