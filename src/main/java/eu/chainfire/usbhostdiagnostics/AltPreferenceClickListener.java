package eu.chainfire.usbhostdiagnostics;

import android.preference.Preference;

final class AltPreferenceClickListener implements Preference.OnPreferenceClickListener {
	final DiagActivity activity;
	
	AltPreferenceClickListener(DiagActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final boolean onPreferenceClick(final Preference preference) {
		// Opens the alternative options; false lets default click handling continue.
		DiagActivity.showAltOptions(activity);
		return false;
	}
}
