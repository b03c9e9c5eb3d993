/*
 * Describes one printer by an integer state code, an address, a blueName label and an integer id.
 */
package com.veltavel.microPos.model.login;

public class PrinterInfo {

    public int stateCode;
    public String address;
    public String blueName;
    public int    mPrinterId;


}
