/*
 * Launches whichever activity the package's launch intent names, waits for the prompt, plugs in
 * one fake device, then prints the open dialogs and every preference row. Its static helpers are
 * shared with DiagActivityTest. message reads a dialog's text. waitFor and waitForDialog pump the
 * main looper until a condition holds or 20 seconds pass. connect adds a device to the shadow
 * UsbManager.
 */
package eu.chainfire.usbhostdiagnostics;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import android.os.Looper;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.widget.ListAdapter;
import android.widget.TextView;

import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

/**
 * Starts the app as Android does, connects one USB device and prints the screen. Left out of the
 * default test run; see the README.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
	static final String PROMPT = "Please connect a USB device.";

	@Test
	public void start() throws Exception {
		final Context app = RuntimeEnvironment.getApplication();
		final Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		// The class name comes from the intent, so the test follows the manifest's launcher entry.
		final Activity activity = Robolectric.buildActivity(
				Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
		waitForDialog(PROMPT);
		System.out.println("dialog: " + message());
		connect(activity, "/dev/bus/usb/001/002");
		waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
		// Only dialogs still showing are printed.
		for (Dialog dialog : ShadowDialog.getShownDialogs()) {
			if (dialog.isShowing()) System.out.println("dialog: " + message(dialog));
		}
		final ListAdapter preferences = ((PreferenceActivity) activity).getListView().getAdapter();
		for (int i = 0; i < preferences.getCount(); i++) {
			final Preference p = (Preference) preferences.getItem(i);
			// Rows without a summary, such as the "Results" category, print as "[Results]", and
			// the others print as "Android USB API: Available, USB device detected".
			System.out.println(p.getSummary() == null ? "[" + p.getTitle() + "]" : p.getTitle() + ": " + p.getSummary());
		}
	}

	/**
	 * A null dialog gives null.
	 */
	static String message(final Dialog dialog) {
		// A progress dialog shows its message in a view of its own.
		final TextView view = dialog instanceof ProgressDialog ? ReflectionHelpers.getField(dialog, "mMessageView")
				: dialog == null ? null : (TextView) dialog.findViewById(android.R.id.message);
		return view == null ? null : String.valueOf(view.getText());
	}

	static String message() {
		return message(ShadowDialog.getLatestDialog());
	}

	/** Runs the main looper until done holds, as Android's main thread would. */
	static void waitFor(final BooleanSupplier done) throws InterruptedException {
		// The deadline is 20 seconds from the first call.
		final long end = System.currentTimeMillis() + 20000;
		while (!done.getAsBoolean()) {
			if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
			// Sleeping gives background threads time to post, and idling then runs what they
			// posted on the main looper.
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	static void waitForDialog(final String prefix) throws InterruptedException {
		waitFor(() -> {
			final String message = message();
			// The isShowing check keeps a closed dialog with the same text from ending the wait.
			return message != null && message.startsWith(prefix) && ShadowDialog.getLatestDialog().isShowing();
		});
	}

	/** Plugs a device into the phone's port. */
	static void connect(final Activity activity, final String name) {
		// Only the name is set on the reflectively built device.
		final UsbDevice device = ReflectionHelpers.callConstructor(UsbDevice.class);
		ReflectionHelpers.setField(device, "mName", name);
		// The true argument grants permission for the device, and the device then appears in
		// getDeviceList, which raises countUsbDevices by one.
		shadowOf((UsbManager) activity.getSystemService(Context.USB_SERVICE)).addOrUpdateUsbDevice(device, true);
	}
}
