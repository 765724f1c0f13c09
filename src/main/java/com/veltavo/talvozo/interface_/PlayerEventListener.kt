/*
 * Declares the callbacks an implementer receives from the player's controls and playback: toggles
 * such as fullscreen, volume, lock, repeat, picture-in-picture and multi-view, seek-bar touch and
 * progress events from TickSeekBar, position and analytics reports, and link or reply clicks. None
 * has a body, so an implementation must define every member.
 */
package com.veltavo.talvozo.interface_

import com.warkiz.tickseekbar.SeekParams
import com.warkiz.tickseekbar.TickSeekBar

interface PlayerEventListener {
    fun onToggleFullScreen()
    fun setMiniPlayer()
    fun onVideoEnded()
    fun changeVolume(on: Boolean)
    fun onPlayerPlayingStatusChanged(isPlaying: Boolean)
    fun progressTickSeekBarChanged(seekParams: SeekParams)
    fun startTickSeekBarTrackingTouch(tickSeekBar: TickSeekBar)
    fun stopTickSeekBarTrackingTouch(tickSeekBar: TickSeekBar)
    fun onStopTrackingTouch(position: Long)
    fun playerState(pos: Int, totalDuration: Int)
    fun playerCondition(playedSeconds: Int)
    fun showPopUp()
    fun dismissPopup()
    fun playEnd(mode: Int, adEnd: Boolean, skip: Boolean)
    fun subSpeedClick()
    fun closeDivideCLick()
    fun useSkip(position: Int)
    fun lockClick()
    fun timeMachineClick(on: Boolean)
    fun unlockClick()
    fun repeatClick()
    fun chatClick()
    fun pipClick()
    fun changeMultiView()
    fun closeMultiView()
    fun rootClick(isDivide: Int)
    /**
     * These two getters are the only members that return a value; the implementer supplies the B
     * and A repeat points as Long values.
     */
    fun getRepeatBPointMs(): Long
    fun getRepeatAPointMs(): Long
    fun resetControllerHideTimer()
    fun setPipUi(alpha: Float)
    fun onRepeatToggleAndSetRequested(isRepeatOn: Boolean)
    fun onABRepeatStateChanged(isActive: Boolean, aMs: Long, bMs: Long)
    fun onAnalyticsEvent(positionMs: Int, viewSec: Int)
    fun backClick()
    /**
     * An override inherits the false default for isAdClick and cannot declare a default of its
     * own.
     */
    fun openWebLink(url: String, isAdClick: Boolean = false)
    fun replyCLick()
}
