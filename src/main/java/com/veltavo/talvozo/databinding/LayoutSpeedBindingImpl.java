/*
 * Attaches click listeners to the playback speed popup through Android data binding. mapBindings
 * fills a 20-slot array: slots 0 to 7 come from the layout's bound views, and slots 8 to 19 come
 * from sViewsWithIds. The constructor passes the slots to the superclass, keeps slot 2 itself,
 * clears tags and calls invalidateAll. Each of the seven setters stores a listener, sets its own
 * bit in mDirtyFlags and requests a rebind. executeBindings snapshots and clears the bits under
 * the lock, then reattaches each listener whose own bit or the invalidate-all bit 0x80 is set.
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

import com.veltavo.talvozo.R;

public class LayoutSpeedBindingImpl extends LayoutSpeedBinding   {

    /**
     * Ids listed here are resolved into slots 8 to 19. None of those views receives a listener in
     * executeBindings.
     */
    public static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.layout_reset, 8);
        sViewsWithIds.put(R.id.layout_play, 9);
        sViewsWithIds.put(R.id.ivArrow1, 10);
        sViewsWithIds.put(R.id.ivPlayArrow1, 11);
        sViewsWithIds.put(R.id.ivArrow2, 12);
        sViewsWithIds.put(R.id.ivPlayArrow2, 13);
        sViewsWithIds.put(R.id.ivArrow3, 14);
        sViewsWithIds.put(R.id.ivPlayArrow3, 15);
        sViewsWithIds.put(R.id.ivArrow4, 16);
        sViewsWithIds.put(R.id.ivPlayArrow4, 17);
        sViewsWithIds.put(R.id.ivArrow5, 18);
        sViewsWithIds.put(R.id.ivPlayArrow5, 19);
    }
    @NonNull
    public final ImageView speedCloseArea;

    public LayoutSpeedBindingImpl(@NonNull View root, @Nullable DataBindingComponent bindingComponent) {
        // 20 is the slot count, which matches the highest index, 19, read in the private
        // constructor.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 20, null, sViewsWithIds));
    }
    private LayoutSpeedBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root
            , (ConstraintLayout) bindings[4]
            , (ConstraintLayout) bindings[5]
            , (ConstraintLayout) bindings[6]
            , (ConstraintLayout) bindings[3]
            , (ConstraintLayout) bindings[7]
            , (ImageView) bindings[1]
            , (ImageView) bindings[12]
            , (ImageView) bindings[14]
            , (ImageView) bindings[16]
            , (ImageView) bindings[10]
            , (ImageView) bindings[18]
            , (ConstraintLayout) bindings[0]
            , (TextView) bindings[13]
            , (TextView) bindings[15]
            , (TextView) bindings[17]
            , (TextView) bindings[11]
            , (TextView) bindings[8]
            , (TextView) bindings[19]
            , (View) bindings[9]
            );
        // Views taken from slots 0 to 7 have their tags cleared once they sit in the array.
        this.speedHalfLayout.setTag(null);
        this.speedNormalLayout.setTag(null);
        this.speedOnePointFiveLayout.setTag(null);
        this.speedPointTwoLayout.setTag(null);
        this.speedTwiceLayout.setTag(null);
        this.menuButton.setTag(null);
        // Slot 2 is held in this class rather than the superclass. executeBindings attaches
        // popupCloseClick to it.
        this.speedCloseArea = (ImageView) bindings[2];
        this.speedCloseArea.setTag(null);
        this.speedRootLayout.setTag(null);
        setRootTag(root);
        // Runs last so the first pass sees every field assigned. Its 0x80 then applies all seven
        // listeners, null ones included.
        invalidateAll();
    }

    @Override
    public final void invalidateAll() {
        synchronized(this) {
                // 0x80 is part of every mask in executeBindings, so this single value forces all
                // seven listener assignments.
                mDirtyFlags = 0x80L;
        }
        requestRebind();
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized(this) {
            // True while any listener bit or 0x80 remains, that is, until executeBindings has
            // zeroed the flags.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Each id maps to exactly one setter, so the order of the branches does not matter. An
        // unknown id returns false and leaves the state unchanged.
        if (39 == variableId) {
            setSpeedOnePointFiveClick((View.OnClickListener) variable);
        }
        else if (24 == variableId) {
            setPopupCloseClick((View.OnClickListener) variable);
        }
        else if (37 == variableId) {
            setSpeedHalfClick((View.OnClickListener) variable);
        }
        else if (40 == variableId) {
            setSpeedPointTwoClick((View.OnClickListener) variable);
        }
        else if (41 == variableId) {
            setSpeedTwiceClick((View.OnClickListener) variable);
        }
        else if (38 == variableId) {
            setSpeedNormalClick((View.OnClickListener) variable);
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
    public final void setSpeedOnePointFiveClick(@Nullable View.OnClickListener speedOnePointFiveClick) {
        this.speedOnePointFiveClick = speedOnePointFiveClick;
        // Each setter owns one bit from 0x1 to 0x40, so several pending changes combine into one
        // pass. Example: setting half and then twice leaves 0xC, which matches only the masks 0x84
        // and 0x88.
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(39);
        super.requestRebind();
    }
    @Override
    public final void setPopupCloseClick(@Nullable View.OnClickListener popupCloseClick) {
        this.popupCloseClick = popupCloseClick;
        synchronized(this) {
            // In this class popupCloseClick owns bit 0x2, while in the quality popup binding it
            // owns 0x1, because bits are numbered per class.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(24);
        super.requestRebind();
    }
    @Override
    public final void setSpeedHalfClick(@Nullable View.OnClickListener speedHalfClick) {
        this.speedHalfClick = speedHalfClick;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(37);
        super.requestRebind();
    }
    @Override
    public final void setSpeedTwiceClick(@Nullable View.OnClickListener speedTwiceClick) {
        this.speedTwiceClick = speedTwiceClick;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(41);
        super.requestRebind();
    }
    @Override
    public final void setSpeedNormalClick(@Nullable View.OnClickListener speedNormalClick) {
        this.speedNormalClick = speedNormalClick;
        synchronized(this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(38);
        super.requestRebind();
    }
    @Override
    public final void setSpeedPointTwoClick(@Nullable View.OnClickListener speedPointTwoClick) {
        this.speedPointTwoClick = speedPointTwoClick;
        synchronized(this) {
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(40);
        super.requestRebind();
    }
    @Override
    public final void setPopupBackClick(@Nullable View.OnClickListener popupBackClick) {
        this.popupBackClick = popupBackClick;
        synchronized(this) {
            // popupBackClick owns 0x40, the last listener bit below the invalidate-all bit 0x80.
            mDirtyFlags |= 0x40L;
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
            // Taking and zeroing the flags in one locked step means a setter that arrives mid-pass
            // raises its bit afresh and is applied on the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // The listeners are copied to locals once, so every view gets the value read here even if
        // a field changes later in the pass.
        View.OnClickListener speedOnePointFiveClick = this.speedOnePointFiveClick;
        View.OnClickListener popupCloseClick = this.popupCloseClick;
        View.OnClickListener speedHalfClick = this.speedHalfClick;
        View.OnClickListener speedTwiceClick = this.speedTwiceClick;
        View.OnClickListener speedNormalClick = this.speedNormalClick;
        View.OnClickListener speedPointTwoClick = this.speedPointTwoClick;
        View.OnClickListener popupBackClick = this.popupBackClick;

        // Each mask is one listener's bit plus 0x80. For example, 0x84 is speedHalfClick's 0x4
        // ORed with 0x80.
        if ((dirtyFlags & 0x84L) != 0) {
            this.speedHalfLayout.setOnClickListener(speedHalfClick);
        }
        if ((dirtyFlags & 0x90L) != 0) {
            this.speedNormalLayout.setOnClickListener(speedNormalClick);
        }
        if ((dirtyFlags & 0x81L) != 0) {
            this.speedOnePointFiveLayout.setOnClickListener(speedOnePointFiveClick);
        }
        if ((dirtyFlags & 0xa0L) != 0) {
            // speedPointTwoClick is attached to speedPointTwoLayout.
            this.speedPointTwoLayout.setOnClickListener(speedPointTwoClick);
        }
        if ((dirtyFlags & 0x88L) != 0) {
            this.speedTwiceLayout.setOnClickListener(speedTwiceClick);
        }
        // 0xc0 is popupBackClick's 0x40 plus 0x80, and the back listener goes on menuButton.
        if ((dirtyFlags & 0xc0L) != 0) {
            this.menuButton.setOnClickListener(popupBackClick);
        }
        // 0x82 pairs popupCloseClick's 0x2 with 0x80. The close listener goes on the view held in
        // speedCloseArea.
        if ((dirtyFlags & 0x82L) != 0) {
            this.speedCloseArea.setOnClickListener(popupCloseClick);
        }
    }
    /**
     * All ones until the constructor's invalidateAll sets it to 0x80.
     */
    public long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        0x1L: speedOnePointFiveClick
        0x2L: popupCloseClick
        0x4L: speedHalfClick
        0x8L: speedTwiceClick
        0x10L: speedNormalClick
        0x20L: speedPointTwoClick
        0x40L: popupBackClick
        0x80L: all bindings invalidated
    */
}
