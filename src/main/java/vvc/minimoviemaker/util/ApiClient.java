package vvc.minimoviemaker.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Plain HTTP requests to the theme server. The request runs on the calling thread.
 */
public class ApiClient {
    /** The server's base address; by default the theme server's stand-in on this machine. */
    public static String baseUrl = "http://localhost:8080/";

    public interface ResponseCallback {
        void onResponse(int code, String result);

        void onError(int code, String message);
    }

    /**
     * GET with params as the query, or POST with them as a form body. A 2xx answer goes to
     * onResponse with its body; any other code, or a failed connection (code -1), to onError.
     */
    public static void request(String params, String path, boolean post, ResponseCallback callback) {
        HttpURLConnection connection = null;
        int code;
        String body;
        try {
            String url = baseUrl + path;
            if (!post && params.length() > 0) {
                url += "?" + params;
            }
            connection = (HttpURLConnection) new URL(url).openConnection();
            if (post) {
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                OutputStream output = connection.getOutputStream();
                output.write(params.getBytes("UTF-8"));
                output.close();
            }
            code = connection.getResponseCode();
            if (code / 100 != 2) {
                callback.onError(code, connection.getResponseMessage());
                return;
            }
            InputStream input = connection.getInputStream();
            ByteArrayOutputStream result = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int read;
            while ((read = input.read(buffer)) != -1) {
                result.write(buffer, 0, read);
            }
            input.close();
            body = result.toString("UTF-8");
        } catch (IOException e) {
            callback.onError(-1, e.getMessage());
            return;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
        callback.onResponse(code, body);
    }
}
