package app.analytics

/**
 * Where the app finds its servers before the remote config is read: the config's address and the web origin
 * whose cookies hold the login.
 *
 * The setting `talvozo.server` (a JVM system property, e.g. `-Dtalvozo.server=http://127.0.0.1:8080`) points
 * every address that the code writes outside the remote config at another server, keeping each path; unset,
 * the addresses stay as the code gives them.
 */
object CookieDefaults {
    const val SERVER_SETTING = "talvozo.server"

    @JvmStatic
    val configPath: String
        get() = server("https://static.cloud.example/app/config.json")

    @JvmStatic
    val defaultUrl: String
        get() = server("https://web.example/")

    @JvmStatic
    fun getDefaultCookieUrl(): String = defaultUrl

    /** [url] with its scheme and host replaced by the `talvozo.server` setting, when that is set. */
    @JvmStatic
    fun server(url: String): String {
        val base = System.getProperty(SERVER_SETTING)?.trimEnd('/')
        if (base.isNullOrEmpty()) return url
        val pathStart = url.indexOf('/', url.indexOf("://") + 3)
        return base + if (pathStart < 0) "/" else url.substring(pathStart)
    }
}
