/*
 * When run, restarts detection for the activity of the given UsbDetectTask; it keeps no state of
 * its own.
 */
package eu.chainfire.usbhostdiagnostics;

final class NoDeviceRunnable implements Runnable {
	final UsbDetectTask parent;
	
	NoDeviceRunnable(UsbDetectTask detectTask) {
		this.parent = detectTask;
	}
	
	@Override
	public final void run() {
		// No device was connected: detect again.
		new RunDetectRunnable(parent.activity).run();
	}
}
