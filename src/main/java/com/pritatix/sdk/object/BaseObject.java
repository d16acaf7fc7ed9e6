/*
 * Bridge object for the page in SdkActivity, with two methods callable from JavaScript. reload
 * loads reloadUrl again, and close finishes the Activity.
 */
package com.pritatix.sdk.object;

import android.app.Activity;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.pritatix.sdk.bean.UserBean;

/**
 * SdkActivity页面中的jsObject
 */
public class BaseObject {
	// 加载失败的页面，error.html重新加载它
	public static String reloadUrl = null;
	protected Activity mActivity;
	protected WebView mWebView;
	protected UserBean mUser;

	public BaseObject(Activity activity, WebView webView, UserBean user) {
		mActivity = activity;
		mWebView = webView;
		mUser = user;
	}

	@JavascriptInterface
	public void reload() {
		// JavaScript calls arrive on a WebView background thread, so the load is posted to the UI
		// thread.
		mActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				mWebView.loadUrl(reloadUrl);
			}
		});
	}

	@JavascriptInterface
	public void close() {
		mActivity.finish();
	}
}
