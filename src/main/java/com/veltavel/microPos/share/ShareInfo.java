/*
 * Describes one share option by the shareCn and shareEn strings and an int drawable.
 */
package com.veltavel.microPos.share;

public class ShareInfo {
    public String shareCn;
    public String shareEn;
    public int drawable;
}
