/*
 * Preference click handler that calls DiagActivity.runDetectionAgain; returning false tells the
 * framework the click was not consumed here.
 */
package eu.chainfire.usbhostdiagnostics;

import android.preference.Preference;

final class OptionPreferenceClickListener implements Preference.OnPreferenceClickListener {
	final DiagActivity activity;
	
	OptionPreferenceClickListener(DiagActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final boolean onPreferenceClick(final Preference preference) {
		DiagActivity.runDetectionAgain(activity);
		return false;
	}
}
