/*
 * Action for the Yes button of the fix prompt. It starts a new Thread for FixFirmwareRunnable, so
 * the shell work runs off the calling thread.
 */
package eu.chainfire.usbhostdiagnostics;

final class FixThreadStarter implements Runnable {
	final FixPromptRunnable parent;
	
	private final boolean accessory;
	private final boolean host;
	
	FixThreadStarter(FixPromptRunnable fixPrompt, boolean accessory, boolean host) {
		this.parent = fixPrompt;
		this.accessory = accessory;
		this.host = host;
	}
	
	@Override
	public final void run() {
		new Thread(new FixFirmwareRunnable(this, accessory, host)).start();
	}
}
