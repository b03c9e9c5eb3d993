/*
 * Thin wrappers over Resources and AssetManager, plus a pinyin4j converter. The converter maps
 * each Chinese character to its first toneless lowercase reading and keeps every other character.
 */
package com.veltavel.microPos.Utils;

import android.content.Context;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * 资源读取工具类
 */
public class ResourceStringUtils {

    public static String getStringResources(Context context, int resId) {
        return context.getResources().getString(resId);
    }

    public static int getColorResources(Context context, int resId) {
        return context.getResources().getColor(resId);
    }

    /**
     * Returns pixels, as Resources.getDimension does.
     */
    public static float getDimensResources(Context context, int resId) {
        return context.getResources().getDimension(resId);
    }

    /**
     * 汉字转拼音：小写、无声调，非汉字原样保留。"门店A1" gives "mendianA1".
     */
    public static String getPingYin(String text) {
        HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
        format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        // WITH_V writes ü as v, so 女 gives "nv".
        format.setVCharType(HanyuPinyinVCharType.WITH_V);
        StringBuilder builder = new StringBuilder();
        // Works one char at a time, so a character outside the Basic Multilingual Plane arrives as
        // two surrogate chars. Each has no reading and is appended unchanged.
        for (char c : text.toCharArray()) {
            String[] pinyins = null;
            try {
                // pinyin4j returns null for characters without a reading, such as letters and
                // digits, which sends them to the else branch.
                pinyins = PinyinHelper.toHanyuPinyinStringArray(c, format);
            } catch (BadHanyuPinyinOutputFormatCombination e) {
                e.printStackTrace();
            }
            // 多音字取第一个读音
            if (pinyins != null && pinyins.length > 0) {
                builder.append(pinyins[0]);
            } else {
                builder.append(c);
            }
        }
        return builder.toString();
    }

    /**
     * 读取assets下的文本文件（UTF-8），读取失败返回空串
     */
    public static String readAssets(Context context, String fileName) {
        StringBuilder builder = new StringBuilder();
        BufferedReader reader = null;
        try {
            InputStream is = context.getAssets().open(fileName);
            reader = new BufferedReader(new InputStreamReader(is, "UTF-8"));
            String line;
            while ((line = reader.readLine()) != null) {
                // readLine strips line endings and each line gets '\n' appended. The result
                // therefore ends with a newline even when the file does not, and \r\n endings
                // become \n.
                builder.append(line).append('\n');
            }
        } catch (IOException e) {
            e.printStackTrace();
            // Returning inside the catch still runs finally, so an opened reader is closed. If
            // open itself fails, reader is still null and there is nothing to close.
            return "";
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return builder.toString();
    }
}
