/*
 * Builds an ESC/POS byte stream in one growing Vector. Each add method appends one printer
 * command, or text encoded as GBK, in call order, and getCommand returns that same Vector for
 * sending. Commands that work in pairs depend on this order: QR data must be stored before it is
 * printed, and justification and print modes must be set before the text they apply to. Nothing
 * resets the buffer, so one builder holds one job.
 */
package com.veltavel.microPos.BlueTooTh;

import android.graphics.Bitmap;
import android.graphics.Color;

import java.nio.charset.Charset;
import java.util.Vector;

/**
 * ESC/POS 指令拼装，文字按 GBK 编码
 */
public class EscCommandBuilder {

    /**
     * String.getBytes with a Charset replaces characters that GBK cannot map with the charset's
     * replacement bytes instead of throwing.
     */
    private static final Charset CHARSET = Charset.forName("GBK");

    public enum FontType {
        FONTA
    }

    public enum OnOff {
        OFF,
        ON
    }

    /**
     * ESC a n
     */
    public enum Justification {
        LEFT(0),
        CENTER(1);

        /**
         * The raw n sent after ESC a.
         */
        final byte value;

        Justification(int value) {
            this.value = (byte) value;
        }
    }

    /**
     * GS H n
     */
    public enum HriPosition {
        BELOW(2);

        final byte value;

        HriPosition(int value) {
            this.value = (byte) value;
        }
    }

    private Vector<Byte> command = new Vector<Byte>();

    public Vector<Byte> getCommand() {
        return command;
    }

    private void addBytes(byte... bytes) {
        for (byte b : bytes) {
            command.add(b);
        }
    }

    public void addText(String text) {
        addBytes(text.getBytes(CHARSET));
    }

    /**
     * LF
     */
    public void addPrintAndLineFeed() {
        addBytes((byte) 0x0A);
    }

    /**
     * ESC d n：打印并走纸 n 行
     */
    public void addPrintAndFeedLines(byte n) {
        addBytes((byte) 0x1B, (byte) 0x64, n);
    }

    public void addSelectJustification(Justification justification) {
        addBytes((byte) 0x1B, (byte) 0x61, justification.value);
    }

    /**
     * ESC ! n：字体、加粗、倍高、倍宽、下划线
     */
    public void addSelectPrintModes(FontType font, OnOff emphasized, OnOff doubleHeight, OnOff doubleWidth,
                                    OnOff underline) {
        // FONTA's ordinal 0 fills the low bit. For example, emphasized plus double width gives
        // 0x08 | 0x20 = 0x28.
        int n = font.ordinal();
        if (emphasized == OnOff.ON) {
            n |= 0x08;
        }
        if (doubleHeight == OnOff.ON) {
            n |= 0x10;
        }
        if (doubleWidth == OnOff.ON) {
            n |= 0x20;
        }
        if (underline == OnOff.ON) {
            n |= 0x80;
        }
        addBytes((byte) 0x1B, (byte) 0x21, (byte) n);
    }

    /**
     * GS ( k，cn 49 fn 69：纠错等级，n 为 0x30~0x33
     */
    public void addSelectErrorCorrectionLevelForQRCode(byte n) {
        // pL 3 and pH 0 count the three bytes after them: cn, fn and n.
        addBytes((byte) 0x1D, (byte) 0x28, (byte) 0x6B, (byte) 3, (byte) 0, (byte) 0x31, (byte) 0x45, n);
    }

    /**
     * GS ( k，fn 67：模块大小
     */
    public void addSelectSizeOfModuleForQRCode(byte n) {
        addBytes((byte) 0x1D, (byte) 0x28, (byte) 0x6B, (byte) 3, (byte) 0, (byte) 0x31, (byte) 0x43, n);
    }

    /**
     * GS ( k，fn 80：存入二维码数据
     */
    public void addStoreQRCodeData(String content) {
        byte[] data = content.getBytes(CHARSET);
        // The length covers the data plus cn, fn and m and is sent low byte first; e.g. 300 data
        // bytes give 303, sent as 47 and 1.
        int len = data.length + 3;
        addBytes((byte) 0x1D, (byte) 0x28, (byte) 0x6B, (byte) (len % 256), (byte) (len / 256), (byte) 0x31,
                (byte) 0x50, (byte) 0x30);
        addBytes(data);
    }

    /**
     * GS ( k，fn 81：打印已存入的二维码
     */
    public void addPrintQRCode() {
        addBytes((byte) 0x1D, (byte) 0x28, (byte) 0x6B, (byte) 3, (byte) 0, (byte) 0x31, (byte) 0x51, (byte) 0x30);
    }

    public void addSelectPrintingPositionForHRICharacters(HriPosition position) {
        addBytes((byte) 0x1D, (byte) 0x48, position.value);
    }

    /**
     * GS h n：条码高度（点）
     */
    public void addSetBarcodeHeight(byte height) {
        addBytes((byte) 0x1D, (byte) 0x68, height);
    }

    /**
     * GS k 73：CODE128，用 B 字符集
     */
    public void addCODE128(String content) {
        // "{B" selects code set B. The single length byte also counts those two prefix bytes, so
        // the content must stay within 253 bytes.
        byte[] data = ("{B" + content).getBytes(CHARSET);
        addBytes((byte) 0x1D, (byte) 0x6B, (byte) 73, (byte) data.length);
        addBytes(data);
    }

    /**
     * GS v 0：光栅位图。图片缩放到 nWidth 点宽（补足 8 的倍数），暗色不透明的点打黑
     */
    public void addRastBitImage(Bitmap bitmap, int nWidth, int nMode) {
        // The width is rounded up to a whole byte of dots, e.g. 380 becomes 384 and 384 stays 384.
        int width = (nWidth + 7) / 8 * 8;
        // The height keeps the aspect ratio using integer division, e.g. a 200 by 100 bitmap
        // scaled to width 384 gets height 192.
        int height = bitmap.getHeight() * width / bitmap.getWidth();
        Bitmap scaled = Bitmap.createScaledBitmap(bitmap, width, height, true);
        int[] pixels = new int[width * height];
        scaled.getPixels(pixels, 0, width, 0, 0, width, height);
        int widthBytes = width / 8;
        // Width in bytes and height in dots are each sent low byte first, e.g. a width of 48 bytes
        // goes out as 48, 0.
        addBytes((byte) 0x1D, (byte) 0x76, (byte) 0x30, (byte) nMode, (byte) (widthBytes % 256),
                (byte) (widthBytes / 256), (byte) (height % 256), (byte) (height / 256));
        for (int y = 0; y < height; y++) {
            for (int xb = 0; xb < widthBytes; xb++) {
                int b = 0;
                for (int bit = 0; bit < 8; bit++) {
                    // Bit 0 is the leftmost of the eight pixels and lands in the high bit 0x80.
                    int pixel = pixels[y * width + xb * 8 + bit];
                    // Weighted gray level from 0 to 255. For example, opaque pure red gives
                    // 255*299/1000 = 76, which is under 128, so it prints black.
                    int gray = (Color.red(pixel) * 299 + Color.green(pixel) * 587 + Color.blue(pixel) * 114) / 1000;
                    // Pixels below half opacity stay white, whatever their color.
                    if (Color.alpha(pixel) >= 128 && gray < 128) {
                        b |= 0x80 >> bit;
                    }
                }
                command.add((byte) b);
            }
        }
    }
}
