/*
 * Starts the SDK for the game activity and tells observers when configuration is ready. initSDk
 * stores the activity, asks SdkConfigUtil to configure through sdkConfigHandler, saves the device
 * language, and starts a patch check when the HotFix property is "ON". The config handler acts on
 * message codes: 1 initializes PlugManager and notifies observers, 2 shows a blocking dialog that
 * ends the process, and any other code retries configuration. The patch handler chains check,
 * download and apply. PritatixSDK passes one instance to each channel service as both its
 * Observable and its CallBackService; register, login and pay forward their data string to
 * PlugManager.
 */
package com.pritatix.sdk;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.os.Process;

import com.pritatix.sdk.callback.CallBackService;
import com.pritatix.sdk.callback.IPritaTixCallback;
import com.pritatix.sdk.plug.PlugManager;
import com.pritatix.sdk.util.HotFixUtil;
import com.pritatix.sdk.util.PhoneUtil;
import com.pritatix.sdk.util.PreferencesUtil;
import com.pritatix.sdk.util.ProgressUtil;
import com.pritatix.sdk.util.PropertiesUtil;
import com.pritatix.sdk.util.ResUtil;
import com.pritatix.sdk.util.SdkConfigUtil;

import java.util.Observable;

public class PritatixCommon extends Observable implements CallBackService{

    private Activity mActivity;

    /**
     * 初始化SDK
     * @param activity 游戏Activity
     */
    public void initSDk(Activity activity) {
        // Must be set first, because both handlers and savePreConfig read mActivity.
        mActivity = activity;
        //SDK配置
        SdkConfigUtil.configSdk(sdkConfigHandler);
        //保存语言配置
        savePreConfig();
        //设置后台是否走热更新流程，ON为走热更新流程，OFF为不走热更新流程
        String hotFix = PropertiesUtil.getPropertiesValue("HotFix");
        // A missing property yields null, and any value other than exactly "ON" skips the patch
        // flow.
        if("ON".equals(hotFix)){
            //热更新
            HotFixUtil.checkPatchInfo(activity, hotFixHandler);
        }
    }

    /**
     * The no-argument Handler binds to the looper of the thread that constructs this object, so
     * messages from SdkConfigUtil run on that thread.
     */
    @SuppressLint("HandlerLeak")
    private Handler sdkConfigHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    ProgressUtil.dismiss();
                    //SDK初始化
                    onConfigSDK();
                    break;
                case 2:
                    ProgressUtil.dismiss();
                    // The dialog cannot be cancelled, so its confirm button, which kills the
                    // process, is the only way out.
                    new AlertDialog.Builder(mActivity).setTitle(ResUtil.getString(mActivity,"lt_package_abnormal_text")).setMessage(ResUtil.getString(mActivity,"lt_package_abnormal_msg"))
                            .setCancelable(false)
                            .setPositiveButton(ResUtil.getString(mActivity,"lt_confirm_text"), new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    Process.killProcess(Process.myPid());
                                }
                            }).show();
                    break;
                default:
                    // Configuration is requested again and a wait message shown; this repeats with
                    // no limit until code 1 or 2 arrives.
                    SdkConfigUtil.configSdk(sdkConfigHandler);
                    String strMsg = ResUtil.getString(mActivity,"lt_wait_data_load_msg");
                    ProgressUtil.show(mActivity, ProgressUtil.TOP, strMsg, null);
                    break;

            }
        }
    };

    /**
     * Always returns true; observers are notified only after PlugManager is initialized.
     */
    public boolean onConfigSDK(){
    	PlugManager.getInstance().init(mActivity);
        // Observable.notifyObservers does nothing unless setChanged was called first.
        setChanged();
        notifyObservers();
        return true;
    }


    public void savePreConfig(){
        String language = PhoneUtil.getLanguage(mActivity);
        PreferencesUtil.savePreferences(mActivity,"preConfig","language",language);
    }

    private Handler hotFixHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case HotFixUtil.STATE_CHECK_COMPLETELY:
                    // Passing this handler sends download completion back here as
                    // STATE_DOWNLOAD_COMPLETELY, which then applies the patch.
                    HotFixUtil.getPatch(this);
                    break;
                case HotFixUtil.STATE_DOWNLOAD_COMPLETELY:
                    HotFixUtil.applyPatch(mActivity);
                    break;
            }
        }

    };

    @Override
    public void registerCallBack(String dataStr, IPritaTixCallback callBack) {
        // The callBack argument is not used; only dataStr reaches PlugManager, as in login and
        // pay.
        PlugManager.getInstance().register(dataStr);
    }

    @Override
    public void loginCallBack(String dataStr, IPritaTixCallback callBack) {
        PlugManager.getInstance().login(dataStr);
    }

    /**
     * Logout, cancel and quit take no action here.
     */
    @Override
    public void logoutCallBack(String resutlDate, IPritaTixCallback callback) {
    }

    @Override
    public void payCallBack(String dataStr, IPritaTixCallback callBack) {
        PlugManager.getInstance().pay(dataStr);
    }

    @Override
    public void cancelCallBack(String resutlDate, IPritaTixCallback callback) {
    }

    @Override
    public void quitCallBack(String resutlDate, IPritaTixCallback callback) {
    }
}
