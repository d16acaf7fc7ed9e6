/*
 * Hosts a web page in a WebView for SDK screens, driven by intent extras. These are an optional
 * layout name (whose view with id "webview" is used), the url, a bridge class name, and user JSON.
 * The bridge class is built by reflection with this activity, the WebView and the parsed user, and
 * is exposed to page scripts as "jsObject". A progress dialog covers loading until the page
 * finishes. Load errors switch to a bundled error page, and SSL errors stop the load. Links to the
 * start URL's host stay inside the view, and the saved language is reapplied when configuration
 * changes.
 */
package com.pritatix.sdk.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.google.gson.Gson;
import com.pritatix.sdk.bean.UserBean;
import com.pritatix.sdk.channel.ConstantUtil;
import com.pritatix.sdk.object.BaseObject;
import com.pritatix.sdk.util.BaseUtil;
import com.pritatix.sdk.util.PhoneUtil;
import com.pritatix.sdk.util.PreferencesUtil;
import com.pritatix.sdk.util.ProgressUtil;
import com.pritatix.sdk.util.PropertiesUtil;
import com.pritatix.sdk.util.ResUtil;

import java.lang.reflect.Constructor;
import java.util.Locale;

public class SdkActivity extends Activity{
	private WebView mWebView = null;
	private ProgressDialog dialog = null;
	private UserBean mLoginUser = null;
	private String mHost = null;
	/** Called when the activity is first created. */
	@SuppressLint({"SetJavaScriptEnabled", "HandlerLeak"})
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Shown before the view exists; it is dismissed in onPageFinished or in onDestroy.
		dialog = ProgressDialog.show(this, null, ResUtil.getString(this, "lt_wait_page_load_msg"));
		String strScreen = PropertiesUtil.getPropertiesValue("screenOrientation");
		// "0" gives landscape; any other value, including a missing one, gives portrait.
		if("0".equals(strScreen)){
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
		} else{
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
		}
		setFinishOnTouchOutside(false);
		// The intent must carry extras, since bundle is dereferenced without a check.
		Bundle bundle = getIntent().getExtras();
		String layout = bundle.getString("layout");
		if(TextUtils.isEmpty(layout)){
			mWebView = new WebView(this);
			setContentView(mWebView);
		} else{
			// The named layout must contain a view with id "webview", which becomes mWebView.
			int viewId = ResUtil.getResId(this, "layout", layout);
			setContentView(viewId);
			mWebView = findViewById(ResUtil.getResId(this, "id", "webview"));
		}
		initWebView();
		String url = bundle.getString("url");
		// The host of the first URL is kept and compared with every later navigation.
		mHost = Uri.parse(url).getHost();
		String objectName = bundle.getString("objectName");
		String userInfo = bundle.getString("userInfo");
		try {
			// If the JSON does not parse, mLoginUser stays null and the bridge is built with null.
			mLoginUser = new Gson().fromJson(userInfo, UserBean.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// mLoginUser must already be parsed here, since the bridge constructor receives it. The
		// interface is added before loadUrl so the first page can reach jsObject.
		mWebView.addJavascriptInterface(getJsObjct(objectName), "jsObject");
		mWebView.loadUrl(url);
	}

	@SuppressLint("SetJavaScriptEnabled") 
	private void initWebView() {
		WebSettings webSettings = mWebView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		//关闭内置缩放控件
		webSettings.setBuiltInZoomControls(false);
		//关闭缩放支持
		webSettings.setSupportZoom(false);
		webSettings.setDisplayZoomControls(false);
		mWebView.setWebViewClient(new WebViewClient() {
			
			@Override
			public void onPageFinished(WebView view, String url) {
				// Runs for every finished page, including the error page.
				dialog.dismiss();
			}
			
			@Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                // The failing URL is kept in BaseObject.reloadUrl, because the view's own URL
                // becomes the error page.
                BaseObject.reloadUrl = failingUrl;
                view.loadUrl("file:///android_asset/html/error.html");
            }
			
			@Override
			public void onReceivedSslError(WebView view,
					SslErrorHandler handler, SslError error) {
				// The load is aborted instead of continued, and the user sees a toast.
				handler.cancel();
				Toast.makeText(SdkActivity.this, ResUtil.getString(SdkActivity.this, "lt_analyze_page_fail_msg"), Toast.LENGTH_LONG).show();
			}
			
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// jsObject stays with the page's own host; other sites open in the browser
				if (TextUtils.equals(mHost, Uri.parse(url).getHost())) {
					view.loadUrl(url);
				} else {
					startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
				}
				// Returning true stops the WebView from loading by itself; each branch above does
				// the navigation.
				return true;
			}
		});
		mWebView.setWebChromeClient(new WebChromeClient() {
			@Override
			public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
				BaseUtil.logDebugMsg(ConstantUtil.TAG, "mWebView WebChromeClient" + consoleMessage.message());
				return super.onConsoleMessage(consoleMessage);
			}
		});
	}

	private Object getJsObjct(String objectName){
		Object obj = null;
		try {
			// objectName must name a class with a public (Activity, WebView, UserBean)
			// constructor; any failure is swallowed and null is returned.
			Class<?> clazz = Class.forName(objectName);
			Constructor<?> constructor = clazz.getConstructor(Activity.class, WebView.class,UserBean.class);
			obj = constructor.newInstance(this, mWebView,mLoginUser);
		} catch (Exception e) {
		}
		return obj;
	}

	/**
	 * Public with a single View parameter, the signature an XML onClick handler needs.
	 */
	public void backBtnOnClick(View view){
		finish();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

	public WebView getWebView(){
		return mWebView;
	}
	
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	public void onDestroy() {
		// dialog is never null here, because onCreate assigns it first.
		if(dialog.isShowing()){
			dialog.dismiss();
		}
		ProgressUtil.dismissPayTip();
		if(mWebView != null){
			// The WebView is destroyed before super.onDestroy.
			mWebView.destroy();
		}
		super.onDestroy();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Reads the value PritatixCommon.savePreConfig stored; if it is missing or empty, the
        // locale is left unchanged.
        String language = PreferencesUtil.getPreferences(this,"preConfig","language");
        if(!TextUtils.isEmpty(language)){
            Locale myLocale = new Locale(language);
            PhoneUtil.setLanguage(this,myLocale);
        }
    }
}
