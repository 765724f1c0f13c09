package app.network

import app.analytics.CookieDefaults
import com.veltavo.talvozo.data.api.GolfContentService
import com.veltavo.talvozo.data.api.GolfNotificationService
import com.veltavo.talvozo.data.api.ImAdService
import com.veltavo.talvozo.data.api.PlayService
import com.veltavo.talvozo.data.api.StaticCloudService
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * Builds the service of one [ServiceLocator] slot: 0 the shared HTTP client, 1 the remote-config service,
 * 2 the play API, 3 the content API, 4 the notification API, 5 the play API for ad documents, 6 the ad-banner
 * service. Each base URL goes through [CookieDefaults.server], so the `talvozo.server` setting moves them all.
 */
class ServiceProvider(private val index: Int) : () -> Any {

    override fun invoke(): Any = when (index) {
        0 -> OkHttpClient()
        1 -> retrofit(STATIC_URL).create(StaticCloudService::class.java)
        2, 5 -> retrofit(API_URL).create(PlayService::class.java)
        3 -> retrofit(API_URL).create(GolfContentService::class.java)
        4 -> retrofit(API_URL).create(GolfNotificationService::class.java)
        6 -> retrofit(API_URL).create(ImAdService::class.java)
        else -> throw IllegalArgumentException("no service $index")
    }

    private fun retrofit(baseUrl: String): Retrofit = Retrofit.Builder()
        .baseUrl(CookieDefaults.server(baseUrl))
        .client(ServiceLocator.getHttpClient()!!)
        .addConverterFactory(GsonConverterFactory.create())
        .build()

    companion object {
        /** The host of the remote config (CookieDefaults.configPath). */
        const val STATIC_URL = "https://static.cloud.example/"

        /** The play API host, as the channel flag URL in DispatchRunnable names it. */
        const val API_URL = "https://apis.broadcaster.example/"
    }
}
