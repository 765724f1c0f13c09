/*
 * Checks whether the app may schedule exact alarms and opens the system screen that grants that
 * permission. Both calls treat Android versions before S (API 31) as needing nothing.
 */
package com.veltavo.talvozo.alarm

import android.app.AlarmManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.provider.Settings

/**
 * Whether exact alarms may be set, and the system screen that allows them.
 */
object LocalAlarmHelper {
    fun canScheduleExactAlarms(context: Context): Boolean {
        // Before API 31 there is no exact-alarm permission, so the answer here is true.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) return true
        val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
        return alarmManager.canScheduleExactAlarms()
    }

    fun requestExactAlarmPermission(context: Context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) return
        val intent = Intent(Settings.ACTION_REQUEST_SCHEDULE_EXACT_ALARM).apply {
            // The package: URI makes the settings screen open on this app's own entry.
            data = Uri.parse("package:" + context.packageName)
        }
        context.startActivity(intent)
    }
}
