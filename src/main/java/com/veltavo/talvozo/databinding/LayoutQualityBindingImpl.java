/*
 * Implements the quality layout binding: maps the layout's views into 21 slots, keeps six click
 * listeners and pushes each one onto its view when its dirty bit is set. A setter stores a
 * listener, sets its bit under the object's lock, notifies the property id that setVariable also
 * uses and requests a rebind. executeBindings takes and clears the bits and updates only the
 * matching views. Bit 0x40 marks a full rebind and is part of every mask, so invalidateAll
 * reapplies all six listeners.
 */
package com.veltavo.talvozo.databinding;

import com.veltavo.talvozo.R;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public class LayoutQualityBindingImpl extends LayoutQualityBinding  {

    /**
     * Slots 8 to 20 hold views found by id; slot 8 is also the view the superclass receives as
     * shutter.
     */
    public static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.qualityDivider, 8);
        sViewsWithIds.put(R.id.ivQualityAuto, 9);
        sViewsWithIds.put(R.id.tvQualityAutoPx, 10);
        sViewsWithIds.put(R.id.tvQualityAuto, 11);
        sViewsWithIds.put(R.id.ivQualityFhd, 12);
        sViewsWithIds.put(R.id.tvQualityFhdPx, 13);
        sViewsWithIds.put(R.id.tvQualityFhd, 14);
        sViewsWithIds.put(R.id.ivQualityHd, 15);
        sViewsWithIds.put(R.id.tvQualityHdPx, 16);
        sViewsWithIds.put(R.id.tvQualityHd, 17);
        sViewsWithIds.put(R.id.ivQualitySd, 18);
        sViewsWithIds.put(R.id.tvQualitySdPx, 19);
        sViewsWithIds.put(R.id.tvQualitySd, 20);
    }
    /**
     * Slot 3's view, kept here because the superclass constructor has no parameter for it.
     */
    public final ImageView mboundView1;

    /**
     * Takes the root before the component, the reverse of the private constructor, and sizes the
     * array at 21 for slots 0 to 20.
     */
    public LayoutQualityBindingImpl(View root, DataBindingComponent bindingComponent) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 21, null, sViewsWithIds));
    }
    private LayoutQualityBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 0 is the root itself, handed over as playerControllerFullView.
        super(bindingComponent, root
            , (ConstraintLayout) bindings[4]
            , (ConstraintLayout) bindings[5]
            , (ConstraintLayout) bindings[6]
            , (ConstraintLayout) bindings[7]
            , (ImageView) bindings[1]
            , (ConstraintLayout) bindings[0]
            , (TextView) bindings[2]
            , (View) bindings[8]
            );
        // Clears the tags that marked these views for mapBindings once their slots have been read.
        this.backwardLayout.setTag(null);
        this.forwardLayout.setTag(null);
        this.iconLayout.setTag(null);
        this.leftButtonMiddle.setTag(null);
        this.leftButtonRightCenter.setTag(null);
        // Set before invalidateAll, whose scheduled pass calls setOnClickListener on it.
        this.mboundView1 = (ImageView) bindings[3];
        this.mboundView1.setTag(null);
        this.playerControllerFullView.setTag(null);
        this.rightButtonLeftCenter.setTag(null);
        setRootTag(root);
        // The all-ones initializer of mDirtyFlags runs right after super returns, before this
        // body, so invalidateAll here replaces it with 0x40.
        invalidateAll();
    }

    @Override
    public final void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs; 0x40 alone matches every mask in executeBindings, so no
                // pending listener is skipped.
                mDirtyFlags = 0x40L;
        }
        requestRebind();
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final boolean setVariable(int variableId, Object variable)  {
        // Ids 23, 24 and 29 to 33 map to the six setters, with 30 absent; any other id returns
        // false. A non-listener object fails the cast with ClassCastException.
        boolean variableSet = true;
        if (29 == variableId) {
            setRscAutoClick((android.view.View.OnClickListener) variable);
        }
        else if (24 == variableId) {
            setPopupCloseClick((android.view.View.OnClickListener) variable);
        }
        else if (32 == variableId) {
            setRscHdClick((android.view.View.OnClickListener) variable);
        }
        else if (31 == variableId) {
            setRscFhdClick((android.view.View.OnClickListener) variable);
        }
        else if (33 == variableId) {
            setRscSdClick((android.view.View.OnClickListener) variable);
        }
        else if (23 == variableId) {
            setPopupBackClick((android.view.View.OnClickListener) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public final void setPopupBackClick(android.view.View.OnClickListener popupBackClick) {
        // Worked example: this sets 0x20, which mask 0x60 catches, so both leftButtonRightCenter
        // and rightButtonLeftCenter receive popupBackClick.
        this.popupBackClick = popupBackClick;
        synchronized(this) {
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(23);
        super.requestRebind();
    }
    @Override
    public final void setPopupCloseClick(android.view.View.OnClickListener popupCloseClick) {
        this.popupCloseClick = popupCloseClick;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(24);
        super.requestRebind();
    }
    @Override
    public final void setRscAutoClick(android.view.View.OnClickListener rscAutoClick) {
        this.rscAutoClick = rscAutoClick;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(29);
        super.requestRebind();
    }
    @Override
    public final void setRscFhdClick(android.view.View.OnClickListener rscFhdClick) {
        this.rscFhdClick = rscFhdClick;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(31);
        super.requestRebind();
    }
    @Override
    public final void setRscHdClick(android.view.View.OnClickListener rscHdClick) {
        this.rscHdClick = rscHdClick;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(32);
        super.requestRebind();
    }
    @Override
    public final void setRscSdClick(android.view.View.OnClickListener rscSdClick) {
        this.rscSdClick = rscSdClick;
        synchronized(this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(33);
        super.requestRebind();
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public final void executeBindings() {
        long dirtyFlags = 0;
        // Swaps the flags to 0 under the lock so a setter that runs during this pass marks a fresh
        // set of bits for the next pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // localize variables for thread safety
        android.view.View.OnClickListener rscAutoClick = this.rscAutoClick;
        android.view.View.OnClickListener popupCloseClick = this.popupCloseClick;
        android.view.View.OnClickListener rscHdClick = this.rscHdClick;
        android.view.View.OnClickListener rscFhdClick = this.rscFhdClick;
        android.view.View.OnClickListener rscSdClick = this.rscSdClick;
        android.view.View.OnClickListener popupBackClick = this.popupBackClick;

        // The masks follow the flag mapping. For example, 0x41 = 0x1
        // (rscAutoClick) | 0x40, and it goes to backwardLayout.
        if ((dirtyFlags & 0x41L) != 0) {
            this.backwardLayout.setOnClickListener(rscAutoClick);
        }
        if ((dirtyFlags & 0x48L) != 0) {
            this.forwardLayout.setOnClickListener(rscFhdClick);
        }
        if ((dirtyFlags & 0x44L) != 0) {
            this.iconLayout.setOnClickListener(rscHdClick);
        }
        if ((dirtyFlags & 0x50L) != 0) {
            // Worked example: after only setRscSdClick, dirtyFlags is 0x10. 0x10 & 0x50 is 0x10,
            // so leftButtonMiddle is updated, while 0x10 & 0x41 is 0 and backwardLayout keeps its
            // listener.
            this.leftButtonMiddle.setOnClickListener(rscSdClick);
        }
        if ((dirtyFlags & 0x60L) != 0) {
            this.leftButtonRightCenter.setOnClickListener(popupBackClick);
            this.rightButtonLeftCenter.setOnClickListener(popupBackClick);
        }
        // Slot 3's view takes the popup-close listener, bit 0x2.
        if ((dirtyFlags & 0x42L) != 0) {
            this.mboundView1.setOnClickListener(popupCloseClick);
        }
    }
    // dirty flag
    public long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): rscAutoClick
        flag 1 (0x2L): popupCloseClick
        flag 2 (0x4L): rscHdClick
        flag 3 (0x8L): rscFhdClick
        flag 4 (0x10L): rscSdClick
        flag 5 (0x20L): popupBackClick
        flag 6 (0x40L): null
    flag mapping end*/
}
