package com.veltavo.talvozo.interface_

import com.warkiz.tickseekbar.SeekParams
import com.warkiz.tickseekbar.TickSeekBar

/**
 * Callbacks from the player UI to its host. None of these methods has a body, so every implementer
 * must supply all of them.
 */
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
    fun playerState(duration: Int, bufferPercentage: Int)
    fun playerCondition(needToHideController: Int)
    fun showPopUp()
    fun dismissPopup()
    fun playEnd(pos: Int, isLast: Boolean, isAuto: Boolean)
    fun subSpeedClick()
    fun closeDivideCLick()
    fun useSkip(rewindOrForWhat: Int)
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
     * The A and B repeat points are in milliseconds, the same unit as aMs and bMs in
     * onABRepeatStateChanged.
     */
    fun getRepeatBPointMs(): Long
    fun getRepeatAPointMs(): Long
    fun resetControllerHideTimer()
    fun setPipUi(isPip: Float)
    fun onRepeatToggleAndSetRequested(isRepeatOn: Boolean)
    fun onABRepeatStateChanged(isActive: Boolean, aMs: Long, bMs: Long)
    fun onAnalyticsEvent(action: Int, logType: Int)
    fun backClick()
    /**
     * An override inherits the false default for orderedBy and cannot declare a default of its
     * own.
     */
    fun openWebLink(url: String, orderedBy: Boolean = false)
    fun replyCLick()
}
