/*
 * POSTs one Bitmap as a JPEG in a single multipart/form-data part named file, then reads back the
 * text reply. uploadFile opens the connection with HttpClient's timeouts and writes the part
 * headers. It then compresses the image straight into the request body and closes the body with
 * the final boundary. Only after that does it read the reply line by line.
 */
package com.veltavel.microPos.network;

import android.graphics.Bitmap;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 图片上传：以 multipart/form-data 的 file 字段 POST 一张 JPEG
 */
public class FileUploader {

    /**
     * The boundary must not occur inside the JPEG bytes; the closing delimiter adds two dashes
     * after it.
     */
    private static final String BOUNDARY = "----microPosUploadBoundary";
    private static final String LINE_END = "\r\n";

    /**
     * Returns the server's reply, or the same error words NetworkTask understands
     * ("Connect_server_error" for a non-200 reply, NetworkTask.getException for a failure).
     */
    public static String uploadFile(Bitmap bitmap, String url) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(HttpClient.REQUEST_TIME_OUT);
            conn.setReadTimeout(HttpClient.READ_TIME_OUT);
            conn.setDoOutput(true);
            conn.setDoInput(true);
            conn.setUseCaches(false);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + BOUNDARY);

            DataOutputStream out = new DataOutputStream(conn.getOutputStream());
            out.writeBytes("--" + BOUNDARY + LINE_END);
            out.writeBytes("Content-Disposition: form-data; name=\"file\"; filename=\"image.jpg\"" + LINE_END);
            out.writeBytes("Content-Type: image/jpeg" + LINE_END + LINE_END);
            // Quality 90 of 100; compress writes the JPEG bytes into the request body between the
            // part headers and the closing boundary.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            // The LINE_END before the delimiter ends the part's body, and the trailing "--" marks
            // it as the last part.
            out.writeBytes(LINE_END + "--" + BOUNDARY + "--" + LINE_END);
            out.flush();
            out.close();

            // getResponseCode sends the request and waits for the status; only 200 is accepted, so
            // other 2xx codes also come back as the error word.
            if (conn.getResponseCode() != 200) {
                return "Connect_server_error";
            }
            BufferedReader reader = new BufferedReader(new InputStreamReader(conn.getInputStream(), "UTF-8"));
            StringBuilder buffer = new StringBuilder();
            String line;
            // readLine strips line breaks, so a multi-line reply comes back joined into one line.
            while ((line = reader.readLine()) != null) {
                buffer.append(line);
            }
            reader.close();
            return buffer.toString();
        } catch (Exception e) {
            return NetworkTask.getException(e);
        } finally {
            // conn stays null when the URL or openConnection throws, hence the guard before
            // disconnect.
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
