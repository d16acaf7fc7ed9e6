/*
 * Checks three pieces of app glue from the outside. First, NotifyReceiver broadcasts become tagged
 * notifications that AppActivity clears on resume. Second, CustomAlertDialog keeps its rules on
 * layout and buttons. Third, the Application callbacks reach a delegate, which is seen through its
 * log lines. Dialog views are found by resource name through find, and notifications are read back
 * by tag and NotifyUtil.NOTIFY_ID through Robolectric's shadow of NotificationManager.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.pritatix.sdk.view.CustomAlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

/** Notifications, the custom alert dialog and the application callbacks. */
@RunWith(RobolectricTestRunner.class)
public class GameGlueTest {
    /**
     * Resolves the id by name in the dialog's package at run time; getIdentifier gives 0 for a
     * name the resources lack, and then no view is found.
     */
    private static View find(AlertDialog dialog, String id) {
        return dialog.findViewById(dialog.getContext().getResources().getIdentifier(id, "id", dialog.getContext().getPackageName()));
    }

    @Test
    public void broadcastPostsTheNotificationAndResumeClearsIt() throws Exception {
        ActivityController<AppActivity> controller = AppHarness.launch();
        Context app = RuntimeEnvironment.getApplication();
        // The "from" extra becomes the notification tag, with "default" when it is absent; all
        // three share NOTIFY_ID, so only the tag keeps them apart.
        app.sendBroadcast(new Intent(app, NotifyReceiver.class).putExtra("title", "体力已满")
                .putExtra("content", "快回来战斗").putExtra("ticker", "提醒").putExtra("from", "market"));
        app.sendBroadcast(new Intent(app, NotifyReceiver.class).putExtra("title", "公告"));
        app.sendBroadcast(new Intent(app, NotifyReceiver.class).putExtra("title", "其他").putExtra("from", "guild"));
        // The broadcasts are delivered through the main looper, so it is idled before the manager
        // is read.
        AppHarness.idle();
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification market = shadowOf(manager).getNotification("market", NotifyUtil.NOTIFY_ID);
        assertEquals("体力已满", market.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("快回来战斗", market.extras.getString(Notification.EXTRA_TEXT));
        assertEquals("提醒", market.tickerText.toString());
        // Tapping the notification must open AppActivity.
        assertEquals(AppActivity.class.getName(), shadowOf(market.contentIntent).getSavedIntent().getComponent().getClassName());
        assertEquals("公告", shadowOf(manager).getNotification("default", NotifyUtil.NOTIFY_ID).extras.getString(Notification.EXTRA_TITLE));

        // Resume clears the "market" and "default" notifications but not other tags: the one left
        // afterwards is the "guild" one.
        controller.pause().resume();
        assertNull(shadowOf(manager).getNotification("market", NotifyUtil.NOTIFY_ID));
        assertNull(shadowOf(manager).getNotification("default", NotifyUtil.NOTIFY_ID));
        assertEquals(1, shadowOf(manager).getAllNotifications().size());
    }

    @Test
    public void alertDialogShowsTitleMessageAndBothButtons() throws Exception {
        AppActivity activity = AppHarness.launch().get();
        List<Integer> clicks = new ArrayList<>();
        DialogInterface.OnClickListener listener = (dialog, which) -> clicks.add(which);
        // The texts and listeners set on the builder are carried into the dialog that create()
        // returns.
        CustomAlertDialog builder = new CustomAlertDialog(activity);
        builder.setTitle("提示");
        builder.setMessage("确定要退出游戏吗？");
        builder.setNegativeButton("取消", listener);
        builder.setPositiveButton("退出", listener);
        AlertDialog dialog = builder.create();
        dialog.show();
        assertEquals("提示", ((TextView) find(dialog, "alertdialog_title_text")).getText().toString());
        assertEquals(View.VISIBLE, find(dialog, "alertdialog_title").getVisibility());
        assertEquals("确定要退出游戏吗？", ((TextView) find(dialog, "alertdialog_message")).getText().toString());
        // btn_padding is visible when both buttons are set.
        assertEquals(View.VISIBLE, find(dialog, "btn_padding").getVisibility());
        // A button click must call the listener with the matching BUTTON_ constant and also
        // dismiss the dialog.
        find(dialog, "btn_positive").performClick();
        assertEquals(List.of(DialogInterface.BUTTON_POSITIVE), clicks);
        assertTrue(!dialog.isShowing());
        // The same dialog can be shown again after the dismiss and still routes the negative
        // button.
        dialog.show();
        find(dialog, "btn_negative").performClick();
        assertEquals(List.of(DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_NEGATIVE), clicks);
        assertTrue(!dialog.isShowing());
    }

    @Test
    public void alertDialogWithoutButtonsGetsConfirmAndNegativeAloneHidesPositive() throws Exception {
        AppActivity activity = AppHarness.launch().get();
        CustomAlertDialog bare = new CustomAlertDialog(activity);
        bare.setMessage("网络异常");
        AlertDialog dialog = bare.create();
        dialog.show();
        // With no button set, create() still gives a positive button with the default text and
        // hides the negative one, so a message-only dialog can be closed.
        Button confirm = (Button) find(dialog, "btn_positive");
        assertEquals("确定", confirm.getText().toString());
        assertEquals(View.GONE, find(dialog, "btn_negative").getVisibility());
        // The click closes the dialog even though no listener was given.
        confirm.performClick();
        assertTrue(!dialog.isShowing());

        CustomAlertDialog negative = new CustomAlertDialog(activity);
        negative.setMessage("网络异常");
        // A null listener is accepted; a negative button alone hides the positive one instead of
        // adding the default.
        negative.setNegativeButton("关闭", null);
        AlertDialog second = negative.create();
        second.show();
        assertEquals(View.GONE, find(second, "btn_positive").getVisibility());
        assertEquals(View.VISIBLE, find(second, "btn_negative").getVisibility());
    }

    @Test
    public void applicationCallbacksReachTheDelegate() {
        // Robolectric has already created the application and called onCreate before the test body
        // runs, which is why that entry leads the expected log.
        Application app = RuntimeEnvironment.getApplication();
        app.onConfigurationChanged(new Configuration());
        app.onLowMemory();
        app.onTrimMemory(Application.TRIM_MEMORY_MODERATE);
        List<String> logged = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("SDKTools")) {
            logged.add(item.msg);
        }
        // The exact list also means each callback logs once, in call order, under the "SDKTools"
        // tag.
        assertEquals(List.of("ApplicationDelegate.onCreate", "ApplicationDelegate.onConfigurationChanged",
                "ApplicationDelegate.onLowMemory", "ApplicationDelegate.onTrimMemory"), logged);
    }
}
