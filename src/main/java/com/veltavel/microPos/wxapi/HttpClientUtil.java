/*
 * A non-200 status and any thrown exception are both logged with the URL and collapsed into null,
 * so callers can't tell the two apart by the result. The connection uses HttpClient's timeouts
 * and, once opened, is disconnected in finally on every path.
 */
package com.veltavel.microPos.wxapi;

import com.veltavel.microPos.Utils.LogUtils;
import com.veltavel.microPos.network.HttpClient;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * POSTs a text body (UTF-8) and returns the reply's bytes, or null if the request fails.
 */
public class HttpClientUtil {

    public static byte[] httpPost(String url, String entity) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(HttpClient.REQUEST_TIME_OUT);
            conn.setReadTimeout(HttpClient.READ_TIME_OUT);
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            OutputStream os = conn.getOutputStream();
            // A null entity throws here, which lands in the catch and also yields null.
            os.write(entity.getBytes("UTF-8"));
            os.close();
            // Any status but 200, even another 2xx, is treated as failure.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                LogUtils.e("httpPost", url + " responseCode " + conn.getResponseCode());
                return null;
            }
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // Reads in 1 KB chunks until read returns -1; a 3000-byte reply needs at least three
            // reads, such as 1024, 1024 and 952 bytes.
            byte[] buf = new byte[1024];
            int len;
            while ((len = in.read(buf)) != -1) {
                out.write(buf, 0, len);
            }
            in.close();
            return out.toByteArray();
        } catch (Exception e) {
            LogUtils.e("httpPost", url + " failed: " + e.getMessage());
            return null;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
