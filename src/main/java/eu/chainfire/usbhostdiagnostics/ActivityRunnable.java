/*
 * Runnable that calls DiagActivity.checkRoot on the activity it holds, each time it is run.
 */
package eu.chainfire.usbhostdiagnostics;

final class ActivityRunnable implements Runnable {
	final DiagActivity activity;
	
	ActivityRunnable(DiagActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void run() {
        DiagActivity.checkRoot(activity);
	}
}
