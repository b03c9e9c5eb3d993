/*
 * Blocking HTTP helpers over HttpURLConnection that return the whole response body as one string.
 * getConnection appends appendKeyValue's pairs to the URL, while postConnection writes either a
 * raw JSON string or those pairs as the body. Both apply caller headers through addHeaders before
 * the connection opens. A status other than 200 comes back as the string "Connect_server_error"
 * rather than an exception, while failures are rethrown wrapped in a new Exception whose cause is
 * the original, which NetworkTask.getException inspects.
 */
package com.veltavel.microPos.network;

import com.veltavel.microPos.Utils.LogUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Iterator;

public class HttpClient {
    /**
     * 增加header信息
     */
    public static HttpURLConnection addHeaders(HttpURLConnection conn,
                                               HashMap<String, String> headers) {
        // A null map leaves the connection unchanged; headers only take effect if set before
        // getResponseCode or getOutputStream opens the connection.
        if (headers != null) {
            for (String key : headers.keySet()) {
                conn.setRequestProperty(key, headers.get(key));
            }
        }
        return conn;
    }

    /**
     * 将map 键值对参数转化为 &采用拼接方式
     */
    public static String appendKeyValue(HashMap<String, String> params) {
        String result;
        // Null params yield "", so the URL is used as given; an empty map also yields "".
        if (params == null) {
            result = "";
        } else {
            Iterator<String> iterator = params.keySet().iterator();
            StringBuilder buffer = new StringBuilder();
            // i counts pairs so '&' goes only between them: {a=1, b=2} gives "a=1&b=2", in HashMap
            // iteration order rather than insertion order.
            int i = 0;
            while (iterator.hasNext()) {
                String key = iterator.next();
                String value = params.get(key);
                if (i != 0)
                    buffer.append("&");
                // Keys and values are appended as stored; a null value appears as the text "null".
                buffer.append(key).append("=").append(value);
                i++;
            }
            result = buffer.toString();
        }
        return result;
    }

    /**
     * Connect and read limits of 20 000 ms for getConnection; postConnection sets the same 20000
     * directly.
     */
    public static final int REQUEST_TIME_OUT = 20 * 1000;
    public static final int READ_TIME_OUT = 20 * 1000;

    /**
     * Get 请求方式
     */
    public static String getConnection(String url, HashMap<String, String> headers, HashMap<String, String> params) throws Exception {
        String json = "";
        HttpURLConnection connection = null;
        BufferedReader reader = null;
        // The query is appended directly, so url must already end with its separator: a buildUrl
        // result ending ".do?" plus "a=1" gives "...do?a=1".
        url = url + appendKeyValue(params);
        LogUtils.error("url:" + url);

        try {
            URL urlConAdd = new URL(url);
            connection = (HttpURLConnection) urlConAdd.openConnection();
            connection.setRequestMethod("GET");
            connection.setConnectTimeout(REQUEST_TIME_OUT);
            connection.setReadTimeout(READ_TIME_OUT);
            // 添加header
            connection = addHeaders(connection, headers);

            StringBuilder buffer = new StringBuilder();
            // Only status 200 is read; any other status becomes the "Connect_server_error"
            // sentinel.
            if (connection != null && connection.getResponseCode() == 200) {
                reader = new BufferedReader(new InputStreamReader(
                        connection.getInputStream()));

                String line;
                // readLine strips line terminators, so a multi-line body is joined without
                // newlines.
                while ((line = reader.readLine()) != null) {
                    buffer.append(line);
                }
                json = buffer.toString();
            } else {
                json = "Connect_server_error";
            }
        } catch (Exception ex) {
            // Wrapping keeps the original as the cause, so a SocketTimeoutException from the 20 s
            // limits reaches callers via getCause().
            throw new Exception(ex);
        } finally {
            // The reader closes before disconnect; a close failure is rethrown in place of the
            // result.
            try {
                if (reader != null) {
                    reader.close();
                }
                if (connection != null) {
                    connection.disconnect();
                }
            } catch (IOException e) {
                throw new Exception(e);
            }
        }

        return json;
    }

    /**
     * Post 请求方式
     *
     * @throws Exception
     */
    @SuppressWarnings("resource")
    public static String postConnection(String path, String url, HashMap<String, String> params, HashMap<String, String> headers, boolean jsonType) throws Exception {
        String inputLine = "";
        String param = "";
        BufferedReader in = null;
        PrintWriter out = null;
        StringBuilder buffer = new StringBuilder();

        // JSON mode sends the value stored under key "json" verbatim; form mode sends
        // appendKeyValue's pairs, e.g. "a=1&b=2".
        if (jsonType) {
            param = params.get("json");
            LogUtils.error("param:" + param);
        } else {
            param = appendKeyValue(params);
        }
        HttpURLConnection httpconn = null;
        try {
            URL realUrl = new URL(url);
            // 打开和URL之间的连接
            httpconn = (HttpURLConnection) realUrl.openConnection();
            // 设置通用的请求属性

            httpconn.setConnectTimeout(20000);
            httpconn.setReadTimeout(20000);

            httpconn.setRequestProperty("accept", "*/*");
            httpconn.setRequestProperty("connection", "Keep-Alive");
            if (jsonType) {
                // Content-type is set only for JSON bodies; form bodies are sent without one.
                httpconn.setRequestProperty("Content-type", "application/json");
            }
            // Caller headers are applied after the defaults, so a caller header with the same name
            // replaces them.
            httpconn = addHeaders(httpconn, headers);


            // 发送POST请求必须设置如下两行
            httpconn.setDoOutput(true);
            // doOutput must be set before getOutputStream; as no method is set, HttpURLConnection
            // then sends the request as POST.
            httpconn.setDoInput(true);


            OutputStream os = httpconn.getOutputStream();
            // 获取URLConnection对象对应的输出流
            if (os == null)
                throw new Exception();
            // 发送请求参数
            out = new PrintWriter(os);
            // The body is written and flushed before getResponseCode, which completes the
            // exchange.
            out.write(param);
            // flush输出流的缓冲
            out.flush();

            // 定义BufferedReader输入流来读取URL的响应
            int code = httpconn.getResponseCode();
            LogUtils.error("url="+url+"=responseCode==" + code);
            // 200 yields the joined body; anything else yields the same sentinel as the GET path.
            if (code == 200) {
                in = new BufferedReader(new InputStreamReader(httpconn.getInputStream()));

                while ((inputLine = in.readLine()) != null) {
                    buffer.append(inputLine);
                }
                inputLine = buffer.toString();
                LogUtils.error("url===" + url + "===返回参数===" + inputLine);
            } else {
                inputLine = "Connect_server_error";
            }
        } catch (Exception e) {
            throw new Exception(e);
        } finally {

            assert httpconn != null;
            // The connection is disconnected before the writer and reader close; close failures
            // here are only printed, not rethrown.
            httpconn.disconnect();
            try {
                if (out != null) {
                    out.close();
                }
                if (in != null) {
                    in.close();
                }
            } catch (IOException ex) {
                ex.printStackTrace();
            }
        }
        return inputLine;
    }
}
