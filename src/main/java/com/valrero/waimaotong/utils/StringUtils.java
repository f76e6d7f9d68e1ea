package com.valrero.waimaotong.utils;

import android.graphics.Bitmap;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.math.BigDecimal;
import java.util.regex.Pattern;

/**
 * Text helpers: e-mail address check, HTML to plain text, file sizes, images as Base64.
 */
public class StringUtils {
    private static final Pattern EMAIL = Pattern.compile(
            "^[A-Za-z0-9._%+-]+@[A-Za-z0-9-]+(\\.[A-Za-z0-9-]+)*\\.[A-Za-z]{2,}$");
    private static final Pattern SCRIPT_OR_STYLE = Pattern.compile(
            "<(script|style)[^>]*?>[\\s\\S]*?</\\1\\s*>", Pattern.CASE_INSENSITIVE);
    private static final Pattern TAG = Pattern.compile("<[^>]+>");

    /** True when the text (trimmed) is an address like name@example.com; false for null. */
    public static boolean isEmail(String email) {
        return email != null && EMAIL.matcher(email.trim()).matches();
    }

    /** Removes scripts, styles and all tags, leaving the text between them. */
    public static String delHTMLTag(String html) {
        if (html == null) {
            return "";
        }
        String text = SCRIPT_OR_STYLE.matcher(html).replaceAll("");
        return TAG.matcher(text).replaceAll("");
    }

    /** Plain-text summary of an HTML mail body: tags removed, entities decoded, spaces collapsed. */
    public static String getHtmlNewMSG(String html) {
        String text = delHTMLTag(html)
                .replace("&nbsp;", " ").replace("&lt;", "<").replace("&gt;", ">")
                .replace("&quot;", "\"").replace("&amp;", "&");
        return text.replaceAll("\\s+", " ").trim();
    }

    /** Size for display: "512B", "1.50KB", "2.00MB", "1.00GB". */
    public static String bytes2kb(long bytes) {
        if (bytes < 1024) {
            return bytes + "B";
        }
        String[] units = {"KB", "MB", "GB"};
        BigDecimal value = new BigDecimal(bytes);
        BigDecimal k = new BigDecimal(1024);
        int unit = -1;
        while (unit < units.length - 1 && value.compareTo(k) >= 0) {
            value = value.divide(k);
            unit++;
        }
        return value.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + units[unit];
    }

    /** The bitmap as JPEG, Base64 encoded for upload. */
    public static String Bitmap2StrByBase64(Bitmap bitmap) {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, bos);
        return Base64.encodeToString(bos.toByteArray(), Base64.DEFAULT);
    }
}
