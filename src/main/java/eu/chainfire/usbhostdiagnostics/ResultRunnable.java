/*
 * Action for the Yes answer after a cancelled detection; it shows the results through
 * DiagActivity.showResult.
 */
package eu.chainfire.usbhostdiagnostics;

final class ResultRunnable implements Runnable {
	final UsbDetectTask parent;
	
	ResultRunnable(UsbDetectTask detectTask) {
		this.parent = detectTask;
	}
	
	@Override
	public final void run() {
		DiagActivity.showResult(parent.activity);
	}
}
