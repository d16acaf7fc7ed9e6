/*
 * AppActivity puts itself in AAPC.activity before starting the SDK, so code reached from initSDK
 * can already find it. It then passes every lifecycle callback, activity result and new Intent on
 * to the MPritatixSDK singleton, each after the framework's own handling.
 */
package org.cocos2dx.javascript;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * The game's Activity (the Cocos engine draws here in the game). It starts the SDK and hands its
 * lifecycle on to MPritatixSDK.
 */
public class AppActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AAPC.activity = this;
		MPritatixSDK.getInstance().initSDK(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Each return to the foreground clears the game's notifications first and only then tells
		// the SDK.
		NotifyUtil.cancleAllNotify(this);
		MPritatixSDK.getInstance().onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		MPritatixSDK.getInstance().onPause();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		MPritatixSDK.getInstance().onRestart();
	}

	@Override
	protected void onStop() {
		super.onStop();
		MPritatixSDK.getInstance().onStop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		MPritatixSDK.getInstance().onDestory();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		MPritatixSDK.getInstance().onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		MPritatixSDK.getInstance().onNewIntent(intent);
	}
}
