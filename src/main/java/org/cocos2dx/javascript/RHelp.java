/*
 * Hard-coded integer resource ids in a nested mipmap class.
 */
package org.cocos2dx.javascript;

public final class RHelp {

	public static final class mipmap {
		public static final int android_push = 0x7f020000;
		public static final int ic_launcher = 0x7f030001;
	}
}
