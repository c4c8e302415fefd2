/*
 * Polls the server for new messages, reschedules itself every 300 seconds through AlarmManager,
 * and shows a notification for the first message returned. Each start reads the user's last begin
 * time from the preferences file "push"+userId and sends a query whose reply arrives in onResult.
 * onResult stores the server's begin value as the next start time. When the reply carries
 * resultCode 1002, the service logs in again with the stored credentials, and
 * LoginResponseListener restarts the query. isPolling is a static flag set both here and by that
 * listener.
 */
package com.syravel.android.app.service;

import app.util2.RequestTask;
import app.util2.ResultParser;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.TaskStackBuilder;
import android.text.TextUtils;
import android.util.Log;

import com.ab.http.AbHttpUtil;
import com.google.gson.Gson;
import com.syravel.android.app.MyApplication;
import com.syravel.android.app.R;
import com.syravel.android.app.activity.MainGroupActivity;
import com.syravel.android.app.bean.MessageBean;
import com.syravel.android.app.bean.ResponseBean;
import com.syravel.android.app.bean.UserInfoBean;

import java.net.URLEncoder;
import java.util.Calendar;

import org.json.JSONObject;

/**
 * 新消息提醒服务，用于轮询
 * 
 */
public class NewMessageService extends Service implements RequestTask.ResultCallback {

	public static final int NOTIFICATION_ID = 999;

	/**服务是否运行*/
	public static boolean isPolling = false;

	@Override
	public int onStartCommand(final Intent intent, int flags, int startId) {
		Log.i("NewMessageSerivice","start");
		try {
			final String userId = MyApplication.getLoginUserId();
			if (!(TextUtils.isEmpty(userId))) {
				isPolling = true;
				final String pref = "push" + userId;
				SharedPreferences sp = getSharedPreferences(pref, MODE_PRIVATE);
				// 上次保存的查询起始时间
				long beginTime = sp.getLong("time", 0);
				// Runs asynchronously; the reply comes to onResult because this service is passed
				// as the callback.
				new RequestTask(
						String.format(
								"http://api.host.example:80/mtp/queryNewMessageList.htm?beginTime=%s",
								beginTime), this).execute();
			}
			// The alarm is set even when no user is logged in, so the service keeps waking until
			// the receiver cancels it.
			AlarmManager manger = (AlarmManager) getSystemService(ALARM_SERVICE);
			// 300秒后再次轮询
			Intent in = new Intent(getApplicationContext(), NewMessageService.class);
			// Request code 0 and flags 0 return the same PendingIntent each time, so every set
			// replaces the previous alarm rather than adding one.
			PendingIntent pending = PendingIntent.getService(this, 0, in, 0);
			// RTC uses wall-clock time and does not wake the device; 300 * 1000 ms is five
			// minutes.
			manger.set(AlarmManager.RTC, System.currentTimeMillis() + 300
					* 1000, pending);
			System.out.println(Calendar.getInstance().getTime().toGMTString());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return super.onStartCommand(intent, flags, startId);
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onResult(String url, String json) {
		try {
			if (ResultParser.isSuccess(json)) {
				Gson gson = new Gson();
				ResponseBean.NewMessageBeanResponse message = gson.fromJson(json,
						ResponseBean.NewMessageBeanResponse.class);
				// The break limits this to the first message; an empty list shows nothing, but the
				// time is still saved.
				for (MessageBean bean : message.data.message) {
					showNotification(bean);
					break;
				}
				// 保存最后时间
				final String pref = "push" + MyApplication.getLoginUserId();
				SharedPreferences sp = getSharedPreferences(pref, MODE_PRIVATE);
				// commit writes synchronously, and the saved begin becomes beginTime in the next
				// poll.
				sp.edit().putLong("time", message.data.begin).commit();
			} else {
				String resultCode = new JSONObject(json)
						.getString("resultCode");
				if (TextUtils.equals(resultCode, "1002")) {
					// 如果错误信息是1002，重新登录
					final UserInfoBean bean = MyApplication.loadUserInfo();
					AbHttpUtil util = AbHttpUtil.getInstance(this);
					util.get(
							String.format("http://api.host.example:80/mtp/loginUser.htm?userName=%s&password=%s", URLEncoder.encode(bean.loginName, "UTF-8"), URLEncoder.encode(bean.password, "UTF-8")), 
							new LoginResponseListener(this, bean));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * 显示提醒信息
	 * @param bean 最新信息
	 */
	public void showNotification(MessageBean bean) {
		BitmapFactory.decodeResource(getResources(), R.drawable.icon);
		NotificationCompat.Builder builder = new NotificationCompat.Builder(this).setSmallIcon(R.drawable.notify_icon, 0)
				.setContentText(bean.content).setContentTitle("优兔");
		Intent intent = new Intent(this, MainGroupActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.putExtra("bean", bean);
		TaskStackBuilder stackBuilder = TaskStackBuilder.create(this);
		stackBuilder.addNextIntent(intent);
		
		PendingIntent pendingIntent = stackBuilder.getPendingIntent(0,  PendingIntent.FLAG_UPDATE_CURRENT);
		builder.setContentIntent(pendingIntent);
		builder.setDefaults(Notification.DEFAULT_SOUND);
		builder.setAutoCancel(true);
		
		NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		// The fixed NOTIFICATION_ID makes each new notification replace the previous one instead
		// of stacking.
		manager.notify(NOTIFICATION_ID, builder.build());
	}

}
