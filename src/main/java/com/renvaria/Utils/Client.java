/*
 * Turns a url into a response string on the calling thread. Both public entry points go through
 * request, which opens one connection, maps the status code to a result and passes a 2xx body
 * stream to readBody. The connection is released once the request ends, whatever the result.
 */
package com.renvaria.Utils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * Blocking HTTP calls for the services' background threads. The parameters travel in the url. A
 * 2xx reply gives its body; HTTP 401 gives "401"; a timeout or HTTP 408 gives "408"; any other
 * status or failure throws.
 */
public class Client {

    /**
     * Timeouts in milliseconds: 20 seconds to connect, 15 seconds between reads.
     */
    private static final int CONNECT_TIMEOUT = 20000;
    private static final int READ_TIMEOUT = 15000;

    public static String getBaseURI(String url) throws IOException {
        return request(url, "GET");
    }

    /**
     * POST with an empty body.
     */
    public static String postBaseURI(String url) throws IOException {
        return request(url, "POST");
    }

    private static String request(String url, String method) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        try {
            conn.setConnectTimeout(CONNECT_TIMEOUT);
            conn.setReadTimeout(READ_TIMEOUT);
            conn.setRequestMethod(method);
            // A POST gets a fixed Content-Length of 0, and the output stream is closed at once so
            // the request is complete when it is sent.
            if (method.equals("POST")) {
                conn.setDoOutput(true);
                conn.setFixedLengthStreamingMode(0);
                conn.getOutputStream().close();
            }
            // This sends the request. A SocketTimeoutException here, during connect or while
            // reading the body ends in the catch below.
            int resCode = conn.getResponseCode();
            if (resCode == HttpURLConnection.HTTP_UNAUTHORIZED) {
                return "401";
            }
            if (resCode == HttpURLConnection.HTTP_CLIENT_TIMEOUT) {
                return "408";
            }
            // For example, 404 throws IOException("HTTP 404"), while 204 falls through to
            // readBody.
            if (resCode < 200 || resCode > 299) {
                throw new IOException("HTTP " + resCode);
            }
            return readBody(conn.getInputStream());
        } catch (SocketTimeoutException e) {
            // A local timeout and a server 408 give the same "408", so callers cannot tell them
            // apart.
            return "408";
        } finally {
            conn.disconnect();
        }
    }

    private static String readBody(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            // Reads in 4096-byte chunks until -1 and decodes the whole body at the end, so a UTF-8
            // character split across two chunks stays intact.
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } finally {
            in.close();
        }
    }
}
