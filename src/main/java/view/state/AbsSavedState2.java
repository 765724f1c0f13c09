/*
 * Base Parcelable for saved state that carries a parent state. EMPTY_STATE and null are swapped at
 * construction: the Parcelable constructor turns EMPTY_STATE into null, and the Parcel constructor
 * turns a null read into EMPTY_STATE.
 */
package view.state;

import parcel.CreatorFactory;

import android.os.Parcel;
import android.os.Parcelable;

public abstract class AbsSavedState2 implements Parcelable {
    public static final EmptySavedState EMPTY_STATE = new EmptySavedState();
    public static final Creator<AbsSavedState2> CREATOR = new CreatorFactory(5);
    public final Parcelable superState;

    /**
     * Only this constructor, or passing EMPTY_STATE to the next one, leaves superState null.
     */
    public AbsSavedState2() {
        superState = null;
    }

    public AbsSavedState2(Parcelable parcelable) {
        // A null argument throws, so pass EMPTY_STATE to get a null superState here.
        if (parcelable == null) {
            throw new IllegalArgumentException("superState must not be null");
        }
        superState = parcelable == EMPTY_STATE ? null : parcelable;
    }

    public AbsSavedState2(Parcel parcel, ClassLoader classLoader) {
        Parcelable parcelable = parcel.readParcelable(classLoader);
        superState = parcelable != null ? parcelable : EMPTY_STATE;
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // Writes superState as is, so null is written as null and EMPTY_STATE as itself.
        parcel.writeParcelable(superState, flags);
    }
}
