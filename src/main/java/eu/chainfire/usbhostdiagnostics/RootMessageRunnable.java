/*
 * Message shown on the UI thread when the su check found no root. It says the firmware problem
 * might be fixable after rooting, with an OK button only.
 */
package eu.chainfire.usbhostdiagnostics;

final class RootMessageRunnable implements Runnable {
	final RootCheckRunnable parent;
	
	RootMessageRunnable(RootCheckRunnable rootCheck) {
		this.parent = rootCheck;
	}
	
	@Override
	public final void run() {
        parent.activity.showDialog("A possible problem with your firmware has been detected, which may cause apps to be unable to use USB host. It might be fixable if you root your device ...",
                null, null, "OK", null);
	}
}
