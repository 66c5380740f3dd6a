/*
 * Runs on the UI thread after root is confirmed. It asks whether to try a fix; Yes hands both
 * feature flags to a FixThreadStarter, and No has no action.
 */
package eu.chainfire.usbhostdiagnostics;

final class FixPromptRunnable implements Runnable {
	final RootCheckRunnable parent;
	
	private final boolean accessory;
	private final boolean host;
	
	FixPromptRunnable(RootCheckRunnable rootCheck, boolean accessory, boolean host) {
		this.parent = rootCheck;
		this.accessory = accessory;
		this.host = host;
	}
	
	@Override
	public final void run() {
        parent.activity.showDialog("A possible problem with your firmware has been detected, which may cause apps to be unable to use USB host. Try to fix it ?",
                "Yes", new FixThreadStarter(this, accessory, host), "No", null);
	}
}
