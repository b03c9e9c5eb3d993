/*
 * Maps print results to the error text shown to the user.
 */
package com.veltavel.microPos.BlueTooTh;

/**
 * 打印状态
 */
public class PrinterStatusHelper {

    /**
     * GpPrintService.sendEscCommand 返回的就是这里的序号，顺序不可改
     */
    public enum PrintTestState {
        SUCCESS,
        PORT_NOT_OPEN,
        SEND_FAILED
    }

    /**
     * SUCCESS falls to the default branch and gets no error text.
     */
    public static String getErrorText(PrintTestState state) {
        switch (state) {
            case PORT_NOT_OPEN:
                return "打印机未连接";
            case SEND_FAILED:
                return "打印数据发送失败";
            default:
                return "";
        }
    }
}
