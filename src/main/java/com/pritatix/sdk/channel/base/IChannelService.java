/*
 * Lists every operation a service offers the SDK: the login variants, account and payment actions,
 * reports, a properties lookup and the Activity lifecycle hooks. Results reach the game through
 * the IPritaTixCallback passed in. BaseService gives defaults, so a service overrides only what it
 * supports.
 */
package com.pritatix.sdk.channel.base;

import android.content.Intent;

import com.pritatix.sdk.callback.IPritaTixCallback;

public interface IChannelService {
    void login(IPritaTixCallback callback);

    void qqLogin(IPritaTixCallback callback);

    void wxLogin(IPritaTixCallback callback);

    void logout(IPritaTixCallback callback);

    void accountCenter(IPritaTixCallback callback);

    void quit(IPritaTixCallback callback);

    void activate(IPritaTixCallback callback);

    void pay(String data, IPritaTixCallback callback);

    void loginReport(String data, IPritaTixCallback callback);

    void createRoleReport(String data, IPritaTixCallback callback);

    String getPropertiesValue(String key);

    void onActivityResult(int requestCode, int resultCode, Intent data, IPritaTixCallback callback);

    void onNewIntent(IPritaTixCallback callback, Intent intent);

    void onPause();

    void onRestart();

    void onResume();

    void onStop();

    void onDestroy();

    void destroy();
}
