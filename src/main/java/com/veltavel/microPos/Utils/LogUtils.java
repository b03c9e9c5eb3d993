/*
 * Exposes Android-style log methods whose bodies are all empty, so every call is discarded, tag
 * and message included, and nothing reaches logcat.
 */
package com.veltavel.microPos.Utils;

/**
 * 日志工具类，所有输出均已关闭
 */
public class LogUtils {
	private static final String TAG = "LogUtils";

    public static void v(String tag, String msg) {
    }

    public static void v(String msg) {
    }

    public static void d(String tag, String msg) {
    }

    public static void i(String tag, String msg) {
    }

    public static void e(String tag, String msg) {
    }

    public static void w(String tag, String msg) {
    }

    public static void e(String msg) {
    }

    /**
     * The throwable is discarded as well, so stack traces passed here are never printed.
     */
    public static void e(String tag, String msg, Throwable e) {
    }

    public static void error(String msg) {
    }
}
