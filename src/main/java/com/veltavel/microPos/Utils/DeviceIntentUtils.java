/*
 * Stateless helpers for UTF-8 URL encoding, lenient number parsing, money and float formatting,
 * coloured text spans, opening the dialer and filtering input characters. No call keeps state for
 * the next one.
 */
package com.veltavel.microPos.Utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.InputFilter;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.net.URLEncoder;
import java.text.DecimalFormat;
import java.util.regex.Pattern;

/**
 * 设备、意图及文本格式工具类
 */
public class DeviceIntentUtils {

    /**
     * URL-encodes text as UTF-8, since the request body is sent without encoding.
     */
    public static String string2Encode(String text) {
        try {
            // Every Java platform must support UTF-8, so the catch that returns the unencoded text
            // is not reached in practice.
            return URLEncoder.encode(text, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return text;
        }
    }

    /**
     * 字符串转float，空串或非数字返回0
     */
    public static float formatSt(String value) {
        try {
            // A null value throws NullPointerException from trim, and the catch turns that into 0
            // as well.
            return Float.parseFloat(value.trim());
        } catch (Exception e) {
            return 0f;
        }
    }

    /**
     * Colours the last occurrence of target inside text; a missing or empty target leaves the
     * text plain.
     */
    public static SpannableString setTextForeground(String text, String target, int color) {
        SpannableString spannable = new SpannableString(text);
        if (target != null && target.length() > 0) {
            // lastIndexOf picks the last match: in "A-B-A" with target "A", only index 4 is
            // coloured.
            int start = text.lastIndexOf(target);
            if (start >= 0) {
                spannable.setSpan(new ForegroundColorSpan(color), start, start + target.length(),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return spannable;
    }

    /**
     * 金额保留两位小数（四舍五入），如 12.5 -> "12.50"
     */
    public static String formatMoneyStr(float money) {
        // Going through Float.toString keeps the float's short decimal form. So 2.675f becomes
        // 2.675 and rounds to 2.68, whereas new BigDecimal(float) would carry 2.67499… and round
        // down.
        return new BigDecimal(Float.toString(money)).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString();
    }

    /**
     * 打开拨号界面
     */
    public static void dialPhoneNumber(Context context, String phone) {
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
        context.startActivity(intent);
    }

    /**
     * 分享链接后缀，带上当前员工id
     */
    public static String getUserId(Context context) {
        return "&employeeId=" + UserPrefs.getUserUserId(context);
    }

    public static boolean isKITKAT() {
        // Only API 19 itself matches; later versions return false.
        return Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT;
    }

    public static boolean isZeroStart(String text) {
        return text != null && text.startsWith("0");
    }

    /**
     * float转字符串，最多两位小数，不用科学计数法，如 1.0E7 -> "10000000", 2.50 -> "2.5"
     */
    public static String getFloat2Sting(float value) {
        // DecimalFormat rounds HALF_EVEN by default, so 0.125 gives "0.12". It also uses the
        // default locale's decimal separator.
        return new DecimalFormat("0.##").format(value);
    }

    /**
     * 只允许输入汉字、字母、数字和"-"，其余字符被去掉
     */
    public static InputFilter getSpecialHyphenFilter() {
        // The class admits ASCII letters, digits, the CJK range U+4E00 to U+9FA5 and a trailing
        // literal hyphen. Any other character, spaces included, matches and is removed.
        final Pattern notAllowed = Pattern.compile("[^a-zA-Z0-9\\u4e00-\\u9fa5-]");
        return new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest,
                                       int dstart, int dend) {
                // Only the inserted range start..end is checked, not the text already in dest.
                // Returning null keeps the input as typed, while the cleaned string replaces it,
                // so pasting "a b#c" inserts "abc".
                String input = source.subSequence(start, end).toString();
                if (!notAllowed.matcher(input).find()) {
                    return null;
                }
                return notAllowed.matcher(input).replaceAll("");
            }
        };
    }
}
