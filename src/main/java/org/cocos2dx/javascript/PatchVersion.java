/*
 * Holds a fixed package name, APK version code 2 and patch version code 1, exposed only through
 * static getters and never changed.
 */
package org.cocos2dx.javascript;

public class PatchVersion {
	private final static String packageName = "com.taojin.dungeon2";
	private final static int apkVersionCode = 2;
	private final static int patchVersionCode = 1;
	
	
	public static String getPackageName() {
		return packageName;
	}
	public static int getApkVersionCode() {
		return apkVersionCode;
	}
	public static int getPatchVersionCode() {
		return patchVersionCode;
	}
}
