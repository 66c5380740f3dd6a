/*
 * Parcelable creator for ResultPreference.SavedState. It rebuilds one from a Parcel through that
 * class's Parcel constructor and allocates typed arrays of the requested size with null entries.
 */
package eu.chainfire.usbhostdiagnostics;

import android.os.Parcel;
import android.os.Parcelable;

final class SavedStateCreator implements Parcelable.Creator<ResultPreference.SavedState> {
    @Override
    public final ResultPreference.SavedState createFromParcel(final Parcel parcel) {
        return new ResultPreference.SavedState(parcel);
    }

    @Override
    public final ResultPreference.SavedState[] newArray(final int size) {
        return new ResultPreference.SavedState[size];
    }
}
