package com.veltavo.talvozo.databinding;

import com.veltavo.talvozo.R;

import android.util.SparseIntArray;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;

public class LayoutNoticeLoginLiveBindingImpl extends LayoutNoticeLoginLiveBinding {

    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.noticeMessage, 3);
        sViewsWithIds.put(R.id.noticeLoginText, 4);
        sViewsWithIds.put(R.id.noticeLiveIcon, 5);
        sViewsWithIds.put(R.id.noticeLiveText, 6);
        sViewsWithIds.put(R.id.noticeTitle, 7);
    }

    /**
     * The form the binder mapper calls: the views come from the inflated layout (slot 0 the root, the tagged
     * rows next, then the views found by id).
     */
    public LayoutNoticeLoginLiveBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, null, sViewsWithIds));
    }

    private LayoutNoticeLoginLiveBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        this(bindingComponent, root, (ConstraintLayout) bindings[1], (ConstraintLayout) bindings[2],
                (ConstraintLayout) bindings[0]);
        root.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public LayoutNoticeLoginLiveBindingImpl(DataBindingComponent bindingComponent, View root,
            ConstraintLayout firstLayout, ConstraintLayout secondLayout, ConstraintLayout thirdLayout) {
        super(bindingComponent, root, firstLayout, secondLayout, thirdLayout);
    }

    @Override
    public final void invalidateAll() {
        synchronized(this) {
                // Sets flag 2 (0x4) alone. Both masks in executeBindings include it, so
                // invalidateAll reapplies both listeners.
                mDirtyFlags = 0x4L;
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
        // Variable 12 goes to the login listener and 11 to the join listener, and other IDs return false.
        // A non-listener value throws ClassCastException.
        if (12 == variableId) {
            setLiveLoginClick((android.view.View.OnClickListener) variable);
        }
        else if (11 == variableId) {
            setLiveJoinClick((android.view.View.OnClickListener) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public final void setLiveLoginClick(android.view.View.OnClickListener liveLoginClick) {
        this.liveLoginClick = liveLoginClick;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Notifies 12, the same ID setVariable dispatches here. The two must stay in step.
        notifyPropertyChanged(12);
        super.requestRebind();
    }
    @Override
    public final void setLiveJoinClick(android.view.View.OnClickListener liveJoinClick) {
        this.liveJoinClick = liveJoinClick;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        // Notifies 11, matching the setVariable branch for the join listener.
        notifyPropertyChanged(11);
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
            // Snapshot and clear under the lock, so a setter racing with this pass leaves its flag
            // for the next one.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        android.view.View.OnClickListener liveLoginClick = this.liveLoginClick;
        android.view.View.OnClickListener liveJoinClick = this.liveJoinClick;

        // 0x6 is flag 1 (join listener, 0x2) plus flag 2 (0x4). This runs when the join
        // listener changes or after invalidateAll.
        if ((dirtyFlags & 0x6L) != 0) {
            this.firstLayout.setOnClickListener(liveJoinClick);
        }
        // 0x5 is flag 0 (login listener, 0x1) plus flag 2 (0x4). This runs when the login listener
        // changes or after invalidateAll.
        if ((dirtyFlags & 0x5L) != 0) {
            this.secondLayout.setOnClickListener(liveLoginClick);
        }
    }
    // dirty flag
    public long mDirtyFlags;
    /* flag mapping
        flag 0 (0x1L): liveLoginClick
        flag 1 (0x2L): liveJoinClick
        flag 2 (0x4L): null
    flag mapping end*/
}
