/*
 * Drives DiagActivity under Robolectric through its dialogs. Each test starts the activity, waits
 * for the connect prompt, adds a fake USB device through StartApp.connect and reads result rows
 * from the list adapter. The helpers share the controller, the activity and a device counter.
 * start must run before any of the others, and each call to detect plugs in a device with a new
 * name.
 */
package eu.chainfire.usbhostdiagnostics;

import static eu.chainfire.usbhostdiagnostics.StartApp.PROMPT;
import static eu.chainfire.usbhostdiagnostics.StartApp.connect;
import static eu.chainfire.usbhostdiagnostics.StartApp.message;
import static eu.chainfire.usbhostdiagnostics.StartApp.waitFor;
import static eu.chainfire.usbhostdiagnostics.StartApp.waitForDialog;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Parcel;
import android.preference.Preference;
import android.widget.ListAdapter;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class DiagActivityTest {
	private static final String API = "Android USB API";

	private ActivityController<DiagActivity> controller;
	private DiagActivity activity;
	/**
	 * Numbers each node name, so the first detect connects 001/001 and the second 001/002.
	 */
	private int devices = 0;

	private void start() throws InterruptedException {
		controller = Robolectric.buildActivity(DiagActivity.class).setup();
		activity = controller.get();
		// setup runs create, start and resume, but detection is posted, so the prompt only appears
		// once the looper is pumped.
		waitForDialog(PROMPT);
	}

	/** Connects a new device while the prompt shows, and waits for the results. */
	private void detect() throws InterruptedException {
		connect(activity, "/dev/bus/usb/001/00" + (++devices));
		// The prompt closing marks the end of detection.
		waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
	}

	private int position(String title) {
		// Runs pending main-thread posts so that the rows showResult adds are in the adapter.
		ShadowLooper.idleMainLooper();
		final ListAdapter list = activity.getListView().getAdapter();
		for (int i = 0; i < list.getCount(); i++) {
			if (title.equals(((Preference) list.getItem(i)).getTitle())) return i;
		}
		throw new AssertionError(title + " not shown");
	}

	private CharSequence summary(String title) {
		return ((Preference) activity.getListView().getAdapter().getItem(position(title))).getSummary();
	}

	private void click(String title) {
		final int i = position(title);
		// No view is needed, and the position doubles as the item id.
		activity.getListView().performItemClick(null, i, i);
	}

	private void press(int button) {
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
		// Runs whatever the button's click posted.
		ShadowLooper.idleMainLooper();
	}

	/** Starts, presses back at the prompt and returns the question that follows. */
	private Dialog cancelWithNothingSeen() throws InterruptedException {
		start();
		// Back cancels the prompt with no device connected, which leads to the question.
		ShadowDialog.getLatestDialog().onBackPressed();
		waitForDialog("Did you connect a USB device ?");
		return ShadowDialog.getLatestDialog();
	}

	/** Waits for a detection that started after the given dialog, and ends it with a device. */
	private void detectAgain(Dialog before) throws InterruptedException {
		waitForDialog(PROMPT);
		// Makes sure this is a new prompt and not the earlier dialog still on screen.
		assertNotSame(before, ShadowDialog.getLatestDialog());
		detect();
	}

	@Test
	public void startShowsDetectingThenPromptAndConnectingShowsResults() throws Exception {
		final List<Runnable> held = new ArrayList<Runnable>();
		// Holding the task keeps detection from running, so the progress dialog can be seen first.
		ShadowPausedAsyncTask.overrideExecutor(held::add);
		controller = Robolectric.buildActivity(DiagActivity.class).setup();
		activity = controller.get();
		assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
		assertEquals("Detecting ...", message());
		// Releases the held task onto the real pool so detection proceeds.
		AsyncTask.THREAD_POOL_EXECUTOR.execute(held.get(0));
		waitForDialog(PROMPT);
		detect();
		assertEquals("Available, USB device detected", summary(API));
	}

	@Test
	public void cancelledWithNothingSeenAsksAndYesShowsResults() throws Exception {
		cancelWithNothingSeen();
		press(DialogInterface.BUTTON_POSITIVE);
		// Answering yes keeps the results even though no device was seen.
		assertEquals("Available, no USB device detected", summary(API));
	}

	@Test
	public void cancelledWithNothingSeenAndNoDetectsAgain() throws Exception {
		final Dialog asked = cancelWithNothingSeen();
		press(DialogInterface.BUTTON_NEGATIVE);
		detectAgain(asked);
	}

	@Test
	public void resultsSurviveRecreation() throws Exception {
		start();
		detect();
		final Bundle state = new Bundle();
		// Round-trips the state through a Parcel as the system would, which exercises
		// writeToParcel and CREATOR.
		controller.saveInstanceState(state);
		final Parcel parcel = Parcel.obtain();
		parcel.writeBundle(state);
		parcel.setDataPosition(0);
		final Bundle restored = parcel.readBundle(DiagActivity.class.getClassLoader());
		controller.pause().stop().destroy();

		// Passing the bundle makes onCreate take the showResult path instead of detecting.
		activity = Robolectric.buildActivity(DiagActivity.class).setup(restored).get();
		assertEquals("Available, USB device detected", summary(API));
	}

	@Test
	public void testAgainDetectsAgain() throws Exception {
		start();
		detect();
		final Dialog before = ShadowDialog.getLatestDialog();
		click("Test again");
		detectAgain(before);
		assertEquals("Available, USB device detected", summary(API));
	}

	@Test
	public void stockKernelWithNothingSeenByTheKernelHasNoProblem() throws Exception {
		start();
		detect();
		click("Fix firmware");
		waitForDialog("Are you running a custom kernel");
		// Answering no leaves customKernel false, so kernel support depends only on the node
		// counts.
		press(DialogInterface.BUTTON_NEGATIVE);
		waitForDialog("No firmware problem was found.");
	}

	@Test
	public void customKernelRootsThroughSuAndFixes() throws Exception {
		start();
		detect();
		click("Fix firmware");
		waitForDialog("Are you running a custom kernel");
		// Answering yes counts as kernel support, so a missing accessory or host feature leads to
		// the fix offer.
		press(DialogInterface.BUTTON_POSITIVE);
		waitForDialog("A possible problem with your firmware has been detected, which may cause apps to be unable to use USB host. Try to fix it ?");
		press(DialogInterface.BUTTON_POSITIVE);
		waitForDialog("Tried to fix the problem. Please reboot your device");
	}
}
