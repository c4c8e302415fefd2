/*
 * Reacts to a connectivity broadcast. When there is an active network it starts the message
 * polling service; otherwise it stops the service and cancels its pending alarm.
 */
package com.syravel.android.app.broadcast;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.syravel.android.app.service.NewMessageService;

/**
 * 网络连接状态改变广播接收器
 *
 */
public class ConnectionChangeReceiver extends BroadcastReceiver{
	@Override
	public void onReceive(Context context, Intent intent) {
		
		ConnectivityManager con = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		final NetworkInfo networkInfo = con.getActiveNetworkInfo();
		Intent i = new Intent(context, NewMessageService.class);
		if (networkInfo != null) {
			context.startService(i);
			System.out.println("开启服务");
		}else{
			context.stopService(i);
			AlarmManager manger = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
			Intent in = new Intent(context, NewMessageService.class);
			// Same component, request code 0 and flags 0 as the PendingIntent NewMessageService
			// schedules, so this matches that alarm and cancel removes it.
			PendingIntent pending = PendingIntent.getService(context, 0, in, 0);
			manger.cancel(pending);
		}
	}
}
