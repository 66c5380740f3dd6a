/*
 * Keeps a result row's outcome across recreation of the activity. The outcome is held in a field
 * alongside the summary, written into a SavedState on save and read back on restore.
 */
package eu.chainfire.usbhostdiagnostics;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.preference.Preference;

/**
 * One check's result: its name as title, its outcome as summary, kept across recreation.
 */
final class ResultPreference extends Preference {
	private String outcome;

	ResultPreference(Context context, String key, String title, String outcome) {
		super(context);
		setKey(key);
		setTitle(title);
		setOutcome(outcome);
	}

	/**
	 * Setting the field and the summary together makes the saved value match the text shown.
	 */
	private void setOutcome(String outcome) {
		this.outcome = outcome;
		setSummary(outcome);
	}

	@Override
	protected final Parcelable onSaveInstanceState() {
		final SavedState state = new SavedState(super.onSaveInstanceState());
		state.outcome = outcome;
		return state;
	}

	@Override
	protected final void onRestoreInstanceState(final Parcelable state) {
		// A state this class did not create goes to the superclass unchanged.
		if (!(state instanceof SavedState)) {
			super.onRestoreInstanceState(state);
			return;
		}
		super.onRestoreInstanceState(((SavedState) state).getSuperState());
		setOutcome(((SavedState) state).outcome);
	}

	static class SavedState extends Preference.BaseSavedState {
		/**
		 * Parcel looks up a static field with exactly this name to rebuild the state.
		 */
		public static final Parcelable.Creator<SavedState> CREATOR = new SavedStateCreator();

		String outcome;

		SavedState(Parcel source) {
			super(source);
			// Reads in the same order writeToParcel writes: the superclass data first, then the
			// outcome.
			outcome = source.readString();
		}

		SavedState(Parcelable superState) {
			super(superState);
		}

		@Override
		public void writeToParcel(Parcel dest, int flags) {
			super.writeToParcel(dest, flags);
			dest.writeString(outcome);
		}
	}
}
