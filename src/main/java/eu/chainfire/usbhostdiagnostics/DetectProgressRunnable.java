/*
 * UsbDetectTask posts this to its handler once polling begins. It replaces the progress dialog's
 * text with instructions for connecting a device and lets the back button cancel the dialog.
 */
package eu.chainfire.usbhostdiagnostics;

final class DetectProgressRunnable implements Runnable {
	final UsbDetectTask parent;
	
	DetectProgressRunnable(UsbDetectTask detectTask) {
		this.parent = detectTask;
	}
	
	@Override
	public final void run() {
		parent.progressDialog.setMessage("Please connect a USB device. If a popup appears asking you which program to open, press the back button. If not, after connecting a USB device, count to 10 and press the back button as well.");
		// Cancelable only from this point on, so back cannot end the baseline phase that runs
		// before polling.
		parent.progressDialog.setCancelable(true);
		parent.progressDialog.setOnCancelListener(new DetectCancelListener(this));
	}
}
