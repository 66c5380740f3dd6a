/*
 * Adapts a Runnable to a dialog click listener: any button press runs it. With a null runnable,
 * the click triggers no action.
 */
package eu.chainfire.usbhostdiagnostics;

import android.content.DialogInterface;

final class RunnableClickListener implements DialogInterface.OnClickListener {
	final DiagActivity activity;
	
	private final Runnable runnable;
	
	RunnableClickListener(DiagActivity activity, Runnable runnable) {
		this.activity = activity;
		this.runnable = runnable;
	}
	
	@Override
	public final void onClick(final DialogInterface dialog, final int which) {
	    if (runnable != null) runnable.run();
	}
}
