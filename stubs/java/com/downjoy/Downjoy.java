/*
 * Stand-in for the Downjoy channel SDK (sign-in and billing), which can't be had here. Its dialogs
 * answer at once on the main thread: login 2000 with this device's account, exit 2000, and the
 * payment dialog unpaid (PAY_UNPAID) unless a test's own call sets payResult. Every call is
 * recorded in calls.
 */
package com.downjoy;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

public class Downjoy {
    public static final int PAY_UNPAID = 2001;
    /** What the dialogs answer; only tests change them. */
    public static int loginResult = 2000;
    public static int payResult = PAY_UNPAID;
    public static final List<String> calls = new ArrayList<>();

    private static Downjoy instance;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final String umid;
    private LogoutListener logoutListener;

    private Downjoy(String appId) {
        umid = appId + "-" + Integer.toHexString(UUID.randomUUID().hashCode());
    }

    public static synchronized Downjoy getInstance(Activity activity, String cpId, String appId,
            String serverSeqNum, String appKey, final InitListener listener) {
        if (instance == null) {
            instance = new Downjoy(appId);
            record("init", cpId, appId, serverSeqNum, appKey);
            instance.handler.post(new Runnable() {
                public void run() {
                    listener.onInitComplete();
                }
            });
        }
        return instance;
    }

    private static void record(Object... args) {
        synchronized (calls) {
            calls.add(Arrays.toString(args));
        }
    }

    private <T> void answer(final CallbackListener<T> listener, final int flag, final T data) {
        handler.post(new Runnable() {
            public void run() {
                listener.callback(flag, data);
            }
        });
    }

    public void showDownjoyIconAfterLogined(boolean show) {
        record("showIcon", show);
    }

    public void setInitLocation(int location) {
        record("initLocation", location);
    }

    public void setLogoutListener(LogoutListener listener) {
        logoutListener = listener;
    }

    public void openLoginDialog(Activity activity, CallbackListener<LoginInfo> listener) {
        record("login");
        answer(listener, loginResult, loginResult == 2000 ? new LoginInfo(umid, UUID.randomUUID().toString()) : null);
    }

    public void logout(Activity activity) {
        record("logout");
        handler.post(new Runnable() {
            public void run() {
                if (logoutListener != null) {
                    logoutListener.onLogoutSuccess();
                }
            }
        });
    }

    public void openPaymentDialog(Activity activity, float money, String productName, String body,
            String transNo, String serverName, String zoneId, String zoneName, String roleId,
            String roleName, CallbackListener<String> listener) {
        record("pay", money, productName, body, transNo, serverName, zoneId, zoneName, roleId, roleName);
        answer(listener, payResult, payResult == 2000 ? "paid " + transNo : "unpaid " + transNo);
    }

    public void openExitDialog(Activity activity, CallbackListener<String> listener) {
        record("exit");
        answer(listener, 2000, "exit");
    }

    /**
     * Only records the call: this stub opens no member-center dialog, while the SDK's method shows
     * one over the given activity.
     */
    public void openMemberCenterDialog(Activity activity) {
        record("memberCenter");
    }

    /**
     * Records the role data and always answers Boolean.TRUE on the main thread, whatever the
     * arguments, without sending anything anywhere, where the SDK submits them to its own service.
     */
    public void submitGameRoleData(String zoneId, String zoneName, String roleId, String roleName,
            String roleCTime, String roleLevelMTime, String roleLevel, final ResultListener listener) {
        record("roleData", zoneId, zoneName, roleId, roleName, roleCTime, roleLevelMTime, roleLevel);
        handler.post(new Runnable() {
            public void run() {
                listener.onResult(Boolean.TRUE);
            }
        });
    }

    public void resume(Activity activity) {
        record("resume");
    }

    public void pause() {
        record("pause");
    }

    public void destroy() {
        record("destroy");
        synchronized (Downjoy.class) {
            instance = null;
        }
    }
}
