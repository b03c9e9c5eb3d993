/*
 * Runs one HTTP request as an AsyncTask and reports its outcome to an ErrorCallback, tagged with
 * the caller's requestCode. doInBackground calls doRequest on a worker thread, which checks
 * connectivity, builds the URL from ApiConstants.baseUrl() and calls HttpClient for GET or POST,
 * or FileUploader for a bitmap upload, turning HttpClient exceptions into sentinel strings.
 * onPostExecute hands that string to handleResult, which maps sentinels to error messages and
 * otherwise checks the JSON code field. method, params, jsonType and isUpload are read on the
 * worker thread, so setJsonType and setUload must be called before execute.
 */
package com.veltavel.microPos.network;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;

import com.veltavel.microPos.Activity.MicroApplication;
import com.veltavel.microPos.Utils.JsonUtils;
import com.veltavel.microPos.callback.ErrorCallback;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.util.HashMap;

import org.apache.http.conn.ConnectTimeoutException;

/**
 * 网络请求类 走完整网络请求 解析返回post和get状态处理 解析json
 * */
public class NetworkTask extends AsyncTask {

    /**
     * Gets at most one call per task: handleResult returns early when the task is cancelled or the
     * result is null, and otherwise picks exactly one branch.
     */
    private ErrorCallback callback;
    private int requestCode;
    private String path;
    private HashMap<String, String> params;
    private HashMap<String, String> headers;
    private Bitmap bitmap;
    /**
     * GET (1) or POST (2); any other value leaves the response "", which handleResult reports as a
     * network error.
     */
    private int method;
    /**
     * Consulted only when method is POST; the bitmap is then sent instead of params.
     */
    public boolean isUpload=false;

    // post
    private boolean jsonType=false;
    public static final int GET = 1;
    public static final int POST = 2;

    public NetworkTask(ErrorCallback callback, int requestCode, String path,
                       HashMap<String, String> params, HashMap<String, String> headers,
                       int method) {
        super();
        this.callback = callback;
        this.requestCode = requestCode;
        this.path = path;
        this.params = params;
        this.headers = headers;
        this.method = method;
    }
    /**
     * Leaves params and headers null; the bitmap is used only when method is POST and
     * setUload(true) was called.
     */
    public NetworkTask(ErrorCallback callback, int requestCode, String path,
                       Bitmap bitmap,
                       int method) {
        super();
        this.callback = callback;
        this.requestCode = requestCode;
        this.path = path;
        this.bitmap=bitmap;
        this.method = method;
    }

    /**
     * Example: "order/list" becomes baseUrl() + "order/list.do?", and getConnection then appends
     * "a=1&b=2"; an empty path gives baseUrl() alone.
     */
    private String buildUrl(String path) {
        if (!path.equals("")) {
            path = ApiConstants.baseUrl() + path + ".do?";
        } else {
            path = ApiConstants.baseUrl();
        }
        return path;
    }


    /**
     * Used for POST, uploads and parameterless GET, so no ".do?" suffix; an empty path gives
     * baseUrl() plus "/".
     */
    private String buildJsonUrl(String path) {
        if (!path.equals("")) {
            path = ApiConstants.baseUrl() + path ;
        } else {
            path = ApiConstants.baseUrl() + "/";
        }
        return path;
    }
    /**
     * 网络检查状态
     */
    public static boolean checkNetWork() {
        Context context = MicroApplication.getInstance().getApplicationContext();
        // With no active network, info is null and the result is false, which doRequest turns into
        // "Network error".
        ConnectivityManager connectivity = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // 获取网络连接管理的对象
        NetworkInfo info = connectivity.getActiveNetworkInfo();
        // 判断当前网络是否已经连接
        return info != null && info.isConnected();
    }

    /**
     * 异常处理
     */
    public static String getException(Object object) {
        // 请求超时
        if (object instanceof ConnectTimeoutException
                || (object instanceof Throwable
                && ((Throwable) object).getCause() instanceof SocketTimeoutException)) {
            // HttpClient wraps failures in new Exception(cause), so a timeout arrives here as a
            // SocketTimeoutException cause.
            return "Connection_timeout";
        } else if (object instanceof MalformedURLException
                || object instanceof IOException) {
            return "Network error";
        }
        // Any other exception maps to "Network error", the same string used when there is no
        // connectivity.
        return "Network error";
    }

    /**
     * 请求异步操作
     */
    protected String doRequest(String... params) {
        String responseJson = "";
        // 没有网路
        if (!checkNetWork()) {
            // With no connectivity the request is skipped entirely.
            responseJson = "Network error";
        } else {
            // get 请求
            if (method == GET) {
                if (isCancelled()) {
                    responseJson = "";
                } else {
                    try {
                        // 参数为null
                        if (this.params == null) {
                            // A parameterless GET whose path is exactly "public_version" goes to
                            // ApiConstants.versionUrl() instead of the base URL.
                            if (path.equals("public_version")) {
                                responseJson = HttpClient
                                        .getConnection(
                                                ApiConstants.versionUrl(),
                                                headers, null);
                            } else {
                                responseJson = HttpClient.getConnection(
                                        buildJsonUrl(path), headers,null);
                            }

                        } else {
                            responseJson = HttpClient.getConnection(buildUrl(path),
                                    headers, this.params);
                        }
                    } catch (Exception e) {
                        // 捕获异常
                        responseJson = getException(e);
                    }
                }
            } else if (method == POST) {
                // post 请求
                if (isUpload){
                    responseJson = FileUploader.uploadFile(bitmap,buildJsonUrl(path));

                }
                else {
                    String url=buildJsonUrl(path);
                    if (isCancelled()) {
                        responseJson = "";
                    } else {
                            try {

                                    // jsonType chooses between the raw params "json" value and
                                    // form pairs as the body.
                                    responseJson = HttpClient.postConnection(path, url,
                                            this.params, headers,jsonType);
                            } catch (Exception e) {
                                responseJson = getException(e);
                            }
                        }
                    }
                }

        }
        return responseJson;
    }

    /**
     * 处理返回的数据
     */
    protected void handleResult(String s) {

        super.onPostExecute(s);
        // A cancelled task never reaches the callback, even if doRequest already returned a body.
        if (isCancelled()) {
            return;
        }
        if (s == null) {
            return;
        }
        /* 判断返回是不是错误消息 */
        if (s.equals("") || s.equals("Network error")) {
            callback.Error("网络异常", requestCode);
        } else if (s.equals("Connect_server_error")) {
            callback.Error("连接服务器异常", requestCode);
        } else if (s.equals("Connection_timeout")) {
            callback.Error("连接超时", requestCode);
        } else if (s.contains(ApiConstants.error_address)) {
            callback.Error("访问地址找不到", requestCode);
        } else {
            // A code equal to ApiConstants.SUCCESS (0) passes the raw body to requestJsonObject;
            // any other code, e.g. FAILED (-1), sends the "msg" field to Error.
            long code = JsonUtils.jsonInt(s, "code", 0);
            String msg = JsonUtils.jsonString(s, "msg");
            if (code == ApiConstants.SUCCESS) {
                callback.requestJsonObject(s, requestCode);
            } else {
                callback.Error(msg, requestCode);
            }
        }
    }

    @Override
    protected Object doInBackground(Object[] params) {
        // Runs on the worker thread; doRequest does not read its params argument.
        return doRequest((String[]) params);
    }

    @Override
    protected void onPostExecute(Object s) {
        // Runs on the UI thread; the cast holds because doRequest's return type is String.
        handleResult((String) s);
    }

    /**
     * 判断是不是json 提交
     */
    public void setJsonType(boolean jsontype) {
        // With true, the POST body becomes params.get("json") and Content-type is set to
        // application/json.
        this.jsonType = jsontype;
    }

    /**
     * Takes effect only when method is POST.
     */
    public void setUload(boolean b) {
       this.isUpload=b;
    }
}
