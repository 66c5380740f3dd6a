/*
 * Starts a new UsbDetectTask on the activity's handler each time it runs, since an AsyncTask can
 * execute only once.
 */
package eu.chainfire.usbhostdiagnostics;

final class RunDetectRunnable implements Runnable {
	final DiagActivity activity;
	
	RunDetectRunnable(DiagActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void run() {
	    new UsbDetectTask(activity).start(activity.handler);
	}
}
