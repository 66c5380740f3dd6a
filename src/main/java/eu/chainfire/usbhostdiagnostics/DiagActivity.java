/*
 * Runs the USB diagnostics and shows their outcome. onCreate either rebuilds the results screen
 * from saved state or posts a RunDetectRunnable to the main handler. The package-visible flags are
 * the state that the detection, KernelCheckTask and the root check share, and showResult turns
 * them into ResultPreference rows. The three count methods read the number of devices from the USB
 * API, from /dev/bus/usb directly and through su. showDialog is the one dialog helper that the
 * other steps use.
 */
package eu.chainfire.usbhostdiagnostics;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.hardware.usb.UsbManager;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceActivity;
import android.preference.PreferenceCategory;
import android.preference.PreferenceScreen;

import eu.chainfire.libsuperuser.b;

import java.io.File;
import java.util.List;

/**
 * Launcher activity: runs the USB detection at start and shows its results as a preference screen.
 */
public final class DiagActivity extends PreferenceActivity {
	/**
	 * Both are set in onCreate and stay null until it runs.
	 */
	Context context = null;
	Handler handler = null;

	/**
	 * When true, KernelCheckTask treats the kernel as supporting USB even if no device node was
	 * seen.
	 */
	boolean customKernel = false;

	int usbBaseline = 0;
	int suBaseline = 0;
	int devBaseline = 0;

	/**
	 * KernelCheckTask reports a problem when the kernel has support but either of these two
	 * features is false.
	 */
	boolean hasHostFeature = false;
	boolean hasAccessoryFeature = false;
	boolean hasUsbApi = false;
	/**
	 * Each available/detected pair gives one row's outcome text through outcome().
	 */
	boolean usbApiDetected = false;
	boolean devBusExists = false;
	boolean devDetected = false;
	boolean suAvailable = false;
	boolean suDetected = false;

	@Override
	protected final void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		handler = new Handler();
		// The screen starts empty, and showResult fills it.
		setPreferenceScreen(getPreferenceManager().createPreferenceScreen(this));

		// Recreated: the results come back from each ResultPreference's saved state.
		if (savedInstanceState != null) {
			// The rows have to exist with the same keys before the framework restores the
			// hierarchy state after onCreate. The flags are all false at this point, so the saved
			// outcomes overwrite the summaries set here.
			showResult(this);
		} else {
			// Posting delays detection until onCreate has returned.
			handler.post(new RunDetectRunnable(this));
		}
	}

	/**
	 * Shows a dialog with a button for each label that is not null; cancelling runs negative.
	 */
	final void showDialog(final String message, final String positiveLabel, final Runnable positive, final String negativeLabel, final Runnable negative) {
		final AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setMessage(message);
		if (positiveLabel != null) {
			builder.setPositiveButton(positiveLabel, clickListener(positive));
		}
		if (negativeLabel != null) {
			builder.setNegativeButton(negativeLabel, clickListener(negative));
		}
		// Back or a touch outside the dialog counts as the negative choice, even when no negative
		// button is shown.
		builder.setOnCancelListener(new RunnableCancelListener(this, negative));
		builder.show();
	}

	private DialogInterface.OnClickListener clickListener(final Runnable runnable) {
		if (runnable == null) return new NoOpClickListener(this);
		return new RunnableClickListener(this, runnable);
	}

	final int countUsbDevices() {
		try {
			// Any exception gives 0, so a missing service reads as no device.
			return ((UsbManager) getSystemService(Context.USB_SERVICE)).getDeviceList().size();
		} catch (Exception e) {
			return 0;
		}
	}

	/**
	 * Counts the device nodes in the bus folders of /dev/bus/usb (/dev/bus/usb/001/002 is one).
	 */
	final int countDevBus() {
		int count = 0;
		try {
			// listFiles returns null when the folder is missing or unreadable. The loop then
			// throws, the exception is caught and the count stays 0.
			for (File bus : new File("/dev/bus/usb").listFiles()) {
				final String[] nodes = bus.list();
				// An entry that is not a folder lists as null and is skipped. Bus 001 holding 001
				// and 002 plus bus 002 holding 001 gives 3.
				if (nodes != null) count += nodes.length;
			}
		} catch (Exception e) {
		}
		return count;
	}

	/**
	 * The same count as countDevBus, listed through su, which may see nodes the app cannot.
	 */
	final int countSuUsbDevices() {
		int count = 0;
		// b.a writes the command and an exit to su's input and returns the lines su printed, or
		// null when su cannot start.
		final List<String> nodes = b.a("su", new String[]{"ls /dev/bus/usb/*/*"});
		if (nodes != null) {
			for (String node : nodes) {
				// ls prints each matched node as its full path. Any other line, such as a name
				// listed inside a folder, is not counted.
				if (node.startsWith("/dev/bus/usb/")) count++;
			}
		}
		return count;
	}

	/**
	 * When the check is not available, detected is ignored: (false, true) gives "Not available".
	 */
	private static String outcome(final boolean available, final boolean detected) {
		if (!available) return "Not available";
		return detected ? "Available, USB device detected" : "Available, no USB device detected";
	}

	static void showResult(final DiagActivity activity) {
		final PreferenceScreen screen = activity.getPreferenceScreen();
		// Clearing first keeps repeated runs from adding a second set of rows.
		screen.removeAll();

		final PreferenceCategory results = PreferenceUtils.createCategory(activity, screen, "Results");
		results.addPreference(new ResultPreference(activity, "usb_api", "Android USB API",
				outcome(activity.hasUsbApi, activity.usbApiDetected)));
		results.addPreference(new ResultPreference(activity, "host_feature", "USB host feature",
				activity.hasHostFeature ? "Declared by the firmware" : "Not declared by the firmware"));
		results.addPreference(new ResultPreference(activity, "dev_bus", "/dev/bus/usb",
				outcome(activity.devBusExists, activity.devDetected)));
		results.addPreference(new ResultPreference(activity, "su", "/dev/bus/usb through su",
				outcome(activity.devBusExists && activity.suAvailable, activity.suDetected)));

		final PreferenceCategory options = PreferenceUtils.createCategory(activity, screen, "Options");
		PreferenceUtils.createPreference(activity, options, "Test again", "Run the detection again",
				new OptionPreferenceClickListener(activity));
		PreferenceUtils.createPreference(activity, options, "Fix firmware", "Check the firmware for missing USB features, and try to fix them (root needed)",
				new AltPreferenceClickListener(activity));
	}

	static void runDetectionAgain(final DiagActivity activity) {
		// Runs on the caller's thread, so nothing is posted.
		new RunDetectRunnable(activity).run();
	}

	static void askKernelType(final DiagActivity activity) {
		new KernelChoiceRunnable(activity).run();
	}

	/**
	 * Runs the root check on its own thread, since su blocks.
	 */
	static void checkRoot(final DiagActivity activity) {
		// The feature flags are passed as they stand now, so later changes to them do not reach
		// the check.
		new Thread(new RootCheckRunnable(activity, activity.hasAccessoryFeature, activity.hasHostFeature)).start();
	}
}
