/*
 * Re-registers every stored local alarm once the device has finished booting. onReceive filters
 * for the boot broadcast, and rescheduleAllAlarms asks the LocalAlarmService singleton for all
 * records. The query callback hands them to rescheduleRecords, which sends one-time records to
 * scheduleOneTime and weekly records to scheduleLiveWeekly. A record missing the fields its type
 * needs is skipped on its own, so one bad record does not stop the rest.
 */
package com.veltavo.talvozo.alarm

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

import com.veltavo.talvozo.data.model.AlarmType
import com.veltavo.talvozo.data.model.LocalAlarmRecord
import com.veltavo.talvozo.util.LOG

class BootReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        // Any other action that reaches this receiver is ignored.
        if (intent.action != Intent.ACTION_BOOT_COMPLETED) {
            return
        }

        LOG.logger.info(">> BootReceiver.onReceive() - BOOT_COMPLETED")

        // 모든 등록된 Alarm 재등록
        rescheduleAllAlarms(context)
    }

    /**
     * 부팅 후 모든 Alarm 조회 및 재등록
     */
    private fun rescheduleAllAlarms(context: Context) {
        try {
            // Exceptions from getInstance or from the query call are logged rather than rethrown,
            // so a failure leaves alarms unregistered without crashing the receiver.
            val localAlarmService = LocalAlarmService.getInstance(context)
            // 1. 모든 Alarm 조회
            localAlarmService.query(weeklyOnly = false) { records ->
                // 2. 재등록
                rescheduleRecords(localAlarmService, records)
            }
        } catch (e: Exception) {
            LOG.logger.error("Failed to reschedule alarms after boot", e)
        }
    }

    /**
     * 조회된 Alarm 목록 재등록
     */
    private fun rescheduleRecords(
        localAlarmService: LocalAlarmService,
        records: List<LocalAlarmRecord>
    ) {
        LOG.logger.info("Rescheduling ${records.size} alarms after boot")

        records.forEach { record ->
            when (record.type) {
                /**
                 * The alarm time prefers displayStartKst and falls back to oneTimeStartKst, which
                 * the check below ensures is set; for example, an id of live-ot-42 is scheduled as
                 * 42 with isLive true.
                 */
                AlarmType.ONE_TIME -> {
                    if (record.oneTimeStartKst == null) {
                        // return@forEach skips only this record and moves on to the next.
                        return@forEach
                    }
                    // The live flag comes only from the "live-ot-" id prefix, not from a stored
                    // field; scheduleOneTime puts the prefix back.
                    localAlarmService.scheduleOneTime(
                        id = record.id.removePrefix("live-ot-"),
                        channelId = record.channelId,
                        title = record.title,
                        originTitle = record.originTitle,
                        message = record.message ?: "",
                        alarmTimeKst = record.displayStartKst ?: record.oneTimeStartKst,
                        deeplink = record.deepLink,
                        isLive = record.id.startsWith("live-ot-")
                    )
                    LOG.logger.info("Rescheduled one-time alarm: ${record.id}")
                }

                AlarmType.WEEKLY -> {
                    // All five checks must pass. The null checks also let the call below use the
                    // nullable fields as non-null, and an empty weekdays set would leave the
                    // weekly alarm no day to fire on.
                    if (
                        record.programId == null
                        || record.weeklyStartHourKst == null
                        || record.weeklyStartMinuteKst == null
                        || record.weekdays.isEmpty()
                        || record.deepLink == null
                    ) {
                        return@forEach
                    }
                    localAlarmService.scheduleLiveWeekly(
                        title = record.title,
                        originTitle = record.originTitle,
                        message = record.message ?: "",
                        channelId = record.channelId,
                        programId = record.programId,
                        hour = record.weeklyStartHourKst,
                        minute = record.weeklyStartMinuteKst,
                        weekdays = record.weekdays.toList(),
                        deepLink = record.deepLink
                    )
                    LOG.logger.info("Rescheduled weekly alarm: ${record.programId}")
                }
            }
        }
    }
}
