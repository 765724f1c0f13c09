/*
 * Wires click listeners onto a player controller layout using Android data binding. The public
 * constructor has mapBindings walk the root view into an 85-slot array. The private constructor
 * then casts those slots into the superclass view fields, tags the root and calls invalidateAll.
 * Each listener setter stores its value, sets one bit in mDirtyFlags, fires a property change and
 * asks for a rebind. executeBindings later takes and clears the bits and pushes only the changed
 * listeners onto their views. Bit 0x40000 stands for a full rebind and is part of every mask, so
 * after invalidateAll each listener, null or not, is applied.
 */
package com.veltavo.talvozo.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;

import com.mohammedalaa.seekbar.DoubleValueSeekBarView;
import com.veltavo.talvozo.R;
import com.warkiz.tickseekbar.TickSeekBar;

/**
 * Its only instance field is mDirtyFlags, guarded by the object's own lock; the listener fields
 * and view fields it reads and writes are declared in the superclass.
 */
public class LayoutPlayerControllerBindingImpl extends LayoutPlayerControllerBinding  {

    /**
     * Maps a view id to that view's slot in the bindings array. Slots here run from 40 to 84, one
     * per entry.
     */
    public static final SparseIntArray sViewsWithIds;
    static {
        // Built once when the class loads and shared by every instance; the same table is handed
        // to mapBindings by the public constructor so each id-bearing view lands in its fixed
        // slot.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.adCurrentTimeText, 40);
        sViewsWithIds.put(R.id.adDurationText, 41);
        sViewsWithIds.put(R.id.adController, 42);
        sViewsWithIds.put(R.id.seekPreviewLayout, 43);
        sViewsWithIds.put(R.id.seekTimeText, 44);
        sViewsWithIds.put(R.id.speedValueText, 45);
        sViewsWithIds.put(R.id.mainController, 46);
        sViewsWithIds.put(R.id.adPlayButton, 47);
        sViewsWithIds.put(R.id.liveTickSeekBar, 48);
        sViewsWithIds.put(R.id.subMuteButton, 49);
        sViewsWithIds.put(R.id.adSeekBar, 50);
        sViewsWithIds.put(R.id.subShareText, 51);
        sViewsWithIds.put(R.id.subShareButton, 52);
        sViewsWithIds.put(R.id.adPauseButton, 53);
        sViewsWithIds.put(R.id.subDurationText, 54);
        sViewsWithIds.put(R.id.liveSeekBarGap, 55);
        sViewsWithIds.put(R.id.previewThumbnail, 56);
        sViewsWithIds.put(R.id.repeatLabel, 57);
        sViewsWithIds.put(R.id.liveControlIcon, 58);
        sViewsWithIds.put(R.id.subController, 59);
        sViewsWithIds.put(R.id.subCurrentTimeText, 60);
        sViewsWithIds.put(R.id.liveLandscapeGap, 61);
        sViewsWithIds.put(R.id.multiViewText, 62);
        sViewsWithIds.put(R.id.ivLiveRotate, 63);
        sViewsWithIds.put(R.id.liveTimeMachineGap, 64);
        sViewsWithIds.put(R.id.timeMachineOnIcon, 65);
        sViewsWithIds.put(R.id.liveChatGap, 66);
        sViewsWithIds.put(R.id.seekPreviewBackground, 67);
        sViewsWithIds.put(R.id.drsbSubController, 68);
        sViewsWithIds.put(R.id.subStarButton, 69);
        sViewsWithIds.put(R.id.timeMachineLayout, 70);
        sViewsWithIds.put(R.id.titleText, 71);
        sViewsWithIds.put(R.id.liveAltIcon, 72);
        sViewsWithIds.put(R.id.liveTitleText, 73);
        sViewsWithIds.put(R.id.vodAltIcon, 74);
        sViewsWithIds.put(R.id.timeMachineTimeText, 75);
        sViewsWithIds.put(R.id.sbRemote, 76);
        sViewsWithIds.put(R.id.liveControlLayout, 77);
        sViewsWithIds.put(R.id.vodControlIcon, 78);
        sViewsWithIds.put(R.id.vodControlLayout, 79);
        sViewsWithIds.put(R.id.vodLandscapeGap, 80);
        sViewsWithIds.put(R.id.vodLockGap, 81);
        sViewsWithIds.put(R.id.vodMultiGap, 82);
        sViewsWithIds.put(R.id.vodReplyGap, 83);
        sViewsWithIds.put(R.id.noticeView, 84);
    }

    // dirty flag
    public long mDirtyFlags;

    /**
     * Sizes the array at 85 so slots 0 to 84 exist, which covers the highest slot in
     * sViewsWithIds; null is passed for the include table.
     */
    public LayoutPlayerControllerBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 85, null, sViewsWithIds));
    }

    /**
     * Hands the views to the superclass and marks every listener for binding. Slot 0 is the root, 1 to 35 the
     * tagged click targets, 40 on the views with ids.
     */
    private LayoutPlayerControllerBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The casts must follow the superclass constructor's parameter order one for one. A slot
        // holding a view of another class throws ClassCastException here, while a slot left null
        // by mapBindings passes null through.
        super(bindingComponent, root,
                (ConstraintLayout) bindings[42],
                (ConstraintLayout) bindings[46],
                (ConstraintLayout) bindings[59],
                (ConstraintLayout) bindings[43],
                (ConstraintLayout) bindings[70],
                (ConstraintLayout) bindings[77],
                (ConstraintLayout) bindings[79],
                (DoubleValueSeekBarView) bindings[68],
                (ImageView) bindings[53],
                (ImageView) bindings[47],
                (ImageView) bindings[6],
                (ImageView) bindings[4],
                (ImageView) bindings[7],
                (ImageView) bindings[9],
                (ImageView) bindings[20],
                (ImageView) bindings[24],
                (ImageView) bindings[63],
                (ImageView) bindings[29],
                (ImageView) bindings[8],
                (ImageView) bindings[19],
                (ImageView) bindings[25],
                (ImageView) bindings[22],
                (ImageView) bindings[72],
                (ImageView) bindings[58],
                (ImageView) bindings[27],
                (ImageView) bindings[18],
                (ImageView) bindings[35],
                (ImageView) bindings[32],
                (ImageView) bindings[11],
                (ImageView) bindings[28],
                (ImageView) bindings[15],
                (ImageView) bindings[23],
                (ImageView) bindings[3],
                (ImageView) bindings[56],
                (ImageView) bindings[1],
                (ImageView) bindings[21],
                (ImageView) bindings[5],
                (ImageView) bindings[12],
                (ImageView) bindings[16],
                (ImageView) bindings[33],
                (ImageView) bindings[49],
                (ImageView) bindings[34],
                (ImageView) bindings[31],
                (ImageView) bindings[10],
                (ImageView) bindings[52],
                (ImageView) bindings[69],
                (ImageView) bindings[26],
                (ImageView) bindings[65],
                (ImageView) bindings[74],
                (ImageView) bindings[78],
                (ImageView) bindings[17],
                (ImageView) bindings[14],
                (SeekBar) bindings[50],
                (SeekBar) bindings[76],
                (TickSeekBar) bindings[48],
                (TextView) bindings[40],
                (TextView) bindings[41],
                (TextView) bindings[30],
                (TextView) bindings[73],
                (TextView) bindings[62],
                (TextView) bindings[57],
                (TextView) bindings[2],
                (TextView) bindings[44],
                (TextView) bindings[13],
                (TextView) bindings[45],
                (TextView) bindings[60],
                (TextView) bindings[54],
                (TextView) bindings[51],
                (TextView) bindings[75],
                (TextView) bindings[71],
                (View) bindings[66],
                (View) bindings[61],
                (View) bindings[55],
                (View) bindings[64],
                (View) bindings[67],
                (View) bindings[80],
                (View) bindings[81],
                (View) bindings[82],
                (View) bindings[83],
                (TextView) bindings[84]);
        // Tags the root with this binding so the binding can be found again from the root view.
        setRootTag(root);
        // Runs last, after every view field is set, because the pass it schedules calls
        // setOnClickListener on 35 of them.
        invalidateAll();
    }

    @Override
    public final void invalidateAll() {
        // Assigns instead of OR-ing, dropping any bits set so far; nothing is lost because 0x40000
        // alone already selects every block in executeBindings.
        synchronized(this) {
                mDirtyFlags = 0x40000L;
        }
        // Schedules a binding pass that runs executeBindings rather than binding at once, so
        // setter calls made before that pass are handled together.
        requestRebind();
    }

    @Override
    public final boolean hasPendingBindings() {
        // Reads under the same lock as the setters and executeBindings; it stays true from any
        // setter or invalidateAll until executeBindings swaps the flags to 0.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final boolean setVariable(int variableId, Object variable)  {
        // Each branch casts before calling the setter, so an object that is not a
        // View.OnClickListener throws ClassCastException, while null passes and clears that
        // listener at the next bind. An unknown id leaves variableSet false so the caller can tell
        // nothing was stored.
        boolean variableSet = true;
        if (26 == variableId) {
            setRepeatClick((android.view.View.OnClickListener) variable);
        }
        else if (20 == variableId) {
            setPipClick((android.view.View.OnClickListener) variable);
        }
        else if (6 == variableId) {
            setCloseDivideClick((android.view.View.OnClickListener) variable);
        }
        else if (4 == variableId) {
            setChatClick((android.view.View.OnClickListener) variable);
        }
        else if (8 == variableId) {
            setFullScreenClick((android.view.View.OnClickListener) variable);
        }
        else if (25 == variableId) {
            setPreClick((android.view.View.OnClickListener) variable);
        }
        else if (42 == variableId) {
            setSubSpeedClick((android.view.View.OnClickListener) variable);
        }
        else if (14 == variableId) {
            setLockOffClick((android.view.View.OnClickListener) variable);
        }
        else if (1 == variableId) {
            setBackClick((android.view.View.OnClickListener) variable);
        }
        else if (13 == variableId) {
            setLockClick((android.view.View.OnClickListener) variable);
        }
        else if (27 == variableId) {
            setReplyClick((android.view.View.OnClickListener) variable);
        }
        else if (17 == variableId) {
            setMultiViewClick((android.view.View.OnClickListener) variable);
        }
        else if (28 == variableId) {
            // accepted, but not bound to any view
            View.OnClickListener variableValue = (android.view.View.OnClickListener) variable;
        }
        else if (18 == variableId) {
            setNextClick((android.view.View.OnClickListener) variable);
        }
        else if (43 == variableId) {
            setTimeMachineClick((android.view.View.OnClickListener) variable);
        }
        else if (21 == variableId) {
            setPlayClick((android.view.View.OnClickListener) variable);
        }
        else if (34 == variableId) {
            setSettingClick((android.view.View.OnClickListener) variable);
        }
        else if (19 == variableId) {
            setPauseClick((android.view.View.OnClickListener) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public final void setBackClick(android.view.View.OnClickListener backClick) {
        // Every setter keeps this order: field first, then its bit under the lock, then the
        // notification and rebind. Any pass that sees the bit therefore also sees the new
        // listener.
        this.backClick = backClick;
        synchronized(this) {
            // Bit 0x100 maps to the back button in executeBindings.
            mDirtyFlags |= 0x100L;
        }
        // Property id 1 is the same id setVariable uses for backClick, so property observers and
        // setVariable callers agree on which variable changed.
        notifyPropertyChanged(1);
        super.requestRebind();
    }
    @Override
    public final void setChatClick(android.view.View.OnClickListener chatClick) {
        this.chatClick = chatClick;
        synchronized(this) {
            // Bit 0x8 is tested only by mask 0x40008, so only chatButton and ivLiveChat are
            // updated when chatClick alone changes.
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }
    @Override
    public final void setCloseDivideClick(android.view.View.OnClickListener closeDivideClick) {
        this.closeDivideClick = closeDivideClick;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(6);
        super.requestRebind();
    }
    @Override
    public final void setFullScreenClick(android.view.View.OnClickListener fullScreenClick) {
        this.fullScreenClick = fullScreenClick;
        synchronized(this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(8);
        super.requestRebind();
    }
    @Override
    public final void setLockClick(android.view.View.OnClickListener lockClick) {
        this.lockClick = lockClick;
        synchronized(this) {
            // Bit 0x200 updates four views at once: the vod and live lock buttons and the vod and
            // live lock icons.
            mDirtyFlags |= 0x200L;
        }
        notifyPropertyChanged(13);
        super.requestRebind();
    }
    @Override
    public final void setLockOffClick(android.view.View.OnClickListener lockOffClick) {
        this.lockOffClick = lockOffClick;
        synchronized(this) {
            mDirtyFlags |= 0x80L;
        }
        notifyPropertyChanged(14);
        super.requestRebind();
    }
    @Override
    public final void setMultiViewClick(android.view.View.OnClickListener multiViewClick) {
        this.multiViewClick = multiViewClick;
        synchronized(this) {
            // Bit 0x800 reaches multiViewIcon, ivLiveMulti and ivVodMulti.
            mDirtyFlags |= 0x800L;
        }
        notifyPropertyChanged(17);
        super.requestRebind();
    }
    @Override
    public final void setNextClick(android.view.View.OnClickListener nextClick) {
        this.nextClick = nextClick;
        synchronized(this) {
            // Bit 0x2000 drives both subToggleButton and liveForwardButton.
            mDirtyFlags |= 0x2000L;
        }
        notifyPropertyChanged(18);
        super.requestRebind();
    }
    @Override
    public final void setPauseClick(android.view.View.OnClickListener pauseClick) {
        this.pauseClick = pauseClick;
        synchronized(this) {
            // 0x20000 is the highest listener bit; the full-rebind bit 0x40000 sits just above it.
            mDirtyFlags |= 0x20000L;
        }
        notifyPropertyChanged(19);
        super.requestRebind();
    }
    @Override
    public final void setPipClick(android.view.View.OnClickListener pipClick) {
        this.pipClick = pipClick;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(20);
        super.requestRebind();
    }
    @Override
    public final void setPlayClick(android.view.View.OnClickListener playClick) {
        this.playClick = playClick;
        synchronized(this) {
            // Bit 0x8000 is tested by mask 0x48000 for the sub and live play buttons.
            mDirtyFlags |= 0x8000L;
        }
        notifyPropertyChanged(21);
        super.requestRebind();
    }
    @Override
    public final void setPreClick(android.view.View.OnClickListener preClick) {
        this.preClick = preClick;
        synchronized(this) {
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(25);
        super.requestRebind();
    }
    @Override
    public final void setRepeatClick(android.view.View.OnClickListener repeatClick) {
        this.repeatClick = repeatClick;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(26);
        super.requestRebind();
    }
    @Override
    public final void setReplyClick(android.view.View.OnClickListener replyClick) {
        this.replyClick = replyClick;
        synchronized(this) {
            mDirtyFlags |= 0x400L;
        }
        notifyPropertyChanged(27);
        super.requestRebind();
    }
    @Override
    public final void setSettingClick(android.view.View.OnClickListener settingClick) {
        this.settingClick = settingClick;
        synchronized(this) {
            // Bit 0x10000 reaches only subInfoButton, through mask 0x50000.
            mDirtyFlags |= 0x10000L;
        }
        notifyPropertyChanged(34);
        super.requestRebind();
    }
    @Override
    public final void setSubSpeedClick(android.view.View.OnClickListener subSpeedClick) {
        this.subSpeedClick = subSpeedClick;
        synchronized(this) {
            mDirtyFlags |= 0x40L;
        }
        notifyPropertyChanged(42);
        super.requestRebind();
    }
    @Override
    public final void setTimeMachineClick(android.view.View.OnClickListener timeMachineClick) {
        this.timeMachineClick = timeMachineClick;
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
        // Starts at 0 and is filled only inside the lock, so a setter racing with this pass can't
        // leave a half-read value.
        long dirtyFlags = 0;
        synchronized(this) {
            // Swaps the flags out under the lock. A setter that runs during this pass sets bits in
            // a fresh mDirtyFlags, and its own requestRebind brings a later pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // localize variables for thread safety
        android.view.View.OnClickListener repeatClick = this.repeatClick;
        android.view.View.OnClickListener pipClick = this.pipClick;
        android.view.View.OnClickListener closeDivideClick = this.closeDivideClick;
        android.view.View.OnClickListener chatClick = this.chatClick;
        android.view.View.OnClickListener fullScreenClick = this.fullScreenClick;
        android.view.View.OnClickListener preClick = this.preClick;
        android.view.View.OnClickListener subSpeedClick = this.subSpeedClick;
        android.view.View.OnClickListener lockOffClick = this.lockOffClick;
        android.view.View.OnClickListener backClick = this.backClick;
        android.view.View.OnClickListener lockClick = this.lockClick;
        android.view.View.OnClickListener replyClick = this.replyClick;
        android.view.View.OnClickListener multiViewClick = this.multiViewClick;
        android.view.View.OnClickListener nextClick = this.nextClick;
        android.view.View.OnClickListener timeMachineClick = this.timeMachineClick;
        android.view.View.OnClickListener playClick = this.playClick;
        android.view.View.OnClickListener settingClick = this.settingClick;
        android.view.View.OnClickListener pauseClick = this.pauseClick;

        // Each mask is the listener's own bit plus the full-rebind bit. For example, 0x40080 =
        // 0x80 (lockOffClick) | 0x40000.
        if ((dirtyFlags & 0x40080L) != 0) {
            // No view is set in more than one block, so the blocks can run in any order;
            // lockOffClick is shared by the vod and live unlock buttons.
            this.vodUnlockButton.setOnClickListener(lockOffClick);
            this.liveUnlockButton.setOnClickListener(lockOffClick);
        }
        if ((dirtyFlags & 0x40100L) != 0) {
            // backClick reaches only subExitButton.
            this.subExitButton.setOnClickListener(backClick);
        }
        if ((dirtyFlags & 0x40010L) != 0) {
            // The same fullScreenClick goes to both the vod and the live fullscreen icons.
            this.ivVodFullscreen.setOnClickListener(fullScreenClick);
            this.ivLiveFullscreen.setOnClickListener(fullScreenClick);
        }
        if ((dirtyFlags & 0x40004L) != 0) {
            // closeDivideClick is shared by the chat and reply close buttons.
            this.chatCloseButton.setOnClickListener(closeDivideClick);
            this.replyCloseButton.setOnClickListener(closeDivideClick);
        }
        // 0x50000 = 0x10000 (settingClick) | 0x40000.
        if ((dirtyFlags & 0x50000L) != 0) {
            this.subInfoButton.setOnClickListener(settingClick);
        }
        if ((dirtyFlags & 0x40008L) != 0) {
            // Worked example: after only setChatClick, dirtyFlags is 0x8. 0x8 & 0x40008 is 0x8, so
            // this block runs, while 0x8 & 0x40080 is 0, so the unlock block above is skipped.
            this.chatButton.setOnClickListener(chatClick);
            this.ivLiveChat.setOnClickListener(chatClick);
        }
        if ((dirtyFlags & 0x40200L) != 0) {
            this.vodLockButton.setOnClickListener(lockClick);
            this.liveLockButton.setOnClickListener(lockClick);
            this.ivVodLock.setOnClickListener(lockClick);
            this.ivLiveLock.setOnClickListener(lockClick);
        }
        if ((dirtyFlags & 0x40800L) != 0) {
            this.multiViewIcon.setOnClickListener(multiViewClick);
            this.ivLiveMulti.setOnClickListener(multiViewClick);
            this.ivVodMulti.setOnClickListener(multiViewClick);
        }
        if ((dirtyFlags & 0x40002L) != 0) {
            // Mask 0x40002 pairs pipClick's bit 0x2 with the full-rebind bit.
            this.pipButton.setOnClickListener(pipClick);
        }
        // 0x44000 = 0x4000 (timeMachineClick) | 0x40000.
        if ((dirtyFlags & 0x44000L) != 0) {
            this.liveTimeMachineButton.setOnClickListener(timeMachineClick);
            this.ivLiveTimeMachine.setOnClickListener(timeMachineClick);
            this.liveTimeMachineText.setOnClickListener(timeMachineClick);
        }
        // 0x60000 = 0x20000 (pauseClick) | 0x40000.
        if ((dirtyFlags & 0x60000L) != 0) {
            this.subPauseButton.setOnClickListener(pauseClick);
            this.livePauseButton.setOnClickListener(pauseClick);
        }
        if ((dirtyFlags & 0x48000L) != 0) {
            // Mask 0x48000 = 0x8000 (playClick) | 0x40000.
            this.subPlayButton.setOnClickListener(playClick);
            this.livePlayButton.setOnClickListener(playClick);
        }
        // Bit 0x1 belongs to repeatClick, which goes to the repeat icon and its label.
        if ((dirtyFlags & 0x40001L) != 0) {
            this.repeatIcon.setOnClickListener(repeatClick);
            this.repeatText.setOnClickListener(repeatClick);
        }
        if ((dirtyFlags & 0x40400L) != 0) {
            this.replyButton.setOnClickListener(replyClick);
            this.ivVodReply.setOnClickListener(replyClick);
        }
        if ((dirtyFlags & 0x40040L) != 0) {
            // subSpeedClick, bit 0x40, covers the speed icon and its text.
            this.speedIcon.setOnClickListener(subSpeedClick);
            this.speedText.setOnClickListener(subSpeedClick);
        }
        if ((dirtyFlags & 0x42000L) != 0) {
            // nextClick, bit 0x2000, is applied to subToggleButton as well as liveForwardButton.
            this.subToggleButton.setOnClickListener(nextClick);
            this.liveForwardButton.setOnClickListener(nextClick);
        }
        if ((dirtyFlags & 0x40020L) != 0) {
            // preClick, bit 0x20, goes to the sub and live rewind buttons; this is the last of the
            // blocks, which together touch 35 views.
            this.subRewindButton.setOnClickListener(preClick);
            this.liveRewindButton.setOnClickListener(preClick);
        }
    }
}
