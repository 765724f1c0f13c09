package app.network

import com.veltavo.talvozo.data.api.GolfContentService
import com.veltavo.talvozo.data.api.GolfNotificationService
import com.veltavo.talvozo.data.api.PlayService
import common.LazyValue
import http.ApiClient

/**
 * Each service is built on first access through LazyValue. The index passed to ServiceProvider
 * selects which one is built.
 */
object ServiceLocator {
    @JvmField val accountService = LazyValue(ServiceProvider(0))
    @JvmField val userService = LazyValue(ServiceProvider(1))
    @JvmField val playService = LazyValue(ServiceProvider(2))
    @JvmField val contentService = LazyValue(ServiceProvider(3))
    @JvmField val notificationService = LazyValue(ServiceProvider(4))
    @JvmField val courseService = LazyValue(ServiceProvider(5))
    @JvmField val statsService = LazyValue(ServiceProvider(6))

    /**
     * Each cast throws ClassCastException if the provider for that index builds another type. Only
     * getAccountService allows null.
     */
    fun getContentService(): GolfContentService = contentService.value as GolfContentService
    fun getNotificationService(): GolfNotificationService = notificationService.value as GolfNotificationService
    fun getAccountService(): ApiClient? = accountService.value as ApiClient?
    fun getPlayService(): PlayService = playService.value as PlayService
}
