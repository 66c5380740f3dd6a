package eu.chainfire.usbhostdiagnostics;

import android.preference.Preference;

final class OptionPreferenceClickListener implements Preference.OnPreferenceClickListener {
	final DiagActivity activity;
	
	OptionPreferenceClickListener(DiagActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final boolean onPreferenceClick(final Preference preference) {
		DiagActivity.showOptions(activity);
		// Returning false leaves the click unhandled so default preference handling still runs.
		return false;
	}
}
