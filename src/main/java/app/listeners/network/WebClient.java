package app.listeners.network;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * A plain HTTP GET that returns the answer's body as text.
 */
public class WebClient {
    /** The body of a 2xx answer (UTF-8), or null for any other status. */
    public String fetch(String url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        // Each timeout is 10 s, and a timeout surfaces as an IOException to the caller.
        connection.setConnectTimeout(10000);
        connection.setReadTimeout(10000);
        try {
            // For example, 204 / 100 = 2 and its body is read, while 304 or 404 returns null.
            if (connection.getResponseCode() / 100 != 2) {
                return null;
            }
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                // read returns -1 at the end of the stream. It cannot return 0 here because the
                // buffer is not empty.
                for (int n; (n = in.read(buffer)) > 0; ) {
                    body.write(buffer, 0, n);
                }
                return body.toString(StandardCharsets.UTF_8.name());
            }
        } finally {
            connection.disconnect();
        }
    }
}
