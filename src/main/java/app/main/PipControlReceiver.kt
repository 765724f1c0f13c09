/*
 * Receives media-control broadcasts and, when the action matches, reads an integer control type.
 * It forwards play or pause to the activity and only logs everything else.
 */
package app.main

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.veltavo.talvozo.ui.main.MainActivity
import com.veltavo.talvozo.util.LOG

class PipControlReceiver(
    private val activity: MainActivity
) : BroadcastReceiver() {

    override fun onReceive(context: Context?, intent: Intent?) {
        LOG.info("PIP BroadcastReceiver onReceive called - action: " + intent?.action)
        if (intent?.action == "com.veltavo.talvozo.MEDIA_CONTROL") {
            // A missing extra yields the default 0, which falls to the unknown branch. Only 1,
            // which plays, and 2, which pauses, reach the activity.
            val controlType = intent?.getIntExtra(
                "control_type",
                0
            ) ?: 0
            LOG.info("PIP BroadcastReceiver - control type: $controlType")
            when (controlType) {
                1 -> {
                    LOG.info("PIP Play action received")
                    activity.handlePipPlayAction()
                }
                2 -> {
                    LOG.info("PIP Pause action received")
                    activity.handlePipPauseAction()
                }
                else -> {
                    LOG.info("PIP BroadcastReceiver - unknown control type: $controlType")
                }
            }
        } else {
            // A null intent also lands here, logging a null action.
            LOG.info("PIP BroadcastReceiver - action does not match: " + intent?.action)
        }
    }
}
