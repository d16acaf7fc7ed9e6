/*
 * Passes data from Java to the game's script by evaluating a function call through the Cocos
 * bridge.
 */
package org.cocos2dx.javascript;

import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.json.JSONObject;

public class SDKAdapter {
	/**
	 * Calls the script function of that name with data as its one string argument. Runs on the GL
	 * thread.
	 */
	public static void nativeChannelCallback(String name, String data) {
		// JSONObject.quote turns the data into a quoted, escaped string literal: for name cb and
		// data a"b the text evaluated is cb("a\"b").
		Cocos2dxJavascriptJavaBridge.evalString(name + "(" + JSONObject.quote(data) + ")");
	}
}
