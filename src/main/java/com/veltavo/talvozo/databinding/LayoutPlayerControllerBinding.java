/*
 * Holds typed references to the views of the layout_player_controller layout and the click
 * listeners bound into it, for the player's ad, live and VOD control panels. inflate creates the
 * view tree and the binding together from a LayoutInflater, and bind wraps a tree that is already
 * inflated. Both use the default DataBindingComponent and return a concrete subclass cast to this
 * type. The constructor fills the final view fields once. The seventeen click listeners start null
 * and are changed through the abstract setters, which a concrete subclass implements.
 */
package com.veltavo.talvozo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.mohammedalaa.seekbar.DoubleValueSeekBarView;
import com.veltavo.talvozo.R;
import com.warkiz.tickseekbar.TickSeekBar;

/**
 * Binding of layout_player_controller (generated code, written by hand): the controls of the ad, live and VOD/clip
 * controllers, and the click variables PlayerController sets on them.
 */
public abstract class LayoutPlayerControllerBinding extends ViewDataBinding {
  /**
   * The seven container layouts group the controls: ad playback, the main and sub controllers, the
   * seek preview, the time-machine panel, and the separate live and VOD rows. Hiding one of them
   * also hides every child inside it.
   */
  public final ConstraintLayout adController;
  public final ConstraintLayout mainController;
  public final ConstraintLayout subController;
  public final ConstraintLayout seekPreviewLayout;
  public final ConstraintLayout timeMachineLayout;
  public final ConstraintLayout liveControlLayout;
  public final ConstraintLayout vodControlLayout;
  /**
   * Typed as the library's DoubleValueSeekBarView rather than SeekBar, so code that drives it uses
   * that library's API.
   */
  public final DoubleValueSeekBarView drsbSubController;
  /**
   * The 44 ImageView fields, from adPauseButton to vodUnlockButton, are sorted by name rather than
   * by panel, so the live and VOD variants of one control sit apart.
   */
  public final ImageView adPauseButton;
  public final ImageView adPlayButton;
  public final ImageView chatButton;
  public final ImageView chatCloseButton;
  public final ImageView ivLiveChat;
  public final ImageView ivLiveFullscreen;
  public final ImageView ivLiveLock;
  public final ImageView ivLiveMulti;
  public final ImageView ivLiveRotate;
  public final ImageView ivLiveTimeMachine;
  public final ImageView ivVodFullscreen;
  public final ImageView ivVodLock;
  public final ImageView ivVodMulti;
  public final ImageView ivVodReply;
  public final ImageView liveAltIcon;
  public final ImageView liveControlIcon;
  public final ImageView liveForwardButton;
  public final ImageView liveLockButton;
  public final ImageView livePauseButton;
  public final ImageView livePlayButton;
  public final ImageView liveRewindButton;
  public final ImageView liveTimeMachineButton;
  public final ImageView liveUnlockButton;
  public final ImageView multiViewIcon;
  public final ImageView pipButton;
  public final ImageView previewThumbnail;
  public final ImageView repeatIcon;
  public final ImageView replyButton;
  public final ImageView replyCloseButton;
  public final ImageView speedIcon;
  public final ImageView subExitButton;
  public final ImageView subInfoButton;
  public final ImageView subMuteButton;
  public final ImageView subPauseButton;
  public final ImageView subPlayButton;
  public final ImageView subRewindButton;
  public final ImageView subShareButton;
  public final ImageView subStarButton;
  public final ImageView subToggleButton;
  public final ImageView timeMachineOnIcon;
  public final ImageView vodAltIcon;
  public final ImageView vodControlIcon;
  public final ImageView vodLockButton;
  public final ImageView vodUnlockButton;
  /**
   * Three seek widgets of two kinds: adSeekBar and sbRemote are platform SeekBars, while
   * liveTickSeekBar is the tickseekbar library's TickSeekBar.
   */
  public final SeekBar adSeekBar;
  public final SeekBar sbRemote;
  public final TickSeekBar liveTickSeekBar;
  /**
   * The time fields such as adCurrentTimeText and subDurationText are plain TextViews, so
   * formatting positions into text happens in the code that sets them.
   */
  public final TextView adCurrentTimeText;
  public final TextView adDurationText;
  public final TextView liveTimeMachineText;
  public final TextView liveTitleText;
  public final TextView multiViewText;
  public final TextView repeatLabel;
  public final TextView repeatText;
  public final TextView seekTimeText;
  public final TextView speedText;
  public final TextView speedValueText;
  public final TextView subCurrentTimeText;
  public final TextView subDurationText;
  public final TextView subShareText;
  public final TextView timeMachineTimeText;
  public final TextView titleText;
  /**
   * The nine Gap fields and seekPreviewBackground are typed only as View, so callers can change
   * their visibility or layout params but not their content without a cast.
   */
  public final View liveChatGap;
  public final View liveLandscapeGap;
  public final View liveSeekBarGap;
  public final View liveTimeMachineGap;
  public final View seekPreviewBackground;
  public final View vodLandscapeGap;
  public final View vodLockGap;
  public final View vodMultiGap;
  public final View vodReplyGap;
  /**
   * noticeView comes after the other fields, out of the name order of the text fields, and the
   * constructor takes it as its last parameter too.
   */
  public final TextView noticeView;

  /**
   * These 17 listener fields start null. The class reads none of them itself, and each has a
   * matching abstract setter below that a concrete subclass implements.
   */
  public View.OnClickListener repeatClick;
  public View.OnClickListener pipClick;
  public View.OnClickListener closeDivideClick;
  public View.OnClickListener chatClick;
  public View.OnClickListener fullScreenClick;
  public View.OnClickListener preClick;
  public View.OnClickListener subSpeedClick;
  public View.OnClickListener lockOffClick;
  public View.OnClickListener backClick;
  public View.OnClickListener lockClick;
  public View.OnClickListener replyClick;
  public View.OnClickListener multiViewClick;
  public View.OnClickListener nextClick;
  public View.OnClickListener timeMachineClick;
  public View.OnClickListener playClick;
  public View.OnClickListener settingClick;
  public View.OnClickListener pauseClick;

  /**
   * Parameters of the same type, such as the 44 ImageViews, are matched only by position.
   * Reordering them here without reordering every caller still compiles but binds views to the
   * wrong fields.
   */
  protected LayoutPlayerControllerBinding(DataBindingComponent bindingComponent, View root,
      ConstraintLayout adController,
      ConstraintLayout mainController,
      ConstraintLayout subController,
      ConstraintLayout seekPreviewLayout,
      ConstraintLayout timeMachineLayout,
      ConstraintLayout liveControlLayout,
      ConstraintLayout vodControlLayout,
      DoubleValueSeekBarView drsbSubController,
      ImageView adPauseButton,
      ImageView adPlayButton,
      ImageView chatButton,
      ImageView chatCloseButton,
      ImageView ivLiveChat,
      ImageView ivLiveFullscreen,
      ImageView ivLiveLock,
      ImageView ivLiveMulti,
      ImageView ivLiveRotate,
      ImageView ivLiveTimeMachine,
      ImageView ivVodFullscreen,
      ImageView ivVodLock,
      ImageView ivVodMulti,
      ImageView ivVodReply,
      ImageView liveAltIcon,
      ImageView liveControlIcon,
      ImageView liveForwardButton,
      ImageView liveLockButton,
      ImageView livePauseButton,
      ImageView livePlayButton,
      ImageView liveRewindButton,
      ImageView liveTimeMachineButton,
      ImageView liveUnlockButton,
      ImageView multiViewIcon,
      ImageView pipButton,
      ImageView previewThumbnail,
      ImageView repeatIcon,
      ImageView replyButton,
      ImageView replyCloseButton,
      ImageView speedIcon,
      ImageView subExitButton,
      ImageView subInfoButton,
      ImageView subMuteButton,
      ImageView subPauseButton,
      ImageView subPlayButton,
      ImageView subRewindButton,
      ImageView subShareButton,
      ImageView subStarButton,
      ImageView subToggleButton,
      ImageView timeMachineOnIcon,
      ImageView vodAltIcon,
      ImageView vodControlIcon,
      ImageView vodLockButton,
      ImageView vodUnlockButton,
      SeekBar adSeekBar,
      SeekBar sbRemote,
      TickSeekBar liveTickSeekBar,
      TextView adCurrentTimeText,
      TextView adDurationText,
      TextView liveTimeMachineText,
      TextView liveTitleText,
      TextView multiViewText,
      TextView repeatLabel,
      TextView repeatText,
      TextView seekTimeText,
      TextView speedText,
      TextView speedValueText,
      TextView subCurrentTimeText,
      TextView subDurationText,
      TextView subShareText,
      TextView timeMachineTimeText,
      TextView titleText,
      View liveChatGap,
      View liveLandscapeGap,
      View liveSeekBarGap,
      View liveTimeMachineGap,
      View seekPreviewBackground,
      View vodLandscapeGap,
      View vodLockGap,
      View vodMultiGap,
      View vodReplyGap,
      TextView noticeView) {
    // The (Object) cast picks ViewDataBinding's Object-typed constructor overload. The final 0 is
    // the count of observable local fields, so this binding tracks no observable objects.
    super((Object) bindingComponent, root, 0);
    // Each view reference is stored once and the fields are final, so a binding stays tied to the
    // one view tree it was built for.
    this.adController = adController;
    this.mainController = mainController;
    this.subController = subController;
    this.seekPreviewLayout = seekPreviewLayout;
    this.timeMachineLayout = timeMachineLayout;
    this.liveControlLayout = liveControlLayout;
    this.vodControlLayout = vodControlLayout;
    this.drsbSubController = drsbSubController;
    this.adPauseButton = adPauseButton;
    this.adPlayButton = adPlayButton;
    this.chatButton = chatButton;
    this.chatCloseButton = chatCloseButton;
    this.ivLiveChat = ivLiveChat;
    this.ivLiveFullscreen = ivLiveFullscreen;
    this.ivLiveLock = ivLiveLock;
    this.ivLiveMulti = ivLiveMulti;
    this.ivLiveRotate = ivLiveRotate;
    this.ivLiveTimeMachine = ivLiveTimeMachine;
    this.ivVodFullscreen = ivVodFullscreen;
    this.ivVodLock = ivVodLock;
    this.ivVodMulti = ivVodMulti;
    this.ivVodReply = ivVodReply;
    this.liveAltIcon = liveAltIcon;
    this.liveControlIcon = liveControlIcon;
    this.liveForwardButton = liveForwardButton;
    this.liveLockButton = liveLockButton;
    this.livePauseButton = livePauseButton;
    this.livePlayButton = livePlayButton;
    this.liveRewindButton = liveRewindButton;
    this.liveTimeMachineButton = liveTimeMachineButton;
    this.liveUnlockButton = liveUnlockButton;
    this.multiViewIcon = multiViewIcon;
    this.pipButton = pipButton;
    this.previewThumbnail = previewThumbnail;
    this.repeatIcon = repeatIcon;
    this.replyButton = replyButton;
    this.replyCloseButton = replyCloseButton;
    this.speedIcon = speedIcon;
    this.subExitButton = subExitButton;
    this.subInfoButton = subInfoButton;
    this.subMuteButton = subMuteButton;
    this.subPauseButton = subPauseButton;
    this.subPlayButton = subPlayButton;
    this.subRewindButton = subRewindButton;
    this.subShareButton = subShareButton;
    this.subStarButton = subStarButton;
    this.subToggleButton = subToggleButton;
    this.timeMachineOnIcon = timeMachineOnIcon;
    this.vodAltIcon = vodAltIcon;
    this.vodControlIcon = vodControlIcon;
    this.vodLockButton = vodLockButton;
    this.vodUnlockButton = vodUnlockButton;
    this.adSeekBar = adSeekBar;
    this.sbRemote = sbRemote;
    this.liveTickSeekBar = liveTickSeekBar;
    this.adCurrentTimeText = adCurrentTimeText;
    this.adDurationText = adDurationText;
    this.liveTimeMachineText = liveTimeMachineText;
    this.liveTitleText = liveTitleText;
    this.multiViewText = multiViewText;
    this.repeatLabel = repeatLabel;
    this.repeatText = repeatText;
    this.seekTimeText = seekTimeText;
    this.speedText = speedText;
    this.speedValueText = speedValueText;
    this.subCurrentTimeText = subCurrentTimeText;
    this.subDurationText = subDurationText;
    this.subShareText = subShareText;
    this.timeMachineTimeText = timeMachineTimeText;
    this.titleText = titleText;
    this.liveChatGap = liveChatGap;
    this.liveLandscapeGap = liveLandscapeGap;
    this.liveSeekBarGap = liveSeekBarGap;
    this.liveTimeMachineGap = liveTimeMachineGap;
    this.seekPreviewBackground = seekPreviewBackground;
    this.vodLandscapeGap = vodLandscapeGap;
    this.vodLockGap = vodLockGap;
    this.vodMultiGap = vodMultiGap;
    this.vodReplyGap = vodReplyGap;
    this.noticeView = noticeView;
  }

  /**
   * There is one abstract setter per listener field, in the same order as the fields. The concrete
   * subclass decides how each listener is stored and applied to the views.
   */
  public abstract void setRepeatClick(View.OnClickListener repeatClick);
  public abstract void setPipClick(View.OnClickListener pipClick);
  public abstract void setCloseDivideClick(View.OnClickListener closeDivideClick);
  public abstract void setChatClick(View.OnClickListener chatClick);
  public abstract void setFullScreenClick(View.OnClickListener fullScreenClick);
  public abstract void setPreClick(View.OnClickListener preClick);
  public abstract void setSubSpeedClick(View.OnClickListener subSpeedClick);
  public abstract void setLockOffClick(View.OnClickListener lockOffClick);
  public abstract void setBackClick(View.OnClickListener backClick);
  public abstract void setLockClick(View.OnClickListener lockClick);
  public abstract void setReplyClick(View.OnClickListener replyClick);
  public abstract void setMultiViewClick(View.OnClickListener multiViewClick);
  public abstract void setNextClick(View.OnClickListener nextClick);
  public abstract void setTimeMachineClick(View.OnClickListener timeMachineClick);
  public abstract void setPlayClick(View.OnClickListener playClick);
  public abstract void setSettingClick(View.OnClickListener settingClick);
  public abstract void setPauseClick(View.OnClickListener pauseClick);

  /**
   * inflateInternal inflates layout_player_controller and returns the binding built for it; the
   * cast holds because that binding is a subclass of this type. With attachToParent false, the
   * parent only supplies layout params and the caller adds the root itself.
   */
  public static LayoutPlayerControllerBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    return (LayoutPlayerControllerBinding) ViewDataBinding.inflateInternal(inflater, R.layout.layout_player_controller, parent,
        attachToParent, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Builds a binding over a view tree already inflated from layout_player_controller, using the
   * same default DataBindingComponent as inflate.
   */
  public static LayoutPlayerControllerBinding bind(View view) {
    return (LayoutPlayerControllerBinding) ViewDataBinding.bind(DataBindingUtil.getDefaultComponent(), view,
        R.layout.layout_player_controller);
  }
}
