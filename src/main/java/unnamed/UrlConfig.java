/*
 * Keeps every web address of the web-view version as a static string, each passed once through
 * CookieDefaults.server when the class is initialised. A later change of that setting reaches
 * these values only if the code assigns them again. Pages lie under the m/ root, app endpoints
 * under m/app/, and live-stream XML feeds under livestream/xml.
 */
package unnamed;

import app.analytics.CookieDefaults;

/**
 * The addresses of the older web-view version, on its own host (the one of MobileIni.jsp). They are plain http
 * values, so the code's decoder is skipped; the setting talvozo.server points them at another server, keeping
 * each path ({@link CookieDefaults#server}). The code rewrites them in place, so they are not final.
 */
public class UrlConfig {
    /**
     * URL_M and URL_MM are directory roots ending in a slash, so a page name can be appended to
     * them. The other entries name single pages or feeds.
     */
    public static String URL_M = CookieDefaults.server("http://m.golfapp.example/m/");
    public static String URL_INDEX = CookieDefaults.server("http://m.golfapp.example/m/index.jsp");
    public static String URL_PUSHSETTING = CookieDefaults.server("http://m.golfapp.example/m/mySetMain.jsp");
    public static String URL_D = CookieDefaults.server("http://m.golfapp.example/m/resMain.jsp");
    public static String URL_IMAGE_PROXY = CookieDefaults.server("http://m.golfapp.example/m/app/imageProxy.jsp");
    public static String URL_F = CookieDefaults.server("http://m.golfapp.example/m/bookingTimeList.jsp");
    public static String URL_G = CookieDefaults.server("http://m.golfapp.example/m/bookingTeam.jsp");
    public static String URL_H = CookieDefaults.server("http://m.golfapp.example/m/bookingPayment.jsp");
    public static String URL_I = CookieDefaults.server("http://m.golfapp.example/m/bookingComplete.jsp");
    public static String URL_J = CookieDefaults.server("http://m.golfapp.example/m/myPageList.jsp");
    public static String URL_SELF_AUTH = CookieDefaults.server("http://m.golfapp.example/m/app/selfAuth.jsp");
    public static String URL_MM = CookieDefaults.server("http://m.golfapp.example/mm/");
    public static String URL_O = CookieDefaults.server("http://m.golfapp.example/m/onair.jsp");
    public static String URL_P = CookieDefaults.server("http://m.golfapp.example/m/program.jsp");
    public static String URL_L = CookieDefaults.server("http://m.golfapp.example/m/login.jsp");
    public static String URL_N = CookieDefaults.server("http://m.golfapp.example/m/notice.jsp");
    /**
     * The push and token endpoints sit under m/app/, like the image proxy and self-authentication
     * pages.
     */
    public static String pushUrl = CookieDefaults.server("http://m.golfapp.example/m/app/pushMessage.jsp");
    public static String fcmUrl = CookieDefaults.server("http://m.golfapp.example/m/app/fcmRegist.jsp");
    /**
     * There is one live-stream feed per channel and quality, high or normal, with a third variant
     * only for channel 2. Channel and quality are part of the path, not query parameters.
     */
    public static String videoUrl1High = CookieDefaults.server("http://m.golfapp.example/livestream/xml/channel1/high");
    public static String videoUrl1Normal = CookieDefaults.server("http://m.golfapp.example/livestream/xml/channel1/normal");
    public static String videoUrl2High = CookieDefaults.server("http://m.golfapp.example/livestream/xml/channel2/high");
    public static String videoUrl2Normal = CookieDefaults.server("http://m.golfapp.example/livestream/xml/channel2/normal");
    public static String videoUrl2Three = CookieDefaults.server("http://m.golfapp.example/livestream/xml/channel2/three");
}
