/*
 * Implements the player-screen binding: it resolves 49 view slots from the inflated tree, then
 * tracks listener changes in one bitmask and applies them in batches. Each setter or setVariable
 * call stores a listener, ORs its bit into mDirtyFlags under the object lock and requests a
 * rebind. executeBindings later takes a snapshot of the mask, clears it, pushes each changed
 * listener onto its views or sub-bindings (for most listeners one copy per orientation), and then
 * runs the eight included bindings. invalidateAll, hasPendingBindings and setLifecycleOwner all
 * cascade to those eight children, and onFieldChange records changes the children report. The mask
 * is shared between the callers of the setters and the binding pass, which is why every
 * read-modify-write of it is synchronized.
 */
package com.veltavo.talvozo.databinding;

import com.veltavo.talvozo.R;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import com.veltavo.talvozo.ui.component.toolbar.SubToolBar;
import com.veltavo.talvozo.ui.main.player.PlayerMotionLayout;
import com.veltavo.talvozo.webview.GolfWebView;

public class FragmentPlayerBindingImpl extends FragmentPlayerBinding {
    @Nullable

    public static final ViewDataBinding.IncludedLayouts sIncludes = new ViewDataBinding.IncludedLayouts(49);
    @Nullable

    public static final SparseIntArray sViewsWithIds;
    /**
     * Bits 0–7 record changes reported by the eight included bindings. Bits 8–27 are one bit per
     * listener (256 for the speed menu up to 134217728 for the mini go-to-screen button), and bit
     * 28 (268435456) means everything. Read and written only inside synchronized (this).
     */
    public long mDirtyFlags;

    static {
        // Slots 12 and 13 are both includes placed directly under the root.
        sIncludes.setIncludes(0, new String[]{"layout_notice_login", "layout_notice_login_live"}, new int[]{12, 13}, new int[]{R.layout.layout_notice_login, R.layout.layout_notice_login_live});
        sIncludes.setIncludes(4, new String[]{"layout_quality_dynamic", "layout_quality", "layout_speed"}, new int[]{14, 15, 16}, new int[]{R.layout.layout_quality_dynamic, R.layout.layout_quality, R.layout.layout_speed});
        sIncludes.setIncludes(8, new String[]{"layout_quality", "layout_quality_dynamic", "layout_speed"}, new int[]{17, 18, 19}, new int[]{R.layout.layout_quality, R.layout.layout_quality_dynamic, R.layout.layout_speed});

        SparseIntArray sparseIntArray = new SparseIntArray();
        sViewsWithIds = sparseIntArray;
        sparseIntArray.put(R.id.landscapePopupPanel, 20);
        sViewsWithIds.put(R.id.playerViewInfo, 21);
        sViewsWithIds.put(R.id.playerView, 22);
        sViewsWithIds.put(R.id.playerViewMenu, 23);
        sViewsWithIds.put(R.id.playerMotionLayout, 24);
        sViewsWithIds.put(R.id.vMiniDim, 25);
        sViewsWithIds.put(R.id.ivMiniClose, 26);
        sViewsWithIds.put(R.id.btnMutiView, 27);
        sViewsWithIds.put(R.id.portraitSpeedLayout, 28);
        sViewsWithIds.put(R.id.landscapeMenuButton, 29);
        sViewsWithIds.put(R.id.landscapePopupBackground, 30);
        sViewsWithIds.put(R.id.playerWebProgress, 31);
        sViewsWithIds.put(R.id.tvRightMenuSettingQualityContent, 32);
        sViewsWithIds.put(R.id.portraitMenuButton, 33);
        sViewsWithIds.put(R.id.playerWebView, 34);
        sViewsWithIds.put(R.id.clMiniAd, 35);
        sViewsWithIds.put(R.id.portraitPopupPanel, 36);
        sViewsWithIds.put(R.id.portraitPopupBackground, 37);
        sViewsWithIds.put(R.id.info, 38);
        sViewsWithIds.put(R.id.landscapeSpeedLayout, 39);
        sViewsWithIds.put(R.id.overlayLayout, 40);
        sViewsWithIds.put(R.id.qualityText, 41);
        sViewsWithIds.put(R.id.webView, 42);
        sViewsWithIds.put(R.id.toolBar, 43);
        sViewsWithIds.put(R.id.subtitleText, 44);
        sViewsWithIds.put(R.id.ivMiniGotoScreen, 45);
        sViewsWithIds.put(R.id.tvBottomMenuSettingQualityContent, 46);
        sViewsWithIds.put(R.id.topLayout, 47);
        sViewsWithIds.put(R.id.ivMiniPlayPause, 48);
    }

    /**
     * The popup-close buttons of the two panels (slots 5 and 9) are bound here only.
     */
    @NonNull
    private final ImageView mboundView5;
    @NonNull
    private final ImageView mboundView9;

    public FragmentPlayerBindingImpl(@Nullable DataBindingComponent dataBindingComponent, @NonNull View view) {
        // mapBindings walks the view tree once and fills a 49-element array using sIncludes and
        // sViewsWithIds. The private constructor then reads the array by slot.
        this(dataBindingComponent, view, mapBindings(dataBindingComponent, view, 49, sIncludes, sViewsWithIds));
    }

    /**
     * Slot 0 is the root, 4 and 8 the two panels that hold the sub-menu includes, 5 and 9 their close buttons,
     * 12–19 the included bindings, 20–48 the views found by id. The ids of views bound by listeners (the player
     * card, the mini-player buttons, the quality and speed rows, the panels) are among those ids too, so every
     * pinned id names a view.
     */
    private FragmentPlayerBindingImpl(DataBindingComponent dataBindingComponent, View root, Object[] bindings) {
        // The arguments follow the parent's parameter order, not slot order. For example, slot 4
        // goes in as portraitPopupPanel and slot 18 as qualityDynamicLayoutSecondary.
        super(dataBindingComponent, root
            , (PlayerMotionLayout) bindings[24]
            , (SubToolBar) bindings[43]
            , (CardView) bindings[22]
            , (ConstraintLayout) bindings[23]
            , (ImageView) bindings[27]
            , (ImageView) bindings[38]
            , (ConstraintLayout) bindings[21]
            , (GolfWebView) bindings[34]
            , (ProgressBar) bindings[31]
            , (GolfWebView) bindings[42]
            , (View) bindings[25]
            , (ConstraintLayout) bindings[35]
            , (ImageView) bindings[48]
            , (ImageView) bindings[26]
            , (ImageView) bindings[45]
            , (LayoutNoticeLoginBinding) bindings[12]
            , (LayoutNoticeLoginLiveBinding) bindings[13]
            , (View) bindings[37]
            , (ConstraintLayout) bindings[4]
            , (ConstraintLayout) bindings[40]
            , (ConstraintLayout) bindings[33]
            , (TextView) bindings[46]
            , (ConstraintLayout) bindings[28]
            , (TextView) bindings[44]
            , (LayoutQualityDynamicBinding) bindings[14]
            , (LayoutQualityBinding) bindings[15]
            , (LayoutSpeedBinding) bindings[16]
            , (View) bindings[30]
            , (ConstraintLayout) bindings[8]
            , (ConstraintLayout) bindings[47]
            , (ConstraintLayout) bindings[29]
            , (TextView) bindings[32]
            , (ConstraintLayout) bindings[39]
            , (TextView) bindings[41]
            , (LayoutQualityDynamicBinding) bindings[18]
            , (LayoutQualityBinding) bindings[17]
            , (LayoutSpeedBinding) bindings[19]
            );
        this.mboundView5 = (ImageView) bindings[5];
        this.mboundView9 = (ImageView) bindings[9];
        // Registers each include as a child of this binding, so its rebinds are driven from this
        // parent's pass.
        setContainedBinding(this.noticeLoginLayout);
        setContainedBinding(this.noticeLoginLiveLayout);
        setContainedBinding(this.qualityDynamicLayoutPrimary);
        setContainedBinding(this.qualityLayoutPrimary);
        setContainedBinding(this.speedLayoutPrimary);
        setContainedBinding(this.qualityLayoutSecondary);
        setContainedBinding(this.qualityDynamicLayoutSecondary);
        setContainedBinding(this.speedLayoutSecondary);
        // Clears the tags that were used to locate these four views while mapping, so they carry
        // no leftover tag.
        this.portraitPopupPanel.setTag(null);
        this.landscapePopupPanel.setTag(null);
        this.mboundView5.setTag(null);
        this.mboundView9.setTag(null);
        // Stores this binding on the root view, so the library can look the binding up from that
        // view later.
        setRootTag(root);
        // Runs last, once every field is assigned, so the first pass sees bit 28 and installs
        // every listener, including null ones.
        invalidateAll();
    }

    @Override
    public final void setNoticeClickListener(@Nullable View.OnClickListener onClickListener) {
        // The field is written before the bit is set. Because both the setter and executeBindings
        // take the same lock, a pass that sees the bit also sees the new value.
        this.noticeClickListener = onClickListener;
        synchronized (this) {
            // 8192 is bit 13, which matches mask 0x10002000 in executeBindings.
            this.mDirtyFlags |= 8192;
        }
        // Informs any property-change callbacks under id 10, the same id setVariable maps to this
        // setter.
        notifyPropertyChanged(10);
        // Schedules a pass instead of running one, so several setters called in a row are applied
        // together.
        super.requestRebind();
    }

    @Override
    public final void setLiveJoinClickListener(@Nullable View.OnClickListener onClickListener) {
        this.liveJoinClickListener = onClickListener;
        synchronized (this) {
            // 524288 is bit 19, tested by mask 0x10080000. Only the live notice binding receives
            // this listener.
            this.mDirtyFlags |= 524288;
        }
        notifyPropertyChanged(11);
        super.requestRebind();
    }

    @Override
    public final void setLiveLoginClickListener(@Nullable View.OnClickListener onClickListener) {
        this.liveLoginClickListener = onClickListener;
        synchronized (this) {
            // 2048 is bit 11, tested by mask 0x10000800.
            this.mDirtyFlags |= 2048;
        }
        notifyPropertyChanged(12);
        super.requestRebind();
    }

    @Override
    public final void setSpeedMenuClickListener(@Nullable View.OnClickListener onClickListener) {
        this.speedMenuClickListener = onClickListener;
        synchronized (this) {
            // 256 is bit 8, the lowest listener bit, tested by mask 0x10000100.
            this.mDirtyFlags |= 256;
        }
        notifyPropertyChanged(36);
        super.requestRebind();
    }

    @Override
    public final void setPopupCloseClickListener(@Nullable View.OnClickListener onClickListener) {
        this.popupCloseClickListener = onClickListener;
        synchronized (this) {
            // 4096 is bit 12. Its block updates eight targets: the six sub-bindings plus the two
            // panel close buttons.
            this.mDirtyFlags |= 4096;
        }
        notifyPropertyChanged(24);
        super.requestRebind();
    }

    @Override
    public final void setQualityMenuClickListener(@Nullable View.OnClickListener onClickListener) {
        this.qualityMenuClickListener = onClickListener;
        synchronized (this) {
            // 262144 is bit 18, the worked example in executeBindings.
            this.mDirtyFlags |= 262144;
        }
        notifyPropertyChanged(30);
        super.requestRebind();
    }

    @Override
    public final void setSpeedTwiceClickListener(@Nullable View.OnClickListener onClickListener) {
        this.speedTwiceClickListener = onClickListener;
        synchronized (this) {
            // 8388608 is bit 23, tested by mask 0x10800000.
            this.mDirtyFlags |= 8388608;
        }
        notifyPropertyChanged(41);
        super.requestRebind();
    }

    @Override
    public final void setSpeedPointTwoClickListener(@Nullable View.OnClickListener onClickListener) {
        this.speedPointTwoClickListener = onClickListener;
        synchronized (this) {
            // 65536 is bit 16, tested by mask 0x10010000.
            this.mDirtyFlags |= 65536;
        }
        notifyPropertyChanged(40);
        super.requestRebind();
    }

    @Override
    public final void setSpeedHalfClickListener(@Nullable View.OnClickListener onClickListener) {
        this.speedHalfClickListener = onClickListener;
        synchronized (this) {
            // 4194304 is bit 22, tested by mask 0x10400000.
            this.mDirtyFlags |= 4194304;
        }
        notifyPropertyChanged(37);
        super.requestRebind();
    }

    @Override
    public final void setSpeedNormalClickListener(@Nullable View.OnClickListener onClickListener) {
        this.speedNormalClickListener = onClickListener;
        synchronized (this) {
            // 33554432 is bit 25, tested by mask 0x12000000.
            this.mDirtyFlags |= 33554432;
        }
        notifyPropertyChanged(38);
        super.requestRebind();
    }

    @Override
    public final void setSpeedOnePointFiveClickListener(@Nullable View.OnClickListener onClickListener) {
        this.speedOnePointFiveClickListener = onClickListener;
        synchronized (this) {
            // 1024 is bit 10, tested by mask 0x10000400.
            this.mDirtyFlags |= 1024;
        }
        notifyPropertyChanged(39);
        super.requestRebind();
    }

    @Override
    public final void setPopupBackClickListener(@Nullable View.OnClickListener onClickListener) {
        this.popupBackClickListener = onClickListener;
        synchronized (this) {
            // 131072 is bit 17, tested by mask 0x10020000.
            this.mDirtyFlags |= 131072;
        }
        notifyPropertyChanged(23);
        super.requestRebind();
    }

    @Override
    public final void executeBindings() {
        long dirtyFlags;
        // Takes the snapshot and clears the mask in one locked step. A setter that runs after this
        // point sets its bit again and requests another pass, so its change is deferred, not lost.
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        // Each field is read once into a local, so every block in this pass uses a single value
        // even if a setter writes the field meanwhile.
        View.OnClickListener speedMenuClickListener = this.speedMenuClickListener;
        View.OnClickListener qualityAutoClickListener = this.qualityAutoClickListener;
        View.OnClickListener speedOnePointFiveClickListener = this.speedOnePointFiveClickListener;
        View.OnClickListener liveLoginClickListener = this.liveLoginClickListener;
        View.OnClickListener popupCloseClickListener = this.popupCloseClickListener;
        View.OnClickListener noticeClickListener = this.noticeClickListener;
        View.OnClickListener qualityHdClickListener = this.qualityHdClickListener;
        View.OnClickListener qualityFhdClickListener = this.qualityFhdClickListener;
        View.OnClickListener speedPointTwoClickListener = this.speedPointTwoClickListener;
        View.OnClickListener popupBackClickListener = this.popupBackClickListener;
        View.OnClickListener qualityMenuClickListener = this.qualityMenuClickListener;
        View.OnClickListener liveJoinClickListener = this.liveJoinClickListener;
        View.OnClickListener miniCloseClickListener = this.miniCloseClickListener;
        View.OnClickListener noticeRootClickListener = this.noticeRootClickListener;
        View.OnClickListener speedHalfClickListener = this.speedHalfClickListener;
        View.OnClickListener speedTwiceClickListener = this.speedTwiceClickListener;
        View.OnClickListener cardClickListener = this.cardClickListener;
        View.OnClickListener speedNormalClickListener = this.speedNormalClickListener;
        View.OnClickListener qualitySdClickListener = this.qualitySdClickListener;
        View.OnClickListener miniGotoScreenClickListener = this.miniGotoScreenClickListener;
        // Every mask is bit 28 plus one listener's bit. For example, 0x10040000 = 0x10000000 |
        // 262144, the quality menu listener's bit, so this block runs after setQualityMenuClickListener or
        // invalidateAll. A null listener is passed through unchanged.
        if ((dirtyFlags & 0x10040000L) != 0) {
            this.portraitMenuButton.setOnClickListener(qualityMenuClickListener);
            this.landscapeMenuButton.setOnClickListener(qualityMenuClickListener);
        }
        if ((dirtyFlags & 0x10020000L) != 0) {
            // One popup-back listener fans out to all six quality and speed bindings. Each child only
            // records it here and applies it in its own executeBindings below.
            this.qualityLayoutPrimary.setPopupBackClick(popupBackClickListener);
            this.qualityDynamicLayoutPrimary.setPopupBackClick(popupBackClickListener);
            this.speedLayoutPrimary.setPopupBackClick(popupBackClickListener);
            this.qualityLayoutSecondary.setPopupBackClick(popupBackClickListener);
            this.qualityDynamicLayoutSecondary.setPopupBackClick(popupBackClickListener);
            this.speedLayoutSecondary.setPopupBackClick(popupBackClickListener);
        }
        // 4096 is the popup-close bit. Besides the six sub-bindings, it sets the two close buttons
        // held in slots 5 and 9.
        if ((dirtyFlags & 0x10001000L) != 0) {
            this.qualityLayoutPrimary.setPopupCloseClick(popupCloseClickListener);
            this.qualityDynamicLayoutPrimary.setPopupCloseClick(popupCloseClickListener);
            this.speedLayoutPrimary.setPopupCloseClick(popupCloseClickListener);
            this.qualityLayoutSecondary.setPopupCloseClick(popupCloseClickListener);
            this.qualityDynamicLayoutSecondary.setPopupCloseClick(popupCloseClickListener);
            this.speedLayoutSecondary.setPopupCloseClick(popupCloseClickListener);
            this.mboundView5.setOnClickListener(popupCloseClickListener);
            this.mboundView9.setOnClickListener(popupCloseClickListener);
        }
        // 0x200 is 512, the bit of the auto-quality listener, which only setVariable(29, ...)
        // sets.
        if ((dirtyFlags & 0x10000200L) != 0) {
            this.qualityLayoutPrimary.setRscAutoClick(qualityAutoClickListener);
            this.qualityLayoutSecondary.setRscAutoClick(qualityAutoClickListener);
        }
        if ((dirtyFlags & 0x10008000L) != 0) {
            this.qualityLayoutPrimary.setRscFhdClick(qualityFhdClickListener);
            this.qualityLayoutSecondary.setRscFhdClick(qualityFhdClickListener);
        }
        if ((dirtyFlags & 0x10004000L) != 0) {
            this.qualityLayoutPrimary.setRscHdClick(qualityHdClickListener);
            this.qualityLayoutSecondary.setRscHdClick(qualityHdClickListener);
        }
        // 0x14000000 is bit 28 plus 67108864 (bit 26), the SD quality listener.
        if ((dirtyFlags & 0x14000000L) != 0) {
            this.qualityLayoutPrimary.setRscSdClick(qualitySdClickListener);
            this.qualityLayoutSecondary.setRscSdClick(qualitySdClickListener);
        }
        // 0x100 is 256. Both speed rows get the same listener, so the speed menu opens the same
        // way in either orientation.
        if ((dirtyFlags & 0x10000100L) != 0) {
            this.portraitSpeedLayout.setOnClickListener(speedMenuClickListener);
            this.landscapeSpeedLayout.setOnClickListener(speedMenuClickListener);
        }
        if ((dirtyFlags & 0x10010000L) != 0) {
            this.speedLayoutPrimary.setSpeedPointTwoClick(speedPointTwoClickListener);
            this.speedLayoutSecondary.setSpeedPointTwoClick(speedPointTwoClickListener);
        }
        if ((dirtyFlags & 0x10400000L) != 0) {
            this.speedLayoutPrimary.setSpeedHalfClick(speedHalfClickListener);
            this.speedLayoutSecondary.setSpeedHalfClick(speedHalfClickListener);
        }
        if ((dirtyFlags & 0x12000000L) != 0) {
            this.speedLayoutPrimary.setSpeedNormalClick(speedNormalClickListener);
            this.speedLayoutSecondary.setSpeedNormalClick(speedNormalClickListener);
        }
        if ((dirtyFlags & 0x10000400L) != 0) {
            this.speedLayoutPrimary.setSpeedOnePointFiveClick(speedOnePointFiveClickListener);
            this.speedLayoutSecondary.setSpeedOnePointFiveClick(speedOnePointFiveClickListener);
        }
        if ((dirtyFlags & 0x10800000L) != 0) {
            this.speedLayoutPrimary.setSpeedTwiceClick(speedTwiceClickListener);
            this.speedLayoutSecondary.setSpeedTwiceClick(speedTwiceClickListener);
        }
        // 0x200000 is 2097152, set by setVariable(5, ...). The listener goes on each include's
        // root view rather than into the include's own binding.
        if ((dirtyFlags & 0x10200000L) != 0) {
            this.noticeLoginLayout.getRoot().setOnClickListener(noticeRootClickListener);
            this.noticeLoginLiveLayout.getRoot().setOnClickListener(noticeRootClickListener);
        }
        // Only the login notice gets this listener; the live notice uses its own login and join
        // listeners below.
        if ((dirtyFlags & 0x10002000L) != 0) {
            this.noticeLoginLayout.setNoticeClickListener(noticeClickListener);
        }
        if ((dirtyFlags & 0x10000800L) != 0) {
            this.noticeLoginLiveLayout.setLiveLoginClick(liveLoginClickListener);
        }
        if ((dirtyFlags & 0x10080000L) != 0) {
            this.noticeLoginLiveLayout.setLiveJoinClick(liveJoinClickListener);
        }
        // 0x100000 is 1048576, set only by setVariable(15, ...).
        if ((dirtyFlags & 0x10100000L) != 0) {
            this.ivMiniClose.setOnClickListener(miniCloseClickListener);
        }
        // 0x18000000 is bit 28 plus 134217728 (bit 27), the mini go-to-screen listener.
        if ((dirtyFlags & 0x18000000L) != 0) {
            this.ivMiniGotoScreen.setOnClickListener(miniGotoScreenClickListener);
        }
        // 0x1000000 is 16777216, set only by setVariable(22, ...). The listener is installed on
        // the player CardView.
        if ((dirtyFlags & 0x11000000L) != 0) {
            this.playerView.setOnClickListener(cardClickListener);
        }
        // The children run after their setters above, so any listener handed to them in this pass
        // reaches their views before this call returns.
        ViewDataBinding.executeBindingsOn(this.noticeLoginLayout);
        ViewDataBinding.executeBindingsOn(this.noticeLoginLiveLayout);
        ViewDataBinding.executeBindingsOn(this.qualityDynamicLayoutPrimary);
        ViewDataBinding.executeBindingsOn(this.qualityLayoutPrimary);
        ViewDataBinding.executeBindingsOn(this.speedLayoutPrimary);
        ViewDataBinding.executeBindingsOn(this.qualityLayoutSecondary);
        ViewDataBinding.executeBindingsOn(this.qualityDynamicLayoutSecondary);
        ViewDataBinding.executeBindingsOn(this.speedLayoutSecondary);
    }

    @Override
    public final boolean hasPendingBindings() {
        // Checks this binding's own mask under the lock first. Then the children are checked in
        // order, and any child with pending work makes the answer true.
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
        }
        if (this.noticeLoginLayout.hasPendingBindings()) return true;
        if (this.noticeLoginLiveLayout.hasPendingBindings()) return true;
        if (this.qualityDynamicLayoutPrimary.hasPendingBindings()) return true;
        if (this.qualityLayoutPrimary.hasPendingBindings()) return true;
        if (this.speedLayoutPrimary.hasPendingBindings()) return true;
        if (this.qualityLayoutSecondary.hasPendingBindings()) return true;
        if (this.qualityDynamicLayoutSecondary.hasPendingBindings()) return true;
        return this.speedLayoutSecondary.hasPendingBindings();
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs: any pending bits are replaced by bit 28 alone. Every mask
            // includes that bit, so every block runs anyway. For example, after
            // setSpeedHalfClickListener followed by invalidateAll, the mask is 0x10000000, which
            // still matches 0x10400000.
            this.mDirtyFlags = 268435456;
        }
        // Each child is invalidated too, so its pass, run from executeBindings, reapplies all of
        // its own values.
        this.noticeLoginLayout.invalidateAll();
        this.noticeLoginLiveLayout.invalidateAll();
        this.qualityDynamicLayoutPrimary.invalidateAll();
        this.qualityLayoutPrimary.invalidateAll();
        this.speedLayoutPrimary.invalidateAll();
        this.qualityLayoutSecondary.invalidateAll();
        this.qualityDynamicLayoutSecondary.invalidateAll();
        this.speedLayoutSecondary.invalidateAll();
        // The ids checked below are the same property ids that the setters pass to
        // notifyPropertyChanged. An unknown id returns false and changes nothing. A non-null obj
        // that is not a View.OnClickListener fails the cast with ClassCastException before
        // anything is stored, while null is accepted.
        requestRebind();
    }

    @Override
    public final boolean setVariable(int i, @Nullable Object obj) {
        if (36 == i) {
            setSpeedMenuClickListener((View.OnClickListener) obj);
            return true;
        } else if (29 == i) {
            // Id 29 has no abstract setter, so the same steps are written inline: 512 is bit 9,
            // which matches mask 0x10000200.
            this.qualityAutoClickListener = (View.OnClickListener) obj;
            synchronized (this) {
                this.mDirtyFlags |= 512;
            }
            notifyPropertyChanged(29);
            super.requestRebind();
            return true;
        } else if (39 == i) {
            setSpeedOnePointFiveClickListener((View.OnClickListener) obj);
            return true;
        } else if (12 == i) {
            setLiveLoginClickListener((View.OnClickListener) obj);
            return true;
        } else if (24 == i) {
            setPopupCloseClickListener((View.OnClickListener) obj);
            return true;
        } else if (10 == i) {
            setNoticeClickListener((View.OnClickListener) obj);
            return true;
        } else if (32 == i) {
            // Id 32 stores the HD listener: 16384 is bit 14, tested by mask 0x10004000.
            this.qualityHdClickListener = (View.OnClickListener) obj;
            synchronized (this) {
                this.mDirtyFlags |= 16384;
            }
            notifyPropertyChanged(32);
            super.requestRebind();
            return true;
        } else if (31 == i) {
            // Id 31 stores the FHD listener: 32768 is bit 15, tested by mask 0x10008000.
            this.qualityFhdClickListener = (View.OnClickListener) obj;
            synchronized (this) {
                this.mDirtyFlags |= 32768;
            }
            notifyPropertyChanged(31);
            super.requestRebind();
            return true;
        } else if (40 == i) {
            setSpeedPointTwoClickListener((View.OnClickListener) obj);
            return true;
        } else if (23 == i) {
            setPopupBackClickListener((View.OnClickListener) obj);
            return true;
        } else if (30 == i) {
            setQualityMenuClickListener((View.OnClickListener) obj);
            return true;
        } else if (11 == i) {
            setLiveJoinClickListener((View.OnClickListener) obj);
            return true;
        } else if (15 == i) {
            // Id 15 stores the mini-close listener: 1048576 is bit 20, tested by mask 0x10100000.
            this.miniCloseClickListener = (View.OnClickListener) obj;
            synchronized (this) {
                this.mDirtyFlags |= 1048576;
            }
            notifyPropertyChanged(15);
            super.requestRebind();
            return true;
        } else if (5 == i) {
            // Id 5 stores the notice-root listener: 2097152 is bit 21, tested by mask 0x10200000.
            this.noticeRootClickListener = (View.OnClickListener) obj;
            synchronized (this) {
                this.mDirtyFlags |= 2097152;
            }
            notifyPropertyChanged(5);
            super.requestRebind();
            return true;
        } else if (37 == i) {
            setSpeedHalfClickListener((View.OnClickListener) obj);
            return true;
        } else if (41 == i) {
            setSpeedTwiceClickListener((View.OnClickListener) obj);
            return true;
        } else if (22 == i) {
            // Id 22 stores the card listener: 16777216 is bit 24, tested by mask 0x11000000.
            this.cardClickListener = (View.OnClickListener) obj;
            synchronized (this) {
                this.mDirtyFlags |= 16777216;
            }
            notifyPropertyChanged(22);
            super.requestRebind();
            return true;
        } else if (38 == i) {
            setSpeedNormalClickListener((View.OnClickListener) obj);
            return true;
        } else if (33 == i) {
            // Id 33 stores the SD listener: 67108864 is bit 26, tested by mask 0x14000000.
            this.qualitySdClickListener = (View.OnClickListener) obj;
            synchronized (this) {
                this.mDirtyFlags |= 67108864;
            }
            notifyPropertyChanged(33);
            super.requestRebind();
            return true;
        } else if (9 != i) {
            // The final else branch handles id 9, miniGotoScreenClickListener.
            return false;
        } else {
            // 134217728 is bit 27, the highest listener bit, just below the all-bits value
            // 268435456.
            this.miniGotoScreenClickListener = (View.OnClickListener) obj;
            synchronized (this) {
                this.mDirtyFlags |= 134217728;
            }
            notifyPropertyChanged(9);
            super.requestRebind();
            return true;
        }
    }

    @Override
    public final boolean onFieldChange(int i, Object obj, int i2) {
        // i is the local field id, 0 to 7, matching the 8 passed to the parent constructor. i2 is
        // the property id inside the child. Each handler sets bit 1 << i and returns whether it
        // accepted the change, and any other i returns false.
        switch (i) {
            case 0:
                return onChangeLayoutQualityDynamic((LayoutQualityDynamicBinding) obj, i2);
            case 1:
                return onChangeLayoutNoticeLoginLive((LayoutNoticeLoginLiveBinding) obj, i2);
            case 2:
                return onChangeLayoutSpeed((LayoutSpeedBinding) obj, i2);
            case 3:
                return onChangeLayoutSpeed2((LayoutSpeedBinding) obj, i2);
            case 4:
                return onChangeLayoutQuality((LayoutQualityBinding) obj, i2);
            case 5:
                return onChangeLayoutQuality2((LayoutQualityBinding) obj, i2);
            case 6:
                return onChangeLayoutQualityDynamic2((LayoutQualityDynamicBinding) obj, i2);
            case 7:
                return onChangeLayoutNoticeLogin((LayoutNoticeLoginBinding) obj, i2);
            default:
                return false;
        }
    }

    @Override
    public final void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        // Passes the same owner to all eight children, so anything they observe follows this
        // fragment's lifecycle too.
        super.setLifecycleOwner(lifecycleOwner);
        this.noticeLoginLayout.setLifecycleOwner(lifecycleOwner);
        this.noticeLoginLiveLayout.setLifecycleOwner(lifecycleOwner);
        this.qualityDynamicLayoutPrimary.setLifecycleOwner(lifecycleOwner);
        this.qualityLayoutPrimary.setLifecycleOwner(lifecycleOwner);
        this.speedLayoutPrimary.setLifecycleOwner(lifecycleOwner);
        this.qualityLayoutSecondary.setLifecycleOwner(lifecycleOwner);
        this.qualityDynamicLayoutSecondary.setLifecycleOwner(lifecycleOwner);
        this.speedLayoutSecondary.setLifecycleOwner(lifecycleOwner);
    }

    private boolean onChangeLayoutQualityDynamic(LayoutQualityDynamicBinding layoutQualityDynamicBinding, int i) {
        // Only property id 0 is counted; any other id returns false and leaves the mask unchanged.
        if (i != 0) {
            return false;
        }
        synchronized (this) {
            // Field 0 maps to bit 1 (1 << 0). The child bits 1 to 128 sit below the listener bits,
            // which start at 256.
            this.mDirtyFlags |= 1;
        }
        return true;
    }

    private boolean onChangeLayoutNoticeLoginLive(LayoutNoticeLoginLiveBinding layoutNoticeLoginLiveBinding, int i) {
        if (i != 0) {
            return false;
        }
        synchronized (this) {
            // Field 1 maps to bit 2.
            this.mDirtyFlags |= 2;
        }
        return true;
    }

    private boolean onChangeLayoutSpeed(LayoutSpeedBinding layoutSpeedBinding, int i) {
        if (i != 0) {
            return false;
        }
        synchronized (this) {
            // Field 2 maps to bit 4.
            this.mDirtyFlags |= 4;
        }
        return true;
    }

    private boolean onChangeLayoutSpeed2(LayoutSpeedBinding speedLayoutSecondary, int i) {
        if (i != 0) {
            return false;
        }
        synchronized (this) {
            // Field 3 maps to bit 8 (1 << 3).
            this.mDirtyFlags |= 8;
        }
        return true;
    }

    private boolean onChangeLayoutQuality(LayoutQualityBinding layoutQualityBinding, int i) {
        if (i != 0) {
            return false;
        }
        synchronized (this) {
            // Field 4 maps to bit 16.
            this.mDirtyFlags |= 16;
        }
        return true;
    }

    private boolean onChangeLayoutQuality2(LayoutQualityBinding qualityLayoutSecondary, int i) {
        if (i != 0) {
            return false;
        }
        synchronized (this) {
            // Field 5 maps to bit 32.
            this.mDirtyFlags |= 32;
        }
        return true;
    }

    private boolean onChangeLayoutQualityDynamic2(LayoutQualityDynamicBinding qualityDynamicLayoutSecondary, int i) {
        if (i != 0) {
            return false;
        }
        synchronized (this) {
            // Field 6 maps to bit 64.
            this.mDirtyFlags |= 64;
        }
        return true;
    }

    private boolean onChangeLayoutNoticeLogin(LayoutNoticeLoginBinding layoutNoticeLoginBinding, int i) {
        if (i != 0) {
            return false;
        }
        synchronized (this) {
            // Field 7 maps to bit 128, the highest child bit; the next bit, 256, belongs to the
            // speed-menu listener.
            this.mDirtyFlags |= 128;
        }
        return true;
    }
}
