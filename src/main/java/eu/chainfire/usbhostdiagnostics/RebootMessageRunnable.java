/*
 * Runs on the UI thread after the fix commands have been passed on. It tells the user to reboot
 * and run the diagnostics again, with a single OK button that has no action.
 */
package eu.chainfire.usbhostdiagnostics;

final class RebootMessageRunnable implements Runnable {
	final FixFirmwareRunnable parent;
	
	RebootMessageRunnable(FixFirmwareRunnable fixFirmware) {
		this.parent = fixFirmware;
	}
	
	@Override
	public final void run() {
        parent.parent.parent.parent.activity.showDialog("Tried to fix the problem. Please reboot your device, and run USB Host Diagnostics again. Hopefully it will work better now !",
                null, null, "OK", null);
	}
}
