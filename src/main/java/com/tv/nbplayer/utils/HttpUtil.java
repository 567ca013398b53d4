/*
 * Blocking HTTP GET that reads the whole body into memory; on Android it must run off the main
 * thread.
 */
package com.tv.nbplayer.utils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

public class HttpUtil {

    /**
     * GETs url and returns the body as UTF-8 text; an answer other than 200 is an IOException.
     */
    public String getJson(String url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            // getResponseCode sends the request and waits for the status line; any status other
            // than 200, a redirect included, ends here.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + connection.getResponseCode() + " for " + url);
            }
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                // Copies 4 KB chunks until read returns -1 at the end of the stream.
                for (int n; (n = in.read(buffer)) != -1; ) {
                    out.write(buffer, 0, n);
                }
                // Decodes the full body once, so multi-byte UTF-8 characters split across chunk
                // borders stay whole.
                return out.toString(StandardCharsets.UTF_8.name());
            }
        } finally {
            // Runs both on success and after any exception, so the connection is always released.
            connection.disconnect();
        }
    }
}
