/*
 * Decides on each broadcast whether UsbObserver should run. It runs when a USB state broadcast
 * reports connected, or when this app's own package was replaced, and in both cases only while the
 * "enable" preference is true. Any other action leaves runService false, so the service is
 * stopped.
 */
package jp.co.cyrinix.usbtetherlauncher;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;

public class StartServiceReceiver extends BroadcastReceiver {
	private final String USB_CONNECTED = "connected";

	@Override
	public void onReceive(Context context, Intent intent) {
		Context appContext = context.getApplicationContext();
		
		/* テザリングON/OFF設定状態を取得 */
		boolean funcEnable = PreferenceManager.getDefaultSharedPreferences(appContext)
				.getBoolean("enable", false);
	
		boolean runService = false;
		if ("android.hardware.usb.action.USB_STATE".equals(intent.getAction())) {
			// A missing "connected" extra counts as disconnected.
			if (intent.getBooleanExtra(USB_CONNECTED, false) && funcEnable) {
				runService = true;
			} else {
				runService = false;
			}
		} else if (Intent.ACTION_PACKAGE_REPLACED.equals(intent.getAction())) {
			// The package-replaced data URI carries the package name as its scheme-specific part.
			boolean isMe = context.getPackageName().equals(intent.getData().getSchemeSpecificPart());
			if (isMe && funcEnable) {
				runService = true;
			} else {
				runService = false;
			}
		}
		Intent i = new Intent(context, UsbObserver.class);

		if (runService) {
			context.startService(i);
		} else {
			context.stopService(i);
		}
	}
}
