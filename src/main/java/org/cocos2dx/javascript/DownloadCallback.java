/*
 * Delivers a download's outcome as a string, through onSuccess or onFailure.
 */
package org.cocos2dx.javascript;

public interface DownloadCallback {
	void onSuccess(String content);

	void onFailure(String content);
}
