package unnamed;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * An HTTP GET of one URL whose body goes to a callback: on a thread of its own ({@link #start()}) or on the
 * calling one ({@link #execute()}). A failed request hands null on.
 */
public class HttpTask extends Thread {
    public final String url;
    public final HttpCallback callback;

    public HttpTask(String url, HttpCallback callback) {
        this.url = url;
        this.callback = callback;
    }

    /** Runs the request on the calling thread. */
    public void execute() {
        run();
    }

    @Override
    public void run() {
        String body = null;
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            try {
                if (connection.getResponseCode() / 100 == 2) {
                    try (InputStream in = connection.getInputStream()) {
                        ByteArrayOutputStream out = new ByteArrayOutputStream();
                        byte[] buffer = new byte[8192];
                        for (int n; (n = in.read(buffer)) > 0; ) {
                            out.write(buffer, 0, n);
                        }
                        body = out.toString(StandardCharsets.UTF_8.name());
                    }
                } else {
                    Log.d("HttpTask", url + " answered " + connection.getResponseCode());
                }
            } finally {
                connection.disconnect();
            }
        } catch (Exception e) {
            Log.d("HttpTask", url + " failed: " + e);
        }
        if (callback != null) {
            callback.onResponse(body);
        }
    }
}
