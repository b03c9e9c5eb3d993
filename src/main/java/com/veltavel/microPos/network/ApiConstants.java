package com.veltavel.microPos.network;

/**
 * 常量基类
 */
public class ApiConstants {
    public static final String error_address = "页面不存在";
    public static long SUCCESS = 0;
    public static long FAILED = -1;

    /**
     * The server's address. The system property microPos.server (for example
     * http://127.0.0.1:8080) points the app and its version check at another host.
     */
    public static String baseUrl() {
        return System.getProperty("microPos.server", "http://pos.shop.example") + "/pos/";
    }

    public static String versionUrl() {
        return System.getProperty("microPos.server", "http://www.shop.example") + "/app/store/public_version.json";
    }
}
