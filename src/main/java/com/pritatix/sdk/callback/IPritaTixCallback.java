/*
 * The game's receiver. BaseService wraps it in a notifier so that CallBackService sees each result
 * first.
 */
package com.pritatix.sdk.callback;

/**
 * The game's side of every SDK result: each method gets the result as a JSON string.
 */
public interface IPritaTixCallback {
    void loginCallBack(String data);

    void loginOutCallBack(String data);

    void payCallBack(String data);

    void quitCallBack(String data);
}
