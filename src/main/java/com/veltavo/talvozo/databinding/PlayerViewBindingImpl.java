/*
 * Binds four click listeners onto views of an inflated player layout. Each setter stores its
 * listener, sets its own dirty bit under the object lock, reports the change and asks for a
 * rebind. executeBindings then takes and clears the bits, and applies only the listeners whose
 * bit, or the full-refresh bit 0x100, is set. The constructors resolve all 24 view slots through
 * mapBindings and the static id table, pass them to the superclass and end with invalidateAll, so
 * the first binding pass applies every listener. setVariable routes numeric variable ids to the
 * matching setters.
 */
package com.veltavo.talvozo.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.media3.ui.PlayerView;

import com.airbnb.lottie.LottieAnimationView;
import com.veltavo.talvozo.R;
import com.veltavo.talvozo.ui.main.player.DraggableMultiView;
import com.veltavo.talvozo.ui.main.player.PlayerController;
import com.lukelorusso.verticalseekbar.VerticalSeekBar;

public class PlayerViewBindingImpl extends PlayerViewBinding  {

    /**
     * Maps layout ids to fixed slot indices 6 through 23 (0 is the root, 1 to 5 the tagged listener targets). Each id appears once, and the index is
     * what identifies the view slot.
     */
    public static final SparseIntArray sViewsWithIds;
    // dirty flags: 0x1 first, 0x8 third, 0x20 fourth, 0x40 second listener, 0x100 everything
    public long mDirtyFlags;

    static {
        // Filled once when the class loads, before any constructor passes it to mapBindings.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.exo_player_view, 6);
        sViewsWithIds.put(R.id.playerController, 7);
        sViewsWithIds.put(R.id.brightnessLayout, 8);
        sViewsWithIds.put(R.id.multiViewOverlay, 9);
        sViewsWithIds.put(R.id.multiViewBackground, 10);
        sViewsWithIds.put(R.id.multiViewFrame, 11);
        sViewsWithIds.put(R.id.sixthLayout, 12);
        sViewsWithIds.put(R.id.seventhLayout, 13);
        sViewsWithIds.put(R.id.multiView, 14);
        sViewsWithIds.put(R.id.pauseButton, 15);
        sViewsWithIds.put(R.id.lottieView, 16);
        sViewsWithIds.put(R.id.secondPlayerLayout, 17);
        sViewsWithIds.put(R.id.secondaryController, 18);
        sViewsWithIds.put(R.id.secondPlayerView, 19);
        sViewsWithIds.put(R.id.thirdControllerLayout, 20);
        sViewsWithIds.put(R.id.thirdController, 21);
        sViewsWithIds.put(R.id.volumeSeekBar, 22);
        sViewsWithIds.put(R.id.brightnessSeekBar, 23);
    }

    @Override
    public final void setChangeMultiViewClick(View.OnClickListener changeMultiViewClick) {
        // The field is written before the dirty bit is set, so a binding pass that sees the bit
        // also reads this value.
        this.changeMultiViewClick = changeMultiViewClick;
        // Uses the same monitor as executeBindings, hasPendingBindings and invalidateAll, so a bit
        // set here cannot be lost between the pass reading the flags and clearing them.
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Each setter notifies with the same id that setVariable routes to it: 2 here, then 7, 16
        // and 35 below.
        notifyPropertyChanged(2);
        // Bits from several setters called before the pass runs are OR'd together and applied in
        // that one pass.
        super.requestRebind();
    }
    @Override
    public final void setCloseMultiViewClick(View.OnClickListener closeMultiViewClick) {
        this.closeMultiViewClick = closeMultiViewClick;
        synchronized(this) {
            mDirtyFlags |= 0x40L;
        }
        notifyPropertyChanged(7);
        super.requestRebind();
    }
    @Override
    public final void setMoreClick(View.OnClickListener moreClick) {
        this.moreClick = moreClick;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(16);
        super.requestRebind();
    }
    @Override
    public final void setSkipClick(View.OnClickListener skipClick) {
        this.skipClick = skipClick;
        synchronized(this) {
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(35);
        super.requestRebind();
    }

    @Override
    public final void executeBindings() {
        long dirtyFlags = 0;
        // Copying and zeroing in one locked step means a setter that runs during this pass sets a
        // fresh bit for the next pass instead of having it wiped.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Listeners are read after the snapshot, so each view gets the latest value even if its
        // setter ran after the flags were taken.
        View.OnClickListener changeMultiViewClick = this.changeMultiViewClick;
        View.OnClickListener moreClick = this.moreClick;
        View.OnClickListener skipClick = this.skipClick;
        View.OnClickListener closeMultiViewClick = this.closeMultiViewClick;

        // Each mask is one listener's bit plus 0x100. For example, 0x108 is 0x8 | 0x100, so both
        // setMoreClick and invalidateAll rebind this view.
        if ((dirtyFlags & 0x108L) != 0) {
            fifthLayout.setOnClickListener(moreClick);
        }
        if ((dirtyFlags & 0x120L) != 0) {
            // The skip listener goes on two views, so both change together.
            nextButton.setOnClickListener(skipClick);
            textView.setOnClickListener(skipClick);
        }
        if ((dirtyFlags & 0x140L) != 0) {
            ivCloseMulti.setOnClickListener(closeMultiViewClick);
        }
        if ((dirtyFlags & 0x101L) != 0) {
            // A null listener is applied as well, which clears whatever listener the view had.
            ivToggleMulti.setOnClickListener(changeMultiViewClick);
        }
    }

    @Override
    public final boolean hasPendingBindings() {
        // Reads under the lock. Any nonzero value counts as pending, such as the 0x100 that
        // invalidateAll leaves before a pass runs.
        synchronized(this) {
            if (mDirtyFlags == 0) {
                return false;
            }
        }
        return true;
    }

    @Override
    public final void invalidateAll() {
        synchronized(this) {
                // Assigns instead of OR-ing. Dropping other pending bits loses nothing, because
                // all four masks in executeBindings include 0x100.
                mDirtyFlags = 0x100L;
        }
        requestRebind();
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are tracked, so a change reported here never marks anything dirty.
        return false;
    }

    @Override
    public final boolean setVariable(int variableId, Object variable)  {
        // Ids 12, 11, 10 and 3 still cast the value, so a non-listener object throws
        // ClassCastException; they return true without storing it. Any id not listed returns
        // false.
        boolean variableSet = true;
            if (2 == variableId) {
                setChangeMultiViewClick((View.OnClickListener) variable);
            }
            else if (12 == variableId) {
                // accepted but not bound to any view
                View.OnClickListener listener = (View.OnClickListener) variable;
            }
            else if (11 == variableId) {
                View.OnClickListener listener = (View.OnClickListener) variable;
            }
            else if (16 == variableId) {
                setMoreClick((View.OnClickListener) variable);
            }
            else if (10 == variableId) {
                View.OnClickListener listener = (View.OnClickListener) variable;
            }
            else if (35 == variableId) {
                setSkipClick((View.OnClickListener) variable);
            }
            else if (7 == variableId) {
                setCloseMultiViewClick((View.OnClickListener) variable);
            }
            else if (3 == variableId) {
                View.OnClickListener listener = (View.OnClickListener) variable;
            }
            else {
                variableSet = false;
            }
        return variableSet;
    }

    public PlayerViewBindingImpl(DataBindingComponent bindingComponent, View root) {
        // 24 slots cover indices 0 through 23, the highest index in the id table; null passes no
        // included-layout info.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 24, null, sViewsWithIds));
    }

    private PlayerViewBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot indices are not in order here. Each cast must match the view type at that slot, or
        // construction fails with ClassCastException.
        this(bindingComponent, root, (ConstraintLayout) bindings[0], (PlayerView) bindings[6],
                (PlayerController) bindings[7], (ConstraintLayout) bindings[8], (ConstraintLayout) bindings[9],
                (ConstraintLayout) bindings[10], (ConstraintLayout) bindings[11], (ConstraintLayout) bindings[3],
                (ConstraintLayout) bindings[12], (ConstraintLayout) bindings[13], (DraggableMultiView) bindings[14],
                (ImageView) bindings[15], (ImageView) bindings[4], (ImageView) bindings[1], (ImageView) bindings[2],
                (LottieAnimationView) bindings[16], (ConstraintLayout) bindings[17], (PlayerController) bindings[18],
                (PlayerView) bindings[19], (ConstraintLayout) bindings[20], (PlayerController) bindings[21],
                (TextView) bindings[5], (VerticalSeekBar) bindings[22], (VerticalSeekBar) bindings[23]);
        // Tags the root with this binding before the first rebind is requested, so the binding can
        // later be found from its root view.
        setRootTag(root);
        // Sets 0x100 so the first pass applies all four listeners, even those that are still null.
        invalidateAll();
    }

    public PlayerViewBindingImpl(DataBindingComponent bindingComponent, View root, ConstraintLayout firstLayout,
            PlayerView firstPlayerView, PlayerController firstController, ConstraintLayout secondLayout,
            ConstraintLayout thirdLayout, ConstraintLayout fourthLayout, ConstraintLayout fifthLayout,
            ConstraintLayout sixthLayout, ConstraintLayout seventhLayout, ConstraintLayout eighthLayout,
            DraggableMultiView multiView, ImageView firstImage, ImageView secondImage, ImageView thirdImage,
            ImageView fourthImage, LottieAnimationView animationView, ConstraintLayout ninthLayout,
            PlayerController secondController, PlayerView secondPlayerView, ConstraintLayout tenthLayout,
            PlayerController thirdController, TextView textView, VerticalSeekBar firstSeekBar,
            VerticalSeekBar secondSeekBar) {
        super(bindingComponent, root, firstLayout, firstPlayerView, firstController, secondLayout, thirdLayout,
                fourthLayout, fifthLayout, sixthLayout, seventhLayout, eighthLayout, multiView, firstImage,
                secondImage, thirdImage, fourthImage, animationView, ninthLayout, secondController,
                secondPlayerView, tenthLayout, thirdController, textView, firstSeekBar, secondSeekBar);
    }
}
