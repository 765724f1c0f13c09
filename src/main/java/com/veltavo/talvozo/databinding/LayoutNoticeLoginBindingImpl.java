/*
 * Concrete binding that wires one click listener onto the login layout. Setting the listener or
 * calling invalidateAll marks bits in mDirtyFlags and requests a rebind. executeBindings later
 * reads and clears those bits under the lock and applies the listener when either bit is set.
 * Construction maps the inflated views into slots, stores the binding on the root and invalidates
 * once so that the first pass runs.
 */
package com.veltavo.talvozo.databinding;

import com.veltavo.talvozo.R;

import android.util.SparseIntArray;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;

public class LayoutNoticeLoginBindingImpl extends LayoutNoticeLoginBinding {

    /**
     * Maps view IDs to slots 2 through 5 of the array that mapBindings fills, leaving slots 0 and
     * 1 for the root and the login layout.
     */
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.noticeMessage, 2);
        sViewsWithIds.put(R.id.noticeLoginText, 3);
        sViewsWithIds.put(R.id.noticeJoinText, 4);
        sViewsWithIds.put(R.id.noticeTitle, 5);
    }

    /**
     * The form the binder mapper calls: the views come from the inflated layout (slot 0 the root, the tagged
     * rows next, then the views found by id).
     */
    public LayoutNoticeLoginBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, null, sViewsWithIds));
    }

    private LayoutNoticeLoginBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 1 becomes loginLayout, and slot 0, the root, becomes noticeLayout.
        this(bindingComponent, root, (ConstraintLayout) bindings[1], (ConstraintLayout) bindings[0]);
        // The tag that mapBindings read is cleared first, then setRootTag stores this binding on
        // the root.
        root.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public LayoutNoticeLoginBindingImpl(DataBindingComponent bindingComponent, View root,
            ConstraintLayout loginLayout, ConstraintLayout noticeLayout) {
        super(bindingComponent, root, loginLayout, noticeLayout);
    }

    @Override
    public final void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs, which drops any pending 0x1 bit. executeBindings tests
                // 0x3, and 0x2 alone satisfies that test.
                mDirtyFlags = 0x2L;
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
        boolean variableSet = true;
        // Only variable 10 is accepted, and other IDs return false. A value that is not an
        // OnClickListener throws ClassCastException.
        if (10 == variableId) {
            setNoticeClickListener((android.view.View.OnClickListener) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public final void setNoticeClickListener(android.view.View.OnClickListener NoticeClickListener) {
        this.mClickListener = NoticeClickListener;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Notifies observers of property 10, the same ID that setVariable accepts.
        notifyPropertyChanged(10);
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
            // Copying and then zeroing under the lock means a change arriving during this pass
            // sets new bits for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        android.view.View.OnClickListener noticeClickListener = mClickListener;

        // 0x3 covers both bits. For example, flags of 0x2 after construction give 0x2 & 0x3 = 0x2,
        // so the listener is applied even if it is null.
        if ((dirtyFlags & 0x3L) != 0) {
            this.loginLayout.setOnClickListener(noticeClickListener);
        }
    }
    // dirty flag
    public long mDirtyFlags;
    /* flag mapping
        flag 0 (0x1L): noticeClickListener
        flag 1 (0x2L): null
    flag mapping end*/
}
