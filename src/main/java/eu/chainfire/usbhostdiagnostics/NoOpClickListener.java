/*
 * Dialog click listener whose onClick does nothing, for buttons that only need the dialog to
 * close.
 */
package eu.chainfire.usbhostdiagnostics;

import android.content.DialogInterface;

final class NoOpClickListener implements DialogInterface.OnClickListener {
	final DiagActivity activity;
	
	NoOpClickListener(DiagActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(final DialogInterface dialog, final int which) {
	    // NOOP
	}
}
