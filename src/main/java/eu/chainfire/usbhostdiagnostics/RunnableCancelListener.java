/*
 * Adapts a Runnable to a dialog cancel listener: cancelling the dialog runs it. With a null
 * runnable, cancelling triggers no action.
 */
package eu.chainfire.usbhostdiagnostics;

import android.content.DialogInterface;

final class RunnableCancelListener implements DialogInterface.OnCancelListener {
	final DiagActivity activity;
	
	private final Runnable runnable;
	
	RunnableCancelListener(DiagActivity activity, Runnable runnable) {
		this.activity = activity;
		this.runnable = runnable;
	}
	
	@Override
	public final void onCancel(final DialogInterface dialog) {
	    if (runnable != null) runnable.run();
	}
}
