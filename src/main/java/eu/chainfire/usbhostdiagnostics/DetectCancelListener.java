/*
 * Cancel listener for the detection progress dialog. It sets the owning UsbDetectTask's cancelled
 * flag under that task's lock, and the polling loop reads the flag after each pass.
 */
package eu.chainfire.usbhostdiagnostics;

import android.content.DialogInterface;

final class DetectCancelListener implements DialogInterface.OnCancelListener {
	final DetectProgressRunnable parent;
	
	DetectCancelListener(DetectProgressRunnable detectProgress) {
		this.parent = detectProgress;
	}
	
	@Override
	public final void onCancel(final DialogInterface dialog) {
        synchronized (parent.parent.lock) {
            parent.parent.cancelled = true;
        }
	}
}
