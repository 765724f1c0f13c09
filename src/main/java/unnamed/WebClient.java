package unnamed;

import android.webkit.WebViewClient;

import java.util.HashMap;

/** The web shell's WebViewClient. */
public class WebClient extends WebViewClient {
    /** The query parameters of the last app URL the page asked for (mbr_no of self-authentication). */
    public static final HashMap<String, String> paramMap = new HashMap<>();
    /** The query parameters of the last video URL the page asked for (onair, the live quality). */
    public static final HashMap<String, String> params = new HashMap<>();
}
