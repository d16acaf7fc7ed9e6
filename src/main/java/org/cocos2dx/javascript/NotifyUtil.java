/*
 * Posts and clears status-bar notifications that all share id 666 and differ only by tag. Each tag
 * therefore holds at most one notification, and a new post under the same tag replaces the old
 * one. sendNotify posts under the tag given by the "from" extra, and cancleAllNotify removes the
 * five tags declared here. A notification posted under any other "from" value is not removed by
 * cancleAllNotify.
 */
package org.cocos2dx.javascript;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;

import com.pritatix.sdk.dl.R;

public class NotifyUtil {
	
	public static final String PUB = "pub"; 
	
	public static final String MARKET = "market"; 
	
	public static final String MANOR = "manor"; 
	
	public static final String MOP = "mop"; 
	
	public static final String DEFAULT = "default";
	
	/**
	 * The same id is used for every tag, so the tag alone tells notifications apart.
	 */
	public static final int NOTIFY_ID = 666;

	/**
	 * Cancelling a tag that has nothing posted has no effect, so this can be called at any time.
	 */
	public static void cancleAllNotify(Context ctx) {
		NotificationManager manager = (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);
		manager.cancel(DEFAULT, NOTIFY_ID);
		manager.cancel(PUB, NOTIFY_ID);
		manager.cancel(MARKET, NOTIFY_ID);
		manager.cancel(MANOR, NOTIFY_ID);
		manager.cancel(MOP, NOTIFY_ID);
	}

	@SuppressWarnings("deprecation")
	public static void sendNotify(Context ctx, Intent data) {
		//获取通知管理器的实例
		NotificationManager manager = (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);
		
		// A missing extra becomes "", except "from", which falls back to the DEFAULT tag.
		String content = data.getStringExtra("content") == null ? "" : data.getStringExtra("content");
		String from = data.getStringExtra("from") == null ? DEFAULT : data.getStringExtra("from");
		String title = data.getStringExtra("title") == null ? "" : data.getStringExtra("title");
		String ticker = data.getStringExtra("ticker") == null ? "" : data.getStringExtra("ticker");
		
		//第二个参数表示工作请求代码，唯一确定一个Intent 第四个参数用于确定操作系统应该如何处理Intent 
		PendingIntent pendingIntent = PendingIntent.getActivity(ctx, 1, new Intent(ctx, AppActivity.class), PendingIntent.FLAG_UPDATE_CURRENT);
		Notification.Builder builder = new Notification.Builder(ctx);
		//标题
		builder.setContentTitle(title);
		//描述
		builder.setContentText(content);
		//通知显示时的文字
		builder.setTicker(ticker);
		//设置为true当点击通知时在通知栏移除
		builder.setAutoCancel(true);
		// The launcher bitmap is decoded from resources again on every call.
		builder.setLargeIcon(BitmapFactory.decodeResource(ctx.getResources(),R.mipmap.ic_launcher));
		builder.setSmallIcon(R.drawable.dcn_action_bar_bg);
		builder.setWhen(System.currentTimeMillis());
		builder.setContentIntent(pendingIntent);
		// getNotification is the deprecated form of build(), which is why the method suppresses
		// deprecation warnings.
		Notification notification = builder.getNotification();
		// Posting with the same tag and NOTIFY_ID replaces any earlier notification that has this
		// tag.
		manager.notify(from, NOTIFY_ID, notification);
	}
}
