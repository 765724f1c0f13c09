package com.veltavo.talvozo.ui.main.player

import android.content.res.Configuration
import androidx.fragment.app.Fragment
import app.analytics.AnalyticsManager
import app.golf.player.GolfPlayerView
import app.golf.player.PlaybackSpeed
import app.golf.player.QualityAdapter
import com.veltavo.talvozo.R
import com.veltavo.talvozo.data.repository.Quality
import com.veltavo.talvozo.databinding.FragmentPlayerBinding
import com.veltavo.talvozo.interface_.IPipControllerListener
import com.veltavo.talvozo.interface_.PlayerEventListener
import com.veltavo.talvozo.util.LOG
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class PlayerFragment :
    Fragment(),
    PlayerEventListener, IPipControllerListener {
    /**
     * Nullable so that view access can be skipped when no view exists.
     */
    var _binding: FragmentPlayerBinding? = null
    lateinit var viewModel: PlayerViewModel
    lateinit var mainPlayer: GolfPlayerView
    var quality: Quality =Quality.SD
    var isChangeQuality: Boolean =false
    private var isChangeSpeed: Boolean =false
    private var speed: PlaybackSpeed =PlaybackSpeed.Normal
    private var qualityAdapter: QualityAdapter?=null







    /**
     * 공통 품질 설정 로직 - 동적 메뉴의 품질 변경을 위해 사용
     * @param buttonTag 버튼 식별자
     * @param buttonText 버튼에 표시할 텍스트 (옵셔널)
     */
    private fun setQualityFromDynamicMenu(quality: Quality, buttonTag: String, buttonText: String = buttonTag) {
        // The field is set before the UI and player updates so that they all read the newly chosen
        // quality.
        this.quality = quality
        isChangeQuality = true

        // 세로 모드와 가로 모드에 따라 적절한 품질 텍스트 표시 업데이트
        if (resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
            // Only the label for the current orientation is updated. Safe calls skip the update
            // when the view binding is gone.
            _binding?.tvBottomMenuSettingQualityContent?.text = buttonText
            LOG.info("PlayerFragment: Updated tvBottomMenuSettingQualityContent to '$buttonText'")
        } else {
            _binding?.tvRightMenuSettingQualityContent?.text = buttonText
            LOG.info("PlayerFragment: Updated tvRightMenuSettingQualityContent to '$buttonText'")
        }

        // 어댑터의 선택 상태 업데이트
        qualityAdapter?.let { adapter ->
            adapter.items = adapter.items.map { item ->
                item.copy(isSelected = item.quality == quality)
            }
            // Every item's isSelected may change, both the old selection and the new one, so the
            // whole list is refreshed rather than a single row.
            adapter.notifyDataSetChanged()
        }

        // 품질 변경 토스트 메시지 표시
        context?.let {
            // The toast is shown only while the fragment is attached to a context.
            val message = "${buttonText}로 변경되었습니다"
            AnalyticsManager.showToast(it, message)
        }

        LOG.info("PlayerFragment: Quality changed to ${quality.value} (${buttonText})")

        // 현재 콘텐츠 데이터를 다시 처리하여 품질 변경 적용
        handleContentData(viewModel.contentData.value, this.quality)
    }

    /**
     * 재생 속도를 설정하고 UI를 업데이트합니다.
     * @param speed 설정할 재생 속도
     */
    private fun setSpeed(speed: PlaybackSpeed) {
        // 선택한 속도 값 저장
        this.speed = speed

        // 속도 변경 상태 플래그 설정
        isChangeSpeed = true

        // 속도 값에 대한 표시 텍스트 결정
        val speedText = when (speed.value) {
            // Matches on speed.value rather than the enum itself. Any speed not listed here gets
            // an empty string, which then appears in both the label and the toast.
            PlaybackSpeed.PontTwo.value  -> getString(R.string.player_speed_menu_content_point_twp)
            PlaybackSpeed.PontFive.value  -> getString(R.string.player_speed_menu_content_point_five)
            PlaybackSpeed.Normal.value -> getString(R.string.player_speed_menu_content_normal)
            PlaybackSpeed.PontFifth.value -> getString(R.string.player_speed_menu_content_point_fifth)
            PlaybackSpeed.Twice.value -> getString(R.string.player_speed_menu_content_twice)
            else -> ""
        }


        // 화면 방향에 따라 다른 UI 업데이트 로직 적용
        if (resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
            // 세로 모드 스피드 레이아웃
            _binding?.speedLayoutPrimary?.let {
                // The layout is styled first. The performClick below then fires the menu button's
                // click listener as if it had been tapped.
                applySpeedUI(it, speed)
            }
            // 메뉴 버튼 클릭 및 속도 텍스트 업데이트
            _binding?.speedLayoutPrimary?.menuButton?.performClick()
            _binding?.subtitleText?.text = speedText
        } else {
            // 가로 모드 스피드 레이아웃
            _binding?.speedLayoutSecondary?.let {
                applySpeedUI(it, speed)
            }
            // 메뉴 버튼 클릭 및 속도 텍스트 업데이트
            _binding?.speedLayoutSecondary?.menuButton?.performClick()
            _binding?.qualityText?.text = speedText
        }

        // Show toast message about speed change
        context?.let {
            val message = resources.getString(R.string.player_speed_toast, speedText)
            AnalyticsManager.showToast(it, message)
        }

        // 실제 플레이어에 속도 설정 적용
        mainPlayer.getCurrentPlayer().setPlaybackSpeed(speed.value)
    }

}
