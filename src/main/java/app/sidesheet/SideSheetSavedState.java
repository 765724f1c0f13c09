/*
 * Parcelable saved state that carries one int from the side sheet behavior on top of the base
 * saved state; writeToParcel appends the int after the superclass data and the parcel constructor
 * reads it back in that order.
 */
package app.sidesheet;

import creator.CreatorFactory;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.AbsSavedState;

import com.google.android.material.sidesheet.SideSheetBehavior;

import view.state.AbsSavedState2;

/** SideSheet 狀態的儲存類別；以 CreatorFactory 作為 Parcelable.Creator 實作。 */
public final class SideSheetSavedState extends AbsSavedState2 {

    public static final Parcelable.Creator<SideSheetSavedState> CREATOR = new CreatorFactory(3);

    public final int state;

    public SideSheetSavedState(Parcel source, ClassLoader loader) {
        super(source, loader);
        // Read after super so the order matches writeToParcel.
        this.state = source.readInt();
    }

    public SideSheetSavedState(SideSheetBehavior sideSheetBehavior) {
        // Starts from the empty base state, so no parent view state is nested.
        super(AbsSavedState.EMPTY_STATE);
        this.state = sideSheetBehavior.h;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        super.writeToParcel(parcel, i);
        parcel.writeInt(this.state);
    }
}
