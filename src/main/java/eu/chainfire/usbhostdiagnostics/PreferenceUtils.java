/*
 * Static helpers that build a Preference or PreferenceCategory, set its title (and, for a
 * preference, its summary and optional click listener), add it to the given parent, and return it
 * so callers can keep changing it.
 */
package eu.chainfire.usbhostdiagnostics;

import android.content.Context;
import android.preference.Preference;
import android.preference.PreferenceCategory;
import android.preference.PreferenceScreen;

public final class PreferenceUtils {
	public final static Preference createPreference(final Context context, final PreferenceCategory into, final String title, final String summary, final Preference.OnPreferenceClickListener clickListener) {
		final Preference p = new Preference(context);
		p.setTitle(title);
		p.setSummary(summary);
		// Enabled explicitly so the item always responds to clicks.
		p.setEnabled(true);
		// With a null listener the preference gets no click handler of its own.
		if (clickListener != null) {
			p.setOnPreferenceClickListener(clickListener);
		}

		into.addPreference(p);
		return p;
	}

	public final static PreferenceCategory createCategory(final Context context, final PreferenceScreen into, final String title) {
		final PreferenceCategory pc = new PreferenceCategory(context);
		pc.setTitle(title);

		into.addPreference(pc);
		return pc;
	}
}
