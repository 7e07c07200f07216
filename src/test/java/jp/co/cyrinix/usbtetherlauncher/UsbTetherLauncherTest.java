/*
 * Robolectric tests covering when the app starts or stops its UsbObserver service: on USB state
 * broadcasts, only after the enable preference is on, and on package replacement, only for this
 * app's own package. Helpers send the trigger and pop the next started-service intent, which is
 * null when nothing started.
 */
package jp.co.cyrinix.usbtetherlauncher;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UsbTetherLauncherTest {
	private final Application app = RuntimeEnvironment.getApplication();

	private Intent usb(boolean connected) {
		app.sendBroadcast(new Intent("android.hardware.usb.action.USB_STATE").putExtra("connected", connected));
		// Broadcast delivery runs on the main looper, so it must be idled before the
		// started-service queue is read.
		shadowOf(Looper.getMainLooper()).idle();
		return shadowOf(app).getNextStartedService();
	}

	private Intent update(String packageName) {
		// Calls the receiver directly instead of broadcasting, so no looper idle is needed here.
		new StartServiceReceiver().onReceive(app, new Intent(Intent.ACTION_PACKAGE_REPLACED, Uri.parse("package:" + packageName)));
		return shadowOf(app).getNextStartedService();
	}

	private void assertObserver(Intent service) {
		assertEquals(UsbObserver.class.getName(), service.getComponent().getClassName());
	}

	@Test
	public void usbStartsObserverOnlyWhenEnabledAndDisconnectStopsIt() {
		assertNull(usb(true));
		// Clicking position 0 toggles the first preference, and the next assertion relies on that
		// turning the enable setting on.
		Robolectric.buildActivity(SettingsActivity.class).setup().get().getListView().performItemClick(null, 0, 0);
		assertObserver(usb(true));
		assertNull(usb(false));
		assertObserver(shadowOf(app).getNextStoppedService());
	}

	@Test
	public void updateRestartsObserverOnlyForThisApp() {
		PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("enable", true).commit();
		assertNull(update("other.app"));
		assertObserver(update(app.getPackageName()));
	}

	@Test
	public void notificationOpensTetherSettings() {
		// startCommand(0, 1) passes no flags and start id 1, running onStartCommand so that the
		// foreground notification exists before it is read.
		UsbObserver observer = Robolectric.buildService(UsbObserver.class).create().startCommand(0, 1).get();
		Notification notification = shadowOf(observer).getLastForegroundNotification();
		assertEquals(app.getString(R.string.notif_content_title), notification.extras.getString(Notification.EXTRA_TITLE));
		assertEquals("com.android.settings.TetherSettings",
				shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
	}
}
