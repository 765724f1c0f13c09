package http

/** The HTTP client the app's services share. */
typealias ApiClient = okhttp3.OkHttpClient
