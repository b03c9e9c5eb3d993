package com.veltavel.microPos.network;

/**
 * 常量基类
 */
public class ApiConstants {
    public static final String error_address = "页面不存在";
    public static long SUCCESS = 0;
    public static long FAILED = -1;
}
