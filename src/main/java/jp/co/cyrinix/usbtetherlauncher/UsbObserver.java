/*
 * Runs as a foreground service under an ongoing notification whose tap opens the system tethering
 * settings screen. No binding is offered. Every start command rebuilds the notification and posts
 * it under the same id, so repeated starts replace it.
 */
package jp.co.cyrinix.usbtetherlauncher;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

public class UsbObserver extends Service {
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@SuppressLint("NewApi")
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		Intent settings = new Intent(Intent.ACTION_MAIN);
		// Targets the Settings app's TetherSettings activity by explicit class name.
		settings.setClassName("com.android.settings", "com.android.settings.TetherSettings");
		PendingIntent pending = PendingIntent.getActivity(this, 0, settings, 0);
		
		Notification.Builder mBuilder;
		mBuilder = new Notification.Builder(this);
		mBuilder.setTicker(getString(R.string.start_service));
		mBuilder.setContentTitle(getString(this, R.string.notif_content_title));
		mBuilder.setContentText(getString(this, R.string.notif_content_summary));
		mBuilder.setSmallIcon(R.drawable.ic_launcher).setContentIntent(pending);
		// Ongoing keeps the user from swiping the notification away.
		mBuilder.setOngoing(true);

		// Notification.Builder.build() exists only from Jelly Bean onward, so older releases use
		// getNotification().
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN){
			startForeground(R.string.start_service, mBuilder.build());
		}else{
			startForeground(R.string.start_service, mBuilder.getNotification()); 
		}
		// Asks the system to recreate the service after it is killed, without guaranteeing that
		// onStartCommand is called again.
		return Service.START_STICKY_COMPATIBILITY;
	}
	
	private String getString(Context context, int id) {
		return context.getResources().getString(id);
	}
}
