/*
 * BaseService.notifier calls these hooks with each result string and the game's callback, before
 * that callback runs. PritatixService calls registerCallBack when a login message marks a new
 * registration.
 */
package com.pritatix.sdk.callback;

/**
 * The SDK's own side of every result, told before the game's callback.
 */
public interface CallBackService {
    void registerCallBack(String dataStr, IPritaTixCallback callBack);

    void loginCallBack(String dataStr, IPritaTixCallback callBack);

    void logoutCallBack(String resutlDate, IPritaTixCallback callback);

    void payCallBack(String dataStr, IPritaTixCallback callBack);

    void cancelCallBack(String resutlDate, IPritaTixCallback callback);

    void quitCallBack(String resutlDate, IPritaTixCallback callback);
}
