/*
 * Holds the current player content and the playing flag as LiveData for observers. It starts with
 * NONE content and not playing. Values are set through setValue, so callers must be on the main
 * thread. setPlayingStatus writes only on a change, so observers are not notified again with the
 * same value.
 */
package com.veltavo.talvozo.ui.main.player

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.golf.player.ContentData
import app.golf.player.ContentType2

class PlayerViewModel: ViewModel() {
    private val _contentData = MutableLiveData<ContentData>()
    val contentData: LiveData<ContentData> = _contentData

    private val _isPlaying = MutableLiveData<Boolean?>(false)
    val isPlaying: LiveData<Boolean?> = _isPlaying


    init {
        _contentData.value = ContentData(
            type = ContentType2.NONE,
            contentId = "",
            extra = ""
        )
    }

    fun setContentData(data: ContentData) {
        // Set data
        _contentData.value = data
    }

    fun setPlayingStatus(status: Boolean) {
        if (_isPlaying.value != status) {
            _isPlaying.value = status
        }
    }
}
