/*
 * Shows the weekly alarms kept by the local alarm service and lets the user delete them.
 * loadAlarms queries every alarm, keeps only WEEKLY ones, then rebuilds the list on the UI thread.
 * Deleting cancels the alarm by program id and reloads once the service reports back. If no weekly
 * alarms remain, the list is hidden and the empty content layout is shown.
 */
package com.veltavo.talvozo.ui.alarm

import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import app.playback.AlarmListAdapter
import com.veltavo.talvozo.R
import com.veltavo.talvozo.alarm.LocalAlarmService
import com.veltavo.talvozo.data.model.AlarmType
import com.veltavo.talvozo.data.model.LocalAlarmRecord
import com.veltavo.talvozo.databinding.ActivityLiveAlarmBinding
import com.veltavo.talvozo.util.LOG
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class LiveAlarmActivity : Hilt_LiveAlarmActivity() {

    private lateinit var alarmService: LocalAlarmService
    private var adapter: AlarmListAdapter? = null
    private var weeklyAlarms: List<LocalAlarmRecord> = emptyList()
    private lateinit var binding: ActivityLiveAlarmBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityLiveAlarmBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Must be set before loadAlarms runs, since the lateinit field is read there.
        alarmService = LocalAlarmService.getInstance(this)

        setSystemMargin()
        setupTitle()
        setupRecyclerView()
        loadAlarms()
    }

    private fun setupTitle() {
        binding.title.title = ContextCompat.getString(this, R.string.live_notification)
        binding.title.leftButtonClickListener = {
            finish()
        }
    }

    private fun setupRecyclerView() {
        binding.recyclerView.layoutManager = LinearLayoutManager(this)
    }

    private fun loadAlarms() {
        alarmService.query { allAlarms ->
            weeklyAlarms = allAlarms.filter { it.type == AlarmType.WEEKLY }
            // runOnUiThread keeps the view changes in updateUI on the main thread, whatever thread
            // the query callback runs on.
            runOnUiThread {
                updateUI()
            }
        }
    }

    private fun updateUI() {
        if (weeklyAlarms.isEmpty()) {
            binding.recyclerView.visibility = View.GONE
            binding.contentLayout.visibility = View.VISIBLE
        } else {
            binding.recyclerView.visibility = View.VISIBLE
            binding.contentLayout.visibility = View.GONE

            // A new adapter is built on every refresh and given the current list, so a deletion
            // shows only after the reload.
            adapter = AlarmListAdapter(weeklyAlarms)
            adapter?.deleteListener = { alarm ->
                deleteAlarm(alarm)
            }
            binding.recyclerView.adapter = adapter
        }
    }

    private fun deleteAlarm(alarm: LocalAlarmRecord) {
        // Records without a program id are cancelled by their own id.
        val programId = alarm.programId ?: alarm.id
        alarmService.cancelWeekly(programId) {
            LOG.info("Deleted weekly alarm: $programId")
            // Reloading after the cancel reports back makes the list match the service, and
            // deleting the last alarm switches to the empty layout.
            runOnUiThread {
                // 삭제 후 목록 새로고침
                loadAlarms()
            }
        }
    }

    /**
     * binding is inflated in onCreate, so reading this earlier fails with an uninitialized
     * property.
     */
    override val rootView: View
        get() = binding.root

}
