/*
 * Holds a printer's port type, Bluetooth address and an open flag as plain fields, the form
 * PortParamDatabase reads and writes.
 */
package com.veltavel.microPos.BlueTooTh;

/**
 * 打印机端口参数
 */
public class PrinterPortParam {

    private int portType;
    /**
     * Starts non-null, so a param built without a database row still has a string address.
     */
    private String bluetoothAddr = "";
    private boolean portOpenState;

    public int getPortType() {
        return portType;
    }

    public void setPortType(int portType) {
        this.portType = portType;
    }

    public String getBluetoothAddr() {
        return bluetoothAddr;
    }

    public void setBluetoothAddr(String bluetoothAddr) {
        this.bluetoothAddr = bluetoothAddr;
    }

    public boolean getPortOpenState() {
        return portOpenState;
    }

    public void setPortOpenState(boolean portOpenState) {
        this.portOpenState = portOpenState;
    }
}
