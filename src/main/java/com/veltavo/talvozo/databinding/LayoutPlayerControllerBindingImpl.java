package com.veltavo.talvozo.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;

import com.mohammedalaa.seekbar.DoubleValueSeekBarView;
import com.warkiz.tickseekbar.TickSeekBar;

/**
 * Binds click listeners onto the player controller's buttons. Each listener variable owns one
 * dirty bit, and bit 0x40000 stands for "rebind everything". A listener reaches its buttons only
 * when executeBindings runs after its bit is set.
 */
public class LayoutPlayerControllerBindingImpl extends LayoutPlayerControllerBinding  {

    /**
     * Maps a view id to that view's slot in the bindings array. Slots here run from 40 to 77, one
     * per entry.
     */
    public static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(2131361938, 40);
        sViewsWithIds.put(2131361940, 41);
        sViewsWithIds.put(2131361937, 42);
        sViewsWithIds.put(2131362665, 43);
        sViewsWithIds.put(2131362666, 44);
        sViewsWithIds.put(2131362667, 45);
        sViewsWithIds.put(2131362492, 46);
        sViewsWithIds.put(2131361948, 47);
        sViewsWithIds.put(2131362208, 48);
        sViewsWithIds.put(2131362679, 49);
        sViewsWithIds.put(2131361950, 50);
        sViewsWithIds.put(2131362687, 51);
        sViewsWithIds.put(2131362686, 52);
        sViewsWithIds.put(2131361947, 53);
        sViewsWithIds.put(2131362676, 54);
        sViewsWithIds.put(2131362202, 55);
        sViewsWithIds.put(2131362494, 56);
        sViewsWithIds.put(2131362495, 57);
        sViewsWithIds.put(2131361980, 58);
        sViewsWithIds.put(2131362673, 59);
        sViewsWithIds.put(2131362674, 60);
        sViewsWithIds.put(2131362198, 61);
        sViewsWithIds.put(2131362493, 62);
        sViewsWithIds.put(2131361976, 63);
        sViewsWithIds.put(2131362237, 64);
        sViewsWithIds.put(2131362711, 65);
        sViewsWithIds.put(2131361979, 66);
        sViewsWithIds.put(2131362664, 67);
        sViewsWithIds.put(2131361975, 68);
        sViewsWithIds.put(2131362709, 69);
        sViewsWithIds.put(2131362710, 70);
        sViewsWithIds.put(2131362718, 71);
        sViewsWithIds.put(2131361978, 72);
        sViewsWithIds.put(2131362243, 73);
        sViewsWithIds.put(2131362732, 74);
        sViewsWithIds.put(2131362716, 75);
        sViewsWithIds.put(2131362496, 76);
        sViewsWithIds.put(2131362045, 77);
    }

    // dirty flag
    public long mDirtyFlags;

    /**
     * Only hands the views to the superclass. Nothing here sets a dirty bit, so listeners reach
     * the buttons only after a setter or invalidateAll runs.
     */
    public LayoutPlayerControllerBindingImpl(DataBindingComponent bindingComponent, View root,
            ConstraintLayout constraintLayout1, ConstraintLayout constraintLayout2, ConstraintLayout constraintLayout3,
            ConstraintLayout constraintLayout4, ConstraintLayout constraintLayout5, ConstraintLayout constraintLayout6,
            ConstraintLayout constraintLayout7, ConstraintLayout constraintLayout8, ConstraintLayout constraintLayout9,
            ConstraintLayout constraintLayout10, ConstraintLayout constraintLayout11,
            DoubleValueSeekBarView doubleValueSeekBar, ImageView imageView1, ImageView imageView2,
            ImageView imageView3, ImageView imageView4, ImageView imageView5, ImageView imageView6,
            ImageView imageView7, ImageView imageView8, ImageView imageView9, ImageView imageView10,
            ImageView imageView11, ImageView imageView12, ImageView imageView13, ImageView imageView14,
            ImageView imageView15, ImageView imageView16, ImageView imageView17, ImageView imageView18,
            ImageView imageView19, ImageView imageView20, ImageView imageView21, ImageView imageView22,
            ImageView imageView23, ImageView imageView24, ImageView imageView25, ImageView imageView26,
            ImageView imageView27, ImageView imageView28, ImageView imageView29, ImageView imageView30,
            SeekBar seekBar1, SeekBar seekBar2, TickSeekBar tickSeekBar, SeekBar seekBar3, TextView textView1,
            TextView textView2, TextView textView3, TextView textView4, TextView textView5, TextView textView6,
            TextView textView7, TextView textView8, TextView textView9, TextView textView10, TextView textView11,
            TextView textView12, TextView textView13, TextView textView14, TextView textView15,
            TextView textView16, View view) {
        super(bindingComponent, root, constraintLayout1, constraintLayout2, constraintLayout3, constraintLayout4,
                constraintLayout5, constraintLayout6, constraintLayout7, constraintLayout8, constraintLayout9,
                constraintLayout10, constraintLayout11, doubleValueSeekBar, imageView1, imageView2, imageView3,
                imageView4, imageView5, imageView6, imageView7, imageView8, imageView9, imageView10, imageView11,
                imageView12, imageView13, imageView14, imageView15, imageView16, imageView17, imageView18,
                imageView19, imageView20, imageView21, imageView22, imageView23, imageView24, imageView25,
                imageView26, imageView27, imageView28, imageView29, imageView30, seekBar1, seekBar2, tickSeekBar,
                seekBar3, textView1, textView2, textView3, textView4, textView5, textView6, textView7, textView8,
                textView9, textView10, textView11, textView12, textView13, textView14, textView15, textView16, view);
    }

    @Override
    public final void invalidateAll() {
        synchronized(this) {
                // 0x40000 is bit 18 and belongs to no variable. Every mask in executeBindings
                // includes it, so this one bit makes every button group rebind. Plain assignment
                // is enough because it already covers all the masks.
                mDirtyFlags = 0x40000L;
        }
        // Schedules executeBindings; it does not run the binding pass inline.
        requestRebind();
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized(this) {
            // Stays true from any setter or invalidateAll until executeBindings clears the flags
            // under the same lock.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final boolean setVariable(int variableId, Object variable)  {
        // Dispatches on the variable id, which must match the id each setter passes to
        // notifyPropertyChanged. A value of the wrong type fails the cast with ClassCastException,
        // while null passes through. Id 28 is accepted, but it sets no field and no bit.
        boolean variableSet = true;
        if (26 == variableId) {
            setOnBackButtonPressedAction((android.view.View.OnClickListener) variable);
        }
        else if (20 == variableId) {
            setFakeBackwardSeekListener((android.view.View.OnClickListener) variable);
        }
        else if (6 == variableId) {
            setBackward10SecActionListener((android.view.View.OnClickListener) variable);
        }
        else if (4 == variableId) {
            setBackward30SecActionListener((android.view.View.OnClickListener) variable);
        }
        else if (8 == variableId) {
            setBackward1FrameActionListener((android.view.View.OnClickListener) variable);
        }
        else if (25 == variableId) {
            setFakeForward1Frame((android.view.View.OnClickListener) variable);
        }
        else if (42 == variableId) {
            setForward1FrameActionListener((android.view.View.OnClickListener) variable);
        }
        else if (14 == variableId) {
            setFakeBackwardActionListener((android.view.View.OnClickListener) variable);
        }
        else if (1 == variableId) {
            setBackwardActionListener((android.view.View.OnClickListener) variable);
        }
        else if (13 == variableId) {
            setForward30SecActionListener((android.view.View.OnClickListener) variable);
        }
        else if (27 == variableId) {
            setFakeForward10SecActionListener((android.view.View.OnClickListener) variable);
        }
        else if (17 == variableId) {
            setFakeBackward30SecActionListener((android.view.View.OnClickListener) variable);
        }
        else if (28 == variableId) {
            // accepted, but not bound to any view
            View.OnClickListener variableValue = (android.view.View.OnClickListener) variable;
        }
        else if (18 == variableId) {
            setFakeForwardSeekListener((android.view.View.OnClickListener) variable);
        }
        else if (43 == variableId) {
            setForwardActionListener((android.view.View.OnClickListener) variable);
        }
        else if (21 == variableId) {
            setFakeForward30SecActionListener((android.view.View.OnClickListener) variable);
        }
        else if (34 == variableId) {
            setForward10SecActionListener((android.view.View.OnClickListener) variable);
        }
        else if (19 == variableId) {
            setFakeForwardActionListener((android.view.View.OnClickListener) variable);
        }
        else {
            // Unknown ids return false, so the caller can tell this binding does not hold that
            // variable.
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Every setter keeps the same order: store the field, set its bit under the lock, notify, then
     * request a rebind. Because the field is written before the bit, a pass that sees the bit also
     * reads the new listener.
     */
    @Override
    public final void setBackwardActionListener(android.view.View.OnClickListener BackwardActionListener) {
        this.backwardActionListener = BackwardActionListener;
        synchronized(this) {
            // Bit 0x100 maps to the four backward buttons in executeBindings.
            mDirtyFlags |= 0x100L;
        }
        // Observers receive the same id that setVariable uses to route to this setter.
        notifyPropertyChanged(1);
        super.requestRebind();
    }
    @Override
    public final void setBackward30SecActionListener(android.view.View.OnClickListener Backward30SecActionListener) {
        this.backward30SecActionListener = Backward30SecActionListener;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }
    @Override
    public final void setBackward10SecActionListener(android.view.View.OnClickListener Backward10SecActionListener) {
        this.backward10SecActionListener = Backward10SecActionListener;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(6);
        super.requestRebind();
    }
    @Override
    public final void setBackward1FrameActionListener(android.view.View.OnClickListener Backward1FrameActionListener) {
        this.backward1FrameActionListener = Backward1FrameActionListener;
        synchronized(this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(8);
        super.requestRebind();
    }
    @Override
    public final void setForward30SecActionListener(android.view.View.OnClickListener Forward30SecActionListener) {
        this.forward30SecActionListener = Forward30SecActionListener;
        synchronized(this) {
            mDirtyFlags |= 0x200L;
        }
        notifyPropertyChanged(13);
        super.requestRebind();
    }
    @Override
    public final void setFakeBackwardActionListener(android.view.View.OnClickListener FakeBackwardActionListener) {
        this.fakeBackwardActionListener = FakeBackwardActionListener;
        synchronized(this) {
            mDirtyFlags |= 0x80L;
        }
        notifyPropertyChanged(14);
        super.requestRebind();
    }
    @Override
    public final void setFakeBackward30SecActionListener(android.view.View.OnClickListener FakeBackward30SecActionListener) {
        this.fakeBackward30SecActionListener = FakeBackward30SecActionListener;
        synchronized(this) {
            mDirtyFlags |= 0x800L;
        }
        notifyPropertyChanged(17);
        super.requestRebind();
    }
    @Override
    public final void setFakeForwardSeekListener(android.view.View.OnClickListener FakeForwardSeekListener) {
        this.fakeForwardSeekListener = FakeForwardSeekListener;
        synchronized(this) {
            mDirtyFlags |= 0x2000L;
        }
        notifyPropertyChanged(18);
        super.requestRebind();
    }
    @Override
    public final void setFakeForwardActionListener(android.view.View.OnClickListener FakeForwardActionListener) {
        this.fakeForwardActionListener = FakeForwardActionListener;
        synchronized(this) {
            mDirtyFlags |= 0x20000L;
        }
        notifyPropertyChanged(19);
        super.requestRebind();
    }
    @Override
    public final void setFakeBackwardSeekListener(android.view.View.OnClickListener FakeBackwardSeekListener) {
        this.fakeBackwardSeekListener = FakeBackwardSeekListener;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(20);
        super.requestRebind();
    }
    @Override
    public final void setFakeForward30SecActionListener(android.view.View.OnClickListener fakeForward30SecActionListener) {
        this.fakeForward30SecActionListener = fakeForward30SecActionListener;
        synchronized(this) {
            mDirtyFlags |= 0x8000L;
        }
        notifyPropertyChanged(21);
        super.requestRebind();
    }
    @Override
    public final void setFakeForward1Frame(android.view.View.OnClickListener FakeForward1Frame) {
        this.fakeForward1Frame = FakeForward1Frame;
        synchronized(this) {
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(25);
        super.requestRebind();
    }
    @Override
    public final void setOnBackButtonPressedAction(android.view.View.OnClickListener onBackButtonPressedAction) {
        this.onBackButtonPressedAction = onBackButtonPressedAction;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(26);
        super.requestRebind();
    }
    @Override
    public final void setFakeForward10SecActionListener(android.view.View.OnClickListener FakeForward10SecActionListener) {
        this.fakeForward10SecActionListener = FakeForward10SecActionListener;
        synchronized(this) {
            mDirtyFlags |= 0x400L;
        }
        notifyPropertyChanged(27);
        super.requestRebind();
    }
    @Override
    public final void setForward10SecActionListener(android.view.View.OnClickListener forward10SecActionListener) {
        this.forward10SecActionListener = forward10SecActionListener;
        synchronized(this) {
            mDirtyFlags |= 0x10000L;
        }
        notifyPropertyChanged(34);
        super.requestRebind();
    }
    @Override
    public final void setForward1FrameActionListener(android.view.View.OnClickListener Forward1FrameActionListener) {
        this.forward1FrameActionListener = Forward1FrameActionListener;
        synchronized(this) {
            mDirtyFlags |= 0x40L;
        }
        notifyPropertyChanged(42);
        super.requestRebind();
    }
    @Override
    public final void setForwardActionListener(android.view.View.OnClickListener ForwardActionListener) {
        this.forwardActionListener = ForwardActionListener;
        synchronized(this) {
            mDirtyFlags |= 0x4000L;
        }
        notifyPropertyChanged(43);
        super.requestRebind();
    }
    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public final void executeBindings() {
        // Snapshot the flags and clear them under the lock. A setter that runs during this pass
        // then sets a fresh bit and triggers another pass, instead of having its change wiped out.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // localize variables for thread safety
        android.view.View.OnClickListener onBackButtonPressedAction = this.onBackButtonPressedAction;
        android.view.View.OnClickListener fakeBackwardSeekListener = this.fakeBackwardSeekListener;
        android.view.View.OnClickListener backward10SecActionListener = this.backward10SecActionListener;
        android.view.View.OnClickListener backward30SecActionListener = this.backward30SecActionListener;
        android.view.View.OnClickListener backward1FrameActionListener = this.backward1FrameActionListener;
        android.view.View.OnClickListener fakeForward1Frame = this.fakeForward1Frame;
        android.view.View.OnClickListener forward1FrameActionListener = this.forward1FrameActionListener;
        android.view.View.OnClickListener fakeBackwardActionListener = this.fakeBackwardActionListener;
        android.view.View.OnClickListener backwardActionListener = this.backwardActionListener;
        android.view.View.OnClickListener forward30SecActionListener = this.forward30SecActionListener;
        android.view.View.OnClickListener fakeForward10SecActionListener = this.fakeForward10SecActionListener;
        android.view.View.OnClickListener fakeBackward30SecActionListener = this.fakeBackward30SecActionListener;
        android.view.View.OnClickListener fakeForwardSeekListener = this.fakeForwardSeekListener;
        android.view.View.OnClickListener forwardActionListener = this.forwardActionListener;
        android.view.View.OnClickListener fakeForward30SecActionListener = this.fakeForward30SecActionListener;
        android.view.View.OnClickListener forward10SecActionListener = this.forward10SecActionListener;
        android.view.View.OnClickListener fakeForwardActionListener = this.fakeForwardActionListener;

        // Each mask is the listener's own bit plus the full-rebind bit. For example, 0x40080 =
        // 0x80 (fakeBackward) | 0x40000.
        if ((dirtyFlags & 0x40080L) != 0) {
            this.fakeBackwardButton.setOnClickListener(fakeBackwardActionListener);
            this.fakeBackwardButton2.setOnClickListener(fakeBackwardActionListener);
        }
        if ((dirtyFlags & 0x40100L) != 0) {
            // One listener is shared by all four backward buttons. A null listener replaces
            // whatever was set before on each of them.
            this.backwardButton.setOnClickListener(backwardActionListener);
            this.backwardButton2.setOnClickListener(backwardActionListener);
            this.backwardButton3.setOnClickListener(backwardActionListener);
            this.backwardButton4.setOnClickListener(backwardActionListener);
        }
        if ((dirtyFlags & 0x40010L) != 0) {
            this.backward1FrameButton.setOnClickListener(backward1FrameActionListener);
            this.backward1FrameButton2.setOnClickListener(backward1FrameActionListener);
            this.backward1FrameButton3.setOnClickListener(backward1FrameActionListener);
        }
        if ((dirtyFlags & 0x40004L) != 0) {
            this.backward10SecButton.setOnClickListener(backward10SecActionListener);
            this.backward10SecButton2.setOnClickListener(backward10SecActionListener);
            this.backward10SecButton3.setOnClickListener(backward10SecActionListener);
        }
        // 0x50000 = 0x10000 (forward10Sec) | 0x40000.
        if ((dirtyFlags & 0x50000L) != 0) {
            this.forward10SecButton.setOnClickListener(forward10SecActionListener);
            this.forward10SecButton2.setOnClickListener(forward10SecActionListener);
        }
        if ((dirtyFlags & 0x40008L) != 0) {
            this.backward30SecButton.setOnClickListener(backward30SecActionListener);
            this.backward30SecButton2.setOnClickListener(backward30SecActionListener);
        }
        if ((dirtyFlags & 0x40200L) != 0) {
            this.forward30SecButton.setOnClickListener(forward30SecActionListener);
            this.forward30SecButton2.setOnClickListener(forward30SecActionListener);
        }
        if ((dirtyFlags & 0x40800L) != 0) {
            this.fakeBackward30SecButton.setOnClickListener(fakeBackward30SecActionListener);
            this.fakeBackward30SecButton2.setOnClickListener(fakeBackward30SecActionListener);
        }
        if ((dirtyFlags & 0x40002L) != 0) {
            this.fakeBackwardSeekButton.setOnClickListener(fakeBackwardSeekListener);
            this.fakeBackwardSeekButton2.setOnClickListener(fakeBackwardSeekListener);
        }
        // 0x44000 = 0x4000 (forward) | 0x40000.
        if ((dirtyFlags & 0x44000L) != 0) {
            this.forwardButton.setOnClickListener(forwardActionListener);
            this.forwardButton2.setOnClickListener(forwardActionListener);
        }
        // 0x60000 = 0x20000 (fakeForward) | 0x40000. This covers three buttons.
        if ((dirtyFlags & 0x60000L) != 0) {
            this.fakeForwardButton.setOnClickListener(fakeForwardActionListener);
            this.fakeForwardButton2.setOnClickListener(fakeForwardActionListener);
            this.fakeForwardButton3.setOnClickListener(fakeForwardActionListener);
        }
        if ((dirtyFlags & 0x48000L) != 0) {
            this.fakeForward30SecButton.setOnClickListener(fakeForward30SecActionListener);
            this.fakeForward30SecButton2.setOnClickListener(fakeForward30SecActionListener);
            this.fakeForward30SecButton3.setOnClickListener(fakeForward30SecActionListener);
        }
        // Bit 0x1 belongs to onBackButtonPressedAction, which goes to both back buttons.
        if ((dirtyFlags & 0x40001L) != 0) {
            this.backButton.setOnClickListener(onBackButtonPressedAction);
            this.backButton2.setOnClickListener(onBackButtonPressedAction);
        }
        if ((dirtyFlags & 0x40400L) != 0) {
            this.fakeForward10SecButton.setOnClickListener(fakeForward10SecActionListener);
            this.fakeForward10SecButton2.setOnClickListener(fakeForward10SecActionListener);
        }
        if ((dirtyFlags & 0x40040L) != 0) {
            this.forward1FrameButton.setOnClickListener(forward1FrameActionListener);
            this.forward1FrameButton2.setOnClickListener(forward1FrameActionListener);
            this.forward1FrameButton3.setOnClickListener(forward1FrameActionListener);
        }
        // Only a single button receives this listener, unlike most groups.
        if ((dirtyFlags & 0x42000L) != 0) {
            this.fakeForwardSeekButton.setOnClickListener(fakeForwardSeekListener);
        }
        if ((dirtyFlags & 0x40020L) != 0) {
            this.fakeForward1FrameButton.setOnClickListener(fakeForward1Frame);
        }
    }
}
