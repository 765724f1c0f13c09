/*
 * Handles a fired local alarm: it posts a notification built from the alarm's JSON payload, then
 * uses the payload's type to either remove a one-time alarm or schedule the next weekly occurrence
 * through LocalAlarmService. The payload travels as a raw JSON string in the intent extras, and
 * showNotification and getAlarmType each parse it with Gson. Each step catches and logs its own
 * exceptions, so a failed notification does not block the follow-up step.
 */
package com.veltavo.talvozo.alarm

import android.app.NotificationManager
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.net.Uri

import androidx.core.app.NotificationCompat

import com.veltavo.talvozo.R
import com.veltavo.talvozo.ui.main.MainActivity
import com.veltavo.talvozo.util.LOG
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

class LocalAlarmReceiver : BroadcastReceiver() {

    /**
     * The extra keys are reused on the notification's tap intent, so MainActivity receives the
     * same id and raw payload that arrived here.
     */
    companion object {
        const val ACTION_LOCAL_ALARM = "com.veltavo.talvozo.ACTION_LOCAL_ALARM"
        const val EXTRA_ALARM_ID = "alarm_id"
        const val EXTRA_ALARM_DATA = "alarm_data"
    }

    override fun onReceive(context: Context, intent: Intent) {
        LOG.logger.info(">> LocalAlarmReceiver.onReceive()")

        if (intent.action != ACTION_LOCAL_ALARM) {
            LOG.logger.warning("Unknown action: ${intent.action}")
            return
        }

        val alarmId = intent.getStringExtra(EXTRA_ALARM_ID)
        val alarmData = intent.getStringExtra(EXTRA_ALARM_DATA)

        // Without both extras, no notification is shown and the stored alarm is left untouched.
        if (alarmId == null || alarmData == null) {
            LOG.logger.error("Missing alarm data")
            return
        }

        LOG.logger.info("Alarm triggered: $alarmId")

        // 알림 표시
        showNotification(context, alarmId, alarmData)

        // 알람 타입 확인
        val alarmType = getAlarmType(alarmData)

        // This runs after the notification is posted. A null type from a parse failure, or any
        // value other than ONE_TIME and WEEKLY, leaves the stored alarm as it is.
        when (alarmType) {
            "ONE_TIME" -> {
                // 단일 Alarm 완료 - 알람 목록에서 삭제
                deleteOneTimeAlarm(context, alarmId)
            }
            "WEEKLY" -> {
                // 요일 설정 Alarm 재예약
                rescheduleWeeklyAlarm(context, alarmId)
            }
        }
    }

    /**
     * Alarm 데이터에서 타입 추출
     */
    private fun getAlarmType(alarmData: String): String? {
        return try {
            val gson = Gson()
            // The anonymous TypeToken keeps the generic Map type available to Gson at runtime; a
            // type field that is not a JSON string becomes null through the safe cast.
            val data = gson.fromJson<Map<String, Any>>(alarmData, object : TypeToken<Map<String, Any>>() {}.type)
            data["type"] as? String
        } catch (e: Exception) {
            LOG.logger.error("Failed to parse alarm type", e)
            null
        }
    }

    /**
     * 요일 설정 Alarm 재예약
     */
    private fun rescheduleWeeklyAlarm(context: Context, alarmId: String) {
        try {
            val localAlarmService = LocalAlarmService.getInstance(context)
            // Success is reported only through the callback flag, which is logged; nothing is
            // retried here.
            localAlarmService.rescheduleWeeklyAlarm(alarmId) { success ->
                if (success) {
                    LOG.logger.info("Weekly alarm rescheduled successfully: $alarmId")
                } else {
                    LOG.logger.error("Failed to reschedule weekly alarm: $alarmId")
                }
            }
        } catch (e: Exception) {
            LOG.logger.error("Failed to reschedule weekly alarm", e)
        }
    }

    /**
     * 단일 Alarm 삭제
     */
    private fun deleteOneTimeAlarm(context: Context, alarmId: String) {
        try {
            val localAlarmService = LocalAlarmService.getInstance(context)
            localAlarmService.cancelOneTime(alarmId) {
                LOG.logger.info("One-time alarm deleted from list: $alarmId")
            }
        } catch (e: Exception) {
            LOG.logger.error("Failed to delete one-time alarm", e)
        }
    }

    private fun showNotification(context: Context, alarmId: String, alarmData: String) {
        // A malformed payload makes fromJson throw, so no notification is posted, but onReceive
        // still goes on to the type check.
        try {
            val gson = Gson()
            val data = gson.fromJson<Map<String, Any>>(alarmData, object : TypeToken<Map<String, Any>>() {}.type)

            val title = data["title"] as? String ?: "알림"
            val message = data["message"] as? String ?: ""
            val deepLink = data["deeplink"] as? String

            // 탭하면 MainActivity로 이동하는 PendingIntent
            val intent = Intent(context, MainActivity::class.java).apply {
                // NEW_TASK is needed to start an activity from a receiver's context; CLEAR_TOP
                // with SINGLE_TOP reuses a running MainActivity and delivers the intent to its
                // onNewIntent when it is on top.
                flags = Intent.FLAG_ACTIVITY_NEW_TASK or
                        Intent.FLAG_ACTIVITY_CLEAR_TOP or
                        Intent.FLAG_ACTIVITY_SINGLE_TOP
                // 딥링크 설정: deepLink를 Intent 데이터로 설정
                deepLink?.let { this.data = Uri.parse(it) }
                putExtra("intent_type", "local_alarm")
                putExtra(EXTRA_ALARM_ID, alarmId)
                putExtra(EXTRA_ALARM_DATA, alarmData)
            }

            // Using the alarm id's hash as the request code gives each alarm its own
            // PendingIntent, because differing extras alone do not make PendingIntents distinct;
            // FLAG_UPDATE_CURRENT refreshes the extras of a matching one.
            val pendingIntent = PendingIntent.getActivity(
                context,
                alarmId.hashCode(),
                intent,
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
            )

            // The channel id matches the channel that TalvoZoApplication creates at startup.
            val notification = NotificationCompat.Builder(context, "talvozo_notification_channel")
                .setSmallIcon(R.drawable.ic_brand_ci)
                .setContentTitle(title)
                .setContentText(message)
                .setAutoCancel(true)
                .setContentIntent(pendingIntent)
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setCategory(NotificationCompat.CATEGORY_ALARM)
                .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                .build()

            val notificationManager =
                context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            // Using the same hash as the notification id makes a repeat firing of one alarm
            // replace its earlier notification instead of adding another.
            notificationManager.notify(alarmId.hashCode(), notification)

            LOG.logger.info("Notification shown for alarm: $alarmId")
        } catch (e: Exception) {
            LOG.logger.error("Failed to show notification", e)
        }
    }
}
