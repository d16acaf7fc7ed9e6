/*
 * Base for every service. It registers itself as an Observer at construction, keeps the Activity
 * given by initSDK, and gives default behaviour for the IChannelService calls. notifier wraps a
 * game callback so that each result goes first to CallBackService and then to the game, and it
 * remembers the last login result for activate. toJson turns a result Bundle into the JSON string
 * the game receives. initSDK must run before any call that uses mActivity.
 */
package com.pritatix.sdk.channel.base;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.pritatix.sdk.activity.SdkActivity;
import com.pritatix.sdk.callback.CallBackService;
import com.pritatix.sdk.callback.IPritaTixCallback;
import com.pritatix.sdk.channel.ChannelConstant;
import com.pritatix.sdk.util.PropertiesUtil;
import com.pritatix.sdk.util.SdkConfigUtil;

import org.json.JSONObject;

import java.util.Observable;
import java.util.Observer;

/**
 * What every service shares. The services observe PritatixCommon, which notifies them once the
 * SDK config is ready.
 */
public abstract class BaseService implements IChannelService, Observer {
    protected Activity mActivity;
    protected CallBackService mCallBackService;
    /**
     * The last login result that passed through one of this service's notifiers. It is null until
     * one arrives, and is sent to the activation page as userInfo.
     */
    private String mLoginResult;

    public BaseService(Observable observable, CallBackService callBackService) {
        // From here on, the observable holds a reference to this service.
        observable.addObserver(this);
        mCallBackService = callBackService;
    }

    public void initSDK(Activity activity) {
        mActivity = activity;
    }

    /**
     * The default ignores the name; ChannelService overrides this to pick its current channel.
     */
    public void setChannel(String channel) {
    }

    @Override
    public void update(Observable observable, Object data) {
    }

    /**
     * Wraps the game's callback so that each result reaches the CallBackService first.
     */
    protected IPritaTixCallback notifier(final IPritaTixCallback callback) {
        return new IPritaTixCallback() {
            @Override
            public void loginCallBack(String data) {
                // Stored before any hook runs, so activate sees it even if a hook throws.
                mLoginResult = data;
                // For every result type, the SDK hook runs before the game's callback.
                mCallBackService.loginCallBack(data, callback);
                callback.loginCallBack(data);
            }

            @Override
            public void loginOutCallBack(String data) {
                mCallBackService.logoutCallBack(data, callback);
                callback.loginOutCallBack(data);
            }

            @Override
            public void payCallBack(String data) {
                mCallBackService.payCallBack(data, callback);
                callback.payCallBack(data);
            }

            @Override
            public void quitCallBack(String data) {
                mCallBackService.quitCallBack(data, callback);
                callback.quitCallBack(data);
            }
        };
    }

    /**
     * A result as the game gets it: a JSON object of the Bundle's keys.
     */
    public static String toJson(Bundle data) {
        JSONObject obj = new JSONObject();
        try {
            for (String key : data.keySet()) {
                // Values go in as Bundle.get returns them. For example, status "1" and memo "ok"
                // give {"status":"1","memo":"ok"}. If a put fails, the keys added so far are
                // returned.
                obj.put(key, data.get(key));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return obj.toString();
    }

    @Override
    public String getPropertiesValue(String key) {
        return PropertiesUtil.getPropertiesValue(key);
    }

    @Override
    public void activate(IPritaTixCallback callback) {
        // Opens SdkActivity on the activation page under the login URL, names BaseObject as the
        // page's script object, and attaches the last login result. The callback is not used.
        Intent intent = new Intent(mActivity, SdkActivity.class);
        intent.putExtra("url", SdkConfigUtil.getSdkConfig().getLoginUrl() + "/" + ChannelConstant.PAGE_URL_ACTIVATION);
        intent.putExtra("objectName", "com.pritatix.sdk.object.BaseObject");
        intent.putExtra("userInfo", mLoginResult);
        mActivity.startActivity(intent);
    }

    @Override
    public void qqLogin(IPritaTixCallback callback) {
        // Both social logins fall back to the service's normal login.
        login(callback);
    }

    @Override
    public void wxLogin(IPritaTixCallback callback) {
        login(callback);
    }

    @Override
    public void quit(IPritaTixCallback callback) {
        // The default quit reports success at once through the notifier.
        Bundle data = new Bundle();
        data.putString("status", "1");
        notifier(callback).quitCallBack(toJson(data));
    }

    @Override
    public void accountCenter(IPritaTixCallback callback) {
    }

    @Override
    public void loginReport(String data, IPritaTixCallback callback) {
    }

    @Override
    public void createRoleReport(String data, IPritaTixCallback callback) {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data, IPritaTixCallback callback) {
    }

    @Override
    public void onNewIntent(IPritaTixCallback callback, Intent intent) {
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onRestart() {
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onStop() {
    }

    @Override
    public void onDestroy() {
    }

    @Override
    public void destroy() {
    }
}
