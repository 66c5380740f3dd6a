package eu.chainfire.usbhostdiagnostics;

import android.preference.Preference;

final class AltPreferenceClickListener implements Preference.OnPreferenceClickListener {
	final DiagActivity activity;
	
	AltPreferenceClickListener(DiagActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final boolean onPreferenceClick(final Preference preference) {
		// Asks for the kernel type; false lets default click handling continue.
		DiagActivity.askKernelType(activity);
		return false;
	}
}
