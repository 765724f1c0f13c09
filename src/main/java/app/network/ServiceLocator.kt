/*
 * Keeps one holder for each shared network object, each built by a ServiceProvider with its own
 * index from 0 to 6. Typed members read their holder through property delegation. The @JvmField
 * members expose the LazyValue itself, so callers read `.value` and cast, as the getters below do.
 */
package app.network

import com.veltavo.talvozo.data.api.GolfContentService
import com.veltavo.talvozo.data.api.GolfNotificationService
import com.veltavo.talvozo.data.api.ImAdService
import com.veltavo.talvozo.data.api.PlayService
import com.veltavo.talvozo.data.api.StaticCloudService
import common.LazyValue
import okhttp3.OkHttpClient

object ServiceLocator {
    /**
     * Index 0 builds the HTTP client. Indexes 1 to 6 build the services in the order declared
     * here, so changing an index changes which object each holder returns.
     */
    @JvmField val httpClient = LazyValue(ServiceProvider(0))
    val staticCloudService: StaticCloudService by LazyValue(ServiceProvider(1))
    @get:JvmName("playService") val playService: PlayService by LazyValue(ServiceProvider(2))
    @get:JvmName("contentService") val contentService: GolfContentService by LazyValue(ServiceProvider(3))
    @JvmField val notificationService = LazyValue(ServiceProvider(4))
    @JvmField val adPlayService = LazyValue(ServiceProvider(5))
    val imAdService: ImAdService by LazyValue(ServiceProvider(6))

    /**
     * Each cast throws ClassCastException if the provider for that index builds another type. Only
     * getHttpClient allows null.
     */
    fun getContentService(): GolfContentService = contentService
    fun getNotificationService(): GolfNotificationService = notificationService.value as GolfNotificationService
    /**
     * The nullable cast lets a null value through. Any non-null object other than an OkHttpClient
     * still throws.
     */
    fun getHttpClient(): OkHttpClient? = httpClient.value as OkHttpClient?
    fun getPlayService(): PlayService = playService
}
