package com.veltavo.talvozo.ui.main.player

import android.content.res.Configuration
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.golf.player.ContentType2
import app.golf.player.GolfPlayerView
import app.golf.player.QualityAdapter
import com.veltavo.talvozo.data.model.LiveModel
import com.veltavo.talvozo.data.model.QualityItem
import com.veltavo.talvozo.data.model.VodModel
import com.veltavo.talvozo.data.repository.Quality
import com.veltavo.talvozo.databinding.FragmentPlayerBinding
import com.veltavo.talvozo.interface_.IPipControllerListener
import com.veltavo.talvozo.interface_.PlayerEventListener
import com.veltavo.talvozo.util.LOG
import dagger.hilt.android.AndroidEntryPoint

/**
 * Player screen that builds the quality menu from the current content's media source list, using a
 * portrait (primary) or landscape (secondary) layout.
 */
@AndroidEntryPoint
class PlayerFragment : Fragment(), PlayerEventListener, IPipControllerListener {

    /**
     * Every access below goes through ?., so calls made while no binding is set do nothing instead
     * of throwing.
     */
    var _binding: FragmentPlayerBinding? = null
    var clipInfo: VodModel? = null
    private var multiViewPlayer: GolfPlayerView? = null
    var onAir: LiveModel? = null
    private var qualityAdapter: QualityAdapter? = null
    var vodInfo: VodModel? = null
    /**
     * Compared with each built QualityItem to set isSelected, so it should track the quality that
     * is actually playing.
     */
    var quality: Quality = Quality.SD
    var currentContentType: ContentType2? = ContentType2.NONE

    companion object {
        /**
         * Mapped codes get fixed labels; any other code falls back to the item's mediaName. Hides
         * the menu that was opened and brings back the view that showDynamicQualityMenu hid for
         * that menu.
         */
        private fun onDynamicQualityItemSelected(
            fragment: PlayerFragment,
            isPrimary: Boolean,
            selectedItem: QualityItem
        ) {
            LOG.info("PlayerFragment: Quality item clicked: ${selectedItem.quality}")

            // mediaRscUse 값에 따라 텍스트 결정
            val qualityText = when (selectedItem.mediaRscUse) {
                "00" -> "자동화질"
                "02" -> "일반화질"
                "05" -> "고화질"
                "07" -> "초고화질"
                else -> selectedItem.mediaName
            }
            fragment.setQualityFromDynamicMenu(selectedItem.quality, selectedItem.mediaName, qualityText)

            // 메뉴 숨기고 컨트롤 표시
            if (isPrimary) {
                fragment._binding?.qualityDynamicLayoutPrimary?.root?.visibility = View.GONE
                fragment._binding?.overlayLayout?.visibility = View.VISIBLE
            } else {
                fragment._binding?.qualityDynamicLayoutSecondary?.root?.visibility = View.GONE
                fragment._binding?.topLayout?.visibility = View.VISIBLE
            }
        }

        /**
         * 화질 리스트 레이아웃 강제 새로고침
         */
        private fun refreshQualityListLayout(layout: View, rv: RecyclerView) {
            val layoutWidth = layout.width
            val layoutHeight = layout.height

            // RecyclerView 높이가 0이면 다시 measure/layout
            if (rv.height == 0 || rv.measuredHeight == 0) {
                rv.measure(
                    View.MeasureSpec.makeMeasureSpec(layoutWidth, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
                )
                rv.layout(0, 0, rv.measuredWidth, rv.measuredHeight)
            }

            // 자식 뷰가 없으면 어댑터에 데이터 변경 알림
            if (rv.childCount == 0) {
                val currentAdapter = rv.adapter
                currentAdapter?.notifyDataSetChanged()
            }
        }

        /**
         * 포트레이트 화질 메뉴 설정 (LIVE 모드)
         */
        private fun postPrimaryQualityMenuSetup(fragment: PlayerFragment) {
            val layout = fragment._binding?.qualityDynamicLayoutPrimary?.root
            val rv = fragment._binding?.qualityDynamicLayoutPrimary?.recyclerView

            // 포트레이트용 현재 선택된 화질 정보 가져오기 (LIVE)
            val currentRscUse = fragment.onAir?.source?.mediaSource?.mediaRscUse

            fragment.setupDynamicQualityMenu(layout, rv, isPrimary = true, currentRscUse)
        }

        /**
         * 라디스케이프 화질 메뉴 설정 (LIVE 모드)
         */
        private fun postSecondaryQualityMenuSetup(fragment: PlayerFragment) {
            val layout = fragment._binding?.qualityDynamicLayoutSecondary?.root
            val rv = fragment._binding?.qualityDynamicLayoutSecondary?.recyclerView

            // 라디스케이프용 현재 선택된 화질 정보 가져오기 (LIVE)
            val currentRscUse = fragment.onAir?.source?.mediaSource?.mediaRscUse

            fragment.setupDynamicQualityMenu(layout, rv, isPrimary = false, currentRscUse)
        }

        /**
         * 포트레이트 화질 메뉴 설정 (VOD 모드)
         */
        private fun postVodQualityMenuSetup(fragment: PlayerFragment) {
            val layout = fragment._binding?.qualityDynamicLayoutPrimary?.root
            val rv = fragment._binding?.qualityDynamicLayoutPrimary?.recyclerView

            // VOD용 현재 선택된 화질 정보 가져오기
            val currentRscUse = fragment.vodInfo?.source?.mediaSource?.mediaRscUse

            fragment.setupDynamicQualityMenu(layout, rv, isPrimary = true, currentRscUse)
        }
    }

    /**
     * Returns without changing anything if either view is null, the source list is null or empty,
     * or no source has a mapped code. The "05" default applies only when the argument is omitted;
     * every caller passes it explicitly, and it may be null.
     */
    private fun setupDynamicQualityMenu(
        qualityLayout: View?,
        qualityListView: RecyclerView?,
        isPrimary: Boolean,
        currentRscUse: String? = "05" // 현재 선택된 mediaRscUse 값 (기본값: 고화질)
    ) {
        LOG.info("=== PlayerFragment: setupDynamicQualityMenu() START ===")
        LOG.info("PlayerFragment: currentRscUse=$currentRscUse")

        if (qualityLayout == null || qualityListView == null) {
            return
        }

        // 현재 콘텐츠 타입에 따라 mediaSourceList 가져오기
        val mediaSourceList = when (currentContentType) {
            ContentType2.LIVE -> {
                onAir?.source?.mediaSourceList
            }

            ContentType2.VOD -> {
                vodInfo?.source?.mediaSourceList
            }

            ContentType2.CLIP, ContentType2.HIGHLIGHT -> {
                clipInfo?.source?.mediaSourceList
            }

            else -> null
        }

        if (mediaSourceList == null || mediaSourceList.isEmpty()) {
            return
        }

        LOG.info("PlayerFragment: mediaSourceList size: ${mediaSourceList.size}")

        // 현재 선택된 화질 텍스트 업데이트
        val selectedItem = mediaSourceList.find { it.mediaRscUse?.equals(currentRscUse, ignoreCase = true) == true }
        val qualityText = when (currentRscUse) {
            "00" -> "자동화질"
            "02" -> "일반화질"
            "05" -> "고화질"
            "07" -> "초고화질"
            else -> selectedItem?.mediaName ?: "일반화질"
        }

        LOG.info("PlayerFragment: Setting quality text to '$qualityText' for currentRscUse=$currentRscUse")

        // 포트레이트 모드
        if (resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
            _binding?.titleText?.text = qualityText
            LOG.info("PlayerFragment: Updated tvBottomMenuSettingQualityContent to '$qualityText'")
        }
        // 라디스케이프 모드
        else {
            _binding?.speedText?.text = qualityText
            LOG.info("PlayerFragment: Updated tvRightMenuSettingQualityContent to '$qualityText'")
        }

        // QualityItem 리스트 생성
        val qualityItems = mediaSourceList.mapNotNull { mediaSource ->
            // mediaRscUse 값에 따라 Quality enum 매핑
            val quality = when (mediaSource.mediaRscUse) {
                "00" -> Quality.AUTO  // 자동화질
                "02" -> Quality.SD    // 일반화질
                "05" -> Quality.HD    // 고화질
                "07" -> Quality.FHD   // 초고화질
                else -> null
            }

            quality?.let {
                QualityItem(
                    quality = it,
                    mediaName = mediaSource.mediaName ?: "",
                    qualityText = mediaSource.quality ?: "",
                    mediaRscUse = mediaSource.mediaRscUse ?: "",
                    isSelected = it == this.quality  // 현재 재생 화질과 일치
                )
            }
        }.sortedBy { it.quality.ordinal }

        LOG.info("PlayerFragment: Created ${qualityItems.size} quality items")

        if (qualityItems.isEmpty()) {
            LOG.error("PlayerFragment: qualityItems is empty!")
            return
        }

        // 각 항목 로그 출력
        qualityItems.forEachIndexed { index, item ->
            LOG.info("PlayerFragment: Item[$index]: ${item.mediaName} - ${item.qualityText}")
        }

        // RecyclerView 초기화 - LayoutParams 체크
        qualityListView.adapter = null
        qualityListView.layoutManager = null

        // LayoutParams가 제대로 설정되어 있는지 확인
        val currentLayoutParams = qualityListView.layoutParams
        LOG.info("PlayerFragment: Current layoutParams - width=${currentLayoutParams?.width}, height=${currentLayoutParams?.height}")

        // height가 0으로 되어 있으면 수정
        if (currentLayoutParams != null) {
            // A zero height would leave the list collapsed. Reassigning layoutParams makes the
            // view take the new height.
            if (currentLayoutParams.height == 0) {
                LOG.error("PlayerFragment: LayoutParams height is 0! Forcing to WRAP_CONTENT")
                currentLayoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
                qualityListView.layoutParams = currentLayoutParams
            }
        } else {
            // LayoutParams가 없으면 생성
            qualityListView.layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
        }


        // LinearLayoutManager 설정
        qualityListView.layoutManager = LinearLayoutManager(requireContext())

        // Adapter 설정 - 재생해상도 정보를 서버 정보에서 가져옴
        // 콜백을 Fragment의 onDynamicQualityItemSelected 메서드로 연결
        qualityAdapter = QualityAdapter(
            qualityItems,
            currentRscUse,
            { selectedItem -> onDynamicQualityItemSelected(this, isPrimary, selectedItem) }
        )
        qualityListView.adapter = qualityAdapter

        // Layout과 QualityList 레이아웃 재요청
        qualityLayout.requestLayout()
        qualityListView.requestLayout()

        // QualityList를 다시 한 번 확실하게 레이아웃 재계산
        qualityListView.post {
            refreshQualityListLayout(qualityLayout, qualityListView)
        }

        LOG.info("=== PlayerFragment: setupDynamicQualityMenu() END ===")
    }

    fun setupMultiViewPlayerContent(url: String) {
        LOG.info("setupMultiViewPlayerContent url : " + url)

        // Volume 0 keeps this player silent.
        multiViewPlayer?.setMode(3)
        multiViewPlayer?.setMediaUrl(0, url, "N")
        multiViewPlayer?.setVolume(0.0f)


    }

    /**
     * 포트레이트/라디스케이프에 따라 다른 동적 화질 메뉴 표시
     */
    private fun showDynamicQualityMenu() {

        // Any orientation other than portrait, including undefined, is handled as landscape.
        val isLandscape =
            resources.configuration.orientation != Configuration.ORIENTATION_PORTRAIT

        // 현재 콘텐츠 타입에 따라 mediaSourceList 가져오기
        val mediaSourceList = when (currentContentType) {
            ContentType2.LIVE -> {
                onAir?.source?.mediaSourceList
            }

            ContentType2.VOD -> {
                vodInfo?.source?.mediaSourceList
            }

            ContentType2.CLIP, ContentType2.HIGHLIGHT -> {
                clipInfo?.source?.mediaSourceList
            }

            else -> null
        }
        // NONE, or a missing model, stops here before any menu is shown. An empty list passes this
        // check, and setupDynamicQualityMenu then returns without filling the menu.
        if (mediaSourceList == null) return


        if (currentContentType == ContentType2.LIVE) {
            if (!isLandscape) {
                _binding?.qualityDynamicLayoutPrimary?.root?.visibility = View.VISIBLE
                _binding?.overlayLayout?.visibility = View.GONE

                // Setup is posted after the layout becomes visible, so it runs once the view has
                // been laid out and has a real width for the measure in refreshQualityListLayout.
                _binding?.qualityDynamicLayoutPrimary?.root?.post {
                    postPrimaryQualityMenuSetup(this)
                }

            } else {
                _binding?.qualityDynamicLayoutSecondary?.root?.visibility = View.VISIBLE
                _binding?.topLayout?.visibility = View.GONE

                _binding?.qualityDynamicLayoutSecondary?.root?.post {
                    postSecondaryQualityMenuSetup(this)
                }
            }
        } else if (currentContentType == ContentType2.VOD) {
            if (!isLandscape) {
                // VOD - Primary에 VOD 화질정보 업데이트
                _binding?.qualityDynamicLayoutPrimary?.root?.visibility = View.VISIBLE

                _binding?.overlayLayout?.visibility = View.GONE

                _binding?.qualityDynamicLayoutPrimary?.root?.post {
                    postVodQualityMenuSetup(this)
                }
            } else {   // VOD - 라디스케이프에서는 Secondary에 vod 화질정보 업데이트
                _binding?.qualityDynamicLayoutSecondary?.root?.visibility = View.VISIBLE
                _binding?.topLayout?.visibility = View.GONE

                _binding?.qualityDynamicLayoutSecondary?.root?.post {
                    setupDynamicQualityMenu(
                        _binding?.qualityDynamicLayoutSecondary?.root,
                        _binding?.qualityDynamicLayoutSecondary?.recyclerView,
                        isPrimary = false,
                        vodInfo?.source?.mediaSource?.mediaRscUse
                    )
                }
            }
        } else {
            // Reached for CLIP and HIGHLIGHT, which read clipInfo both here and in
            // setupDynamicQualityMenu.
            if (!isLandscape) {
                _binding?.qualityDynamicLayoutPrimary?.root?.visibility = View.VISIBLE

                _binding?.overlayLayout?.visibility = View.GONE

                _binding?.qualityDynamicLayoutPrimary?.root?.post {
                    setupDynamicQualityMenu(
                        _binding?.qualityDynamicLayoutPrimary?.root,
                        _binding?.qualityDynamicLayoutPrimary?.recyclerView,
                        isPrimary = true,
                        clipInfo?.source?.mediaSource?.mediaRscUse
                    )
                }
            } else {
                _binding?.qualityDynamicLayoutSecondary?.root?.visibility = View.VISIBLE
                _binding?.topLayout?.visibility = View.GONE

                _binding?.qualityDynamicLayoutSecondary?.root?.post {
                    setupDynamicQualityMenu(
                        _binding?.qualityDynamicLayoutSecondary?.root,
                        _binding?.qualityDynamicLayoutSecondary?.recyclerView,
                        isPrimary = false,
                        clipInfo?.source?.mediaSource?.mediaRscUse
                    )
                }
            }
        }
    }


}
