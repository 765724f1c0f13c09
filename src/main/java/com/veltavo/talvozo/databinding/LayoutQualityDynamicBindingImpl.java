/*
 * Attaches two click listeners to the quality popup's views through Android data binding. The
 * public constructor lets mapBindings gather six views into an array; the private one passes them
 * to the superclass, clears their tags and calls invalidateAll. Each setter stores its listener,
 * sets its own bit in mDirtyFlags and requests a rebind. executeBindings then takes and clears
 * those bits under the lock and reattaches only the listeners whose bits were set. popupBackClick
 * goes on two views and popupCloseClick on one.
 */
package com.veltavo.talvozo.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.recyclerview.widget.RecyclerView;

import com.veltavo.talvozo.R;

public class LayoutQualityDynamicBindingImpl extends LayoutQualityDynamicBinding   {

    /**
     * Maps view ids to array slots for views located by id: mapBindings puts view22 in slot 4 and
     * rvQuality in slot 5, and the other slots 0 to 3 are filled by mapBindings itself.
     */
    public static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.view22, 4);
        sViewsWithIds.put(R.id.rvQuality, 5);
    }
    @NonNull
    public final ImageView mboundView3;

    public LayoutQualityDynamicBindingImpl(@NonNull View root, @Nullable DataBindingComponent bindingComponent) {
        // 6 is the length of the slot array, which covers indexes 0 to 5, the ones the private
        // constructor reads.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, null, sViewsWithIds));
    }
    private LayoutQualityDynamicBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root
            , (ImageView) bindings[1]
            , (ConstraintLayout) bindings[0]
            , (RecyclerView) bindings[5]
            , (TextView) bindings[2]
            , (View) bindings[4]
            );
        // Each bound view has its tag set to null once mapBindings has placed it in its slot.
        this.backButton.setTag(null);
        this.mboundView3 = (ImageView) bindings[3];
        this.mboundView3.setTag(null);
        this.dynamicPlayerControllerFullView.setTag(null);
        this.screenTitle.setTag(null);
        setRootTag(root);
        // Must run last, after every field is assigned, because the rebind it schedules reads
        // backButton, screenTitle and mboundView3.
        invalidateAll();
    }

    @Override
    public final void invalidateAll() {
        synchronized(this) {
                // Replaces the flags rather than ORing into them. 0x4 alone matches both masks in
                // executeBindings, so every listener is reapplied, including null for one never
                // set.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit means a pass still has work. After executeBindings zeros mDirtyFlags,
            // this returns false until a setter or invalidateAll runs.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // An unknown id returns false and changes nothing. For ids 24 and 23, a value that is not
        // a View.OnClickListener fails the cast with ClassCastException.
        if (24 == variableId) {
            setPopupCloseClick((View.OnClickListener) variable);
        }
        else if (23 == variableId) {
            setPopupBackClick((View.OnClickListener) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public final void setPopupCloseClick(@Nullable View.OnClickListener popupCloseClick) {
        this.popupCloseClick = popupCloseClick;
        synchronized(this) {
            // The lock matches the one executeBindings holds when it reads and zeros the flags.
            // Example: flags 0x0 become 0x1, so the next pass sets only mboundView3's listener.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(24);
        super.requestRebind();
    }
    @Override
    public final void setPopupBackClick(@Nullable View.OnClickListener popupBackClick) {
        this.popupBackClick = popupBackClick;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(23);
        super.requestRebind();
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public final void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The snapshot and the reset happen in one locked step, so a setter that runs after
            // this point raises its bit again and gets a later pass of its own.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        View.OnClickListener popupCloseClick = this.popupCloseClick;
        View.OnClickListener popupBackClick = this.popupBackClick;

        // 0x6 is the popup-back bit 0x2 plus invalidate-all 0x4. 0x5 below is the popup-close bit 0x1 plus
        // 0x4.
        if ((dirtyFlags & 0x6L) != 0) {
            this.backButton.setOnClickListener(popupBackClick);
            this.screenTitle.setOnClickListener(popupBackClick);
        }
        if ((dirtyFlags & 0x5L) != 0) {
            this.mboundView3.setOnClickListener(popupCloseClick);
        }
    }
    /**
     * Starts at all ones, but the constructor's invalidateAll replaces it with 0x4 before any
     * binding pass.
     */
    public long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        0x1L: popupCloseClick
        0x2L: popupBackClick
        0x4L: all bindings invalidated
    */
}
