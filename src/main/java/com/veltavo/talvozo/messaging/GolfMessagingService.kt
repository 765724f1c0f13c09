/*
 * Receives Firebase Cloud Messaging data messages, logs a receive-push analytics event and posts a
 * notification that opens MainActivity. onMessageReceived reads the data map through the companion
 * keys, fills defaults, builds an extras bundle and picks a path. A non-empty image URL leads to
 * an IO coroutine that downloads the bitmap and falls back to the plain notification on any
 * exception. Otherwise the plain notification is posted directly. onNewToken only stores the token
 * in shared preferences.
 */
package com.veltavo.talvozo.messaging

import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Bundle

import androidx.core.app.NotificationCompat

import com.veltavo.talvozo.R
import com.veltavo.talvozo.ui.main.MainActivity
import com.veltavo.talvozo.util.LOG
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage

import analytics.internal.EventLogSender
import analytics.internal.EventNameCallback

import java.net.HttpURLConnection
import java.net.URL

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import kr.co.raltalin.eventanalytics.EventAnalytics
import kr.co.raltalin.eventanalytics.model.EventName
import kr.co.raltalin.eventanalytics.model.MessageModel

import app.analytics.debug.AnalyticsLogger

import media.util.PrefsHolder

class GolfMessagingService : FirebaseMessagingService() {

    override fun onMessageReceived(message: RemoteMessage) {
        super.onMessageReceived(message)
        LOG.info(">> GolfMessagingService.onMessageReceived()")
        val data = message.data
        // Missing id and topic become empty strings and a missing title gets a fixed fallback
        // text, so the notification always has strings to show.
        val id = data[PUSH_MESSAGE_KEY_ID] ?: ""
        val topic = data[PUSH_MESSAGE_KEY_TOPIC] ?: ""
        val title = data[PUSH_MESSAGE_KEY_TITLE] ?: "알림"
        val body = data[PUSH_MESSAGE_KEY_BODY] ?: ""
        val imageUrl = data[PUSH_MESSAGE_KEY_IMAGE]
        val landingUri = data[PUSH_MESSAGE_KEY_LANDING_URI]
        LOG.info("++ id: $id")
        LOG.info("++ topic: $topic")
        LOG.info("++ title: $title")
        LOG.info("++ body: $body")
        LOG.info("++ image: $imageUrl")
        LOG.info("++ landingUri: $landingUri")
        // The message body fills the title slot and the topic fills the type slot of the analytics
        // model.
        logPushReceived(id, body, topic)
        val bundle = makeBundle(data)
        // The early return keeps the plain notification from being posted as well; on this path
        // its fallback happens inside the image coroutine.
        if (!imageUrl.isNullOrEmpty()) {
            showImageNotification(title, body, imageUrl, landingUri, bundle)
            return
        }
        showNotification(title, body, landingUri, bundle)
    }

    override fun onNewToken(token: String) {
        super.onNewToken(token)
        LOG.info(">> GolfMessagingService.onNewToken()")
        LOG.info("++ token: $token")
        val editor = PrefsHolder.prefs.edit()
        editor.putString("pref_fcm_token", token)
        editor.apply()
    }

    /**
     * Sends nothing when validate rejects the model or makeEvent returns null; otherwise the event
     * takes the current screen name and is handed to EventLogSender.
     */
    fun logPushReceived(id: String?, title: String, type: String) {
        val model = MessageModel(id, title, type)
        val analytics = EventAnalytics
        AnalyticsLogger.info(">> logPushReceived()")
        AnalyticsLogger.debug("message: $model")
        AnalyticsLogger.debug("screenEngagement: true")
        if (model.validate()) {
            val name = EventName.RECEIVEPUSH
            val event = analytics.makeEvent(name)
            if (event != null) {
                event.scr = analytics.getCurrentScreenName()
                // The view order is one below the tracker's current value and never negative: a
                // viewOrder of 3 gives 2, and 0 gives 0.
                event.vo = maxOf(analytics.viewOrder - 1, 0)
                event.setMessage(model)
                EventLogSender.send(event, EventNameCallback(analytics, name, 2))
            }
        }
    }

    /**
     * Only id, topic and body travel as extras, tagged with intent_type push; here a missing body
     * becomes the fallback text, whereas onMessageReceived uses an empty string for it.
     */
    private fun makeBundle(map: Map<String, String>): Bundle {
        val id = map[PUSH_MESSAGE_KEY_ID] ?: ""
        val topic = map[PUSH_MESSAGE_KEY_TOPIC] ?: ""
        val body = map[PUSH_MESSAGE_KEY_BODY] ?: "알림"
        val bundle = Bundle()
        bundle.putString("intent_type", "push")
        bundle.putString(PUSH_MESSAGE_KEY_ID, id)
        bundle.putString(PUSH_MESSAGE_KEY_TOPIC, topic)
        bundle.putString(PUSH_MESSAGE_KEY_BODY, body)
        return bundle
    }

    private fun showImageNotification(
        title: String,
        body: String,
        imageUrl: String,
        landingUri: String?,
        bundle: Bundle
    ) {
        // The image is downloaded off the main thread; on failure a plain notification is shown instead.
        CoroutineScope(Dispatchers.IO).launch {
            try {
                val connection = URL(imageUrl).openConnection()
                // The inner finally disconnects the HTTP connection even when reading or decoding
                // throws, and the exception still reaches the outer catch.
                val bitmap = try {
                    connection.getInputStream().use { BitmapFactory.decodeStream(it) }
                } finally {
                    (connection as? HttpURLConnection)?.disconnect()
                }
                val intent = Intent(this@GolfMessagingService, MainActivity::class.java)
                // NEW_TASK is needed to start an activity from a service context; CLEAR_TOP with
                // SINGLE_TOP reuses a MainActivity already on top instead of stacking a new one.
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or
                    Intent.FLAG_ACTIVITY_CLEAR_TOP or
                    Intent.FLAG_ACTIVITY_SINGLE_TOP
                if (landingUri != null) {
                    intent.data = Uri.parse(landingUri)
                }
                intent.putExtras(bundle)
                // The request code is the current time truncated to Int, so each notification gets
                // its own PendingIntent rather than one that shares earlier extras.
                val pendingIntent = PendingIntent.getActivity(
                    this@GolfMessagingService, System.currentTimeMillis().toInt(), intent, PendingIntent.FLAG_IMMUTABLE
                )
                val builder = NotificationCompat.Builder(this@GolfMessagingService, "talvozo_notification_channel")
                    .setSmallIcon(R.mipmap.ic_launcher)
                    .setContentTitle(title)
                    .setContentText(body)
                    .setAutoCancel(true)
                    .setContentIntent(pendingIntent)
                    .setStyle(NotificationCompat.BigPictureStyle().bigPicture(bitmap))
                    .setPriority(NotificationCompat.PRIORITY_HIGH)
                val notificationManager =
                    getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
                // A time-based id keeps a new notification from replacing earlier ones unless two
                // are posted in the same millisecond.
                notificationManager.notify(System.currentTimeMillis().toInt(), builder.build())
            } catch (e: Exception) {
                LOG.error("Failed to load image for notification", e)
                showNotification(title, body, landingUri, bundle)
            }
        }
    }

    /**
     * Uses the same intent flags, channel and time-based codes as the image path, without
     * BigPictureStyle, and runs on whichever thread calls it.
     */
    private fun showNotification(title: String, body: String, landingUri: String?, bundle: Bundle) {
        val intent = Intent(this, MainActivity::class.java)
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or
            Intent.FLAG_ACTIVITY_CLEAR_TOP or
            Intent.FLAG_ACTIVITY_SINGLE_TOP
        if (landingUri != null) {
            intent.data = Uri.parse(landingUri)
        }
        intent.putExtras(bundle)
        val pendingIntent = PendingIntent.getActivity(
            this, System.currentTimeMillis().toInt(), intent, PendingIntent.FLAG_IMMUTABLE
        )
        val builder = NotificationCompat.Builder(this, "talvozo_notification_channel")
            .setSmallIcon(R.mipmap.ic_launcher)
            .setContentTitle(title)
            .setContentText(body)
            .setAutoCancel(true)
            .setContentIntent(pendingIntent)
            .setPriority(NotificationCompat.PRIORITY_HIGH)
        val notificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        notificationManager.notify(System.currentTimeMillis().toInt(), builder.build())
    }

    /**
     * The body, id and topic keys also name the extras in makeBundle and are public; the image,
     * landing URI and title keys are read only in onMessageReceived and stay private.
     */
    companion object {
        const val PUSH_MESSAGE_KEY_BODY = "body"
        const val PUSH_MESSAGE_KEY_ID = "id"
        private const val PUSH_MESSAGE_KEY_IMAGE = "image"
        private const val PUSH_MESSAGE_KEY_LANDING_URI = "landingUri"
        private const val PUSH_MESSAGE_KEY_TITLE = "title"
        const val PUSH_MESSAGE_KEY_TOPIC = "topic"
    }
}
