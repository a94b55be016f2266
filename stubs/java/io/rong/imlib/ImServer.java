/*
 * Part of the in-process replacement of the RongCloud IM SDK (io.rong): the client side of the small
 * JSON-over-HTTP protocol of the IM server (served by backend.ImRelay). Every call is a POST of a JSON
 * object to <server>/<path>, answered by a JSON object whose "code" is 0 on success.
 */
package io.rong.imlib;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

class ImServer {
    private static final int CONNECT_TIMEOUT = 5000;

    private final String mBaseUrl;

    ImServer(String baseUrl) {
        mBaseUrl = baseUrl.endsWith("/") ? baseUrl.substring(0, baseUrl.length() - 1) : baseUrl;
    }

    JSONObject post(String path, JSONObject body, int readTimeout) throws IOException {
        return call(new URL(mBaseUrl + "/" + path), body.toString().getBytes("UTF-8"), "application/json; charset=utf-8", readTimeout);
    }

    /**
     * Uploads a file; returns the server's answer, whose "url" is where the file can be fetched.
     */
    JSONObject upload(String token, File file) throws IOException {
        URL url = new URL(mBaseUrl + "/upload?token=" + URLEncoder.encode(token, "UTF-8")
                + "&name=" + URLEncoder.encode(file.getName(), "UTF-8"));
        return call(url, readFile(file), "application/octet-stream", 30000);
    }

    private JSONObject call(URL url, byte[] body, String contentType, int readTimeout) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        try {
            connection.setConnectTimeout(CONNECT_TIMEOUT);
            connection.setReadTimeout(readTimeout);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", contentType);
            OutputStream out = connection.getOutputStream();
            out.write(body);
            out.close();
            int status = connection.getResponseCode();
            InputStream in = status < 400 ? connection.getInputStream() : connection.getErrorStream();
            String text = in == null ? "" : new String(readAll(in), "UTF-8");
            try {
                return new JSONObject(text);
            } catch (JSONException e) {
                throw new IOException("IM server answered HTTP " + status + ": " + text);
            }
        } finally {
            connection.disconnect();
        }
    }

    private static byte[] readFile(File file) throws IOException {
        InputStream in = new FileInputStream(file);
        try {
            return readAll(in);
        } finally {
            in.close();
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        in.close();
        return out.toByteArray();
    }
}
