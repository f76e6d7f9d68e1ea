package com.valrero.waimaotong.customview.sticklistview;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

/**
 * Sort key of a name for the A-Z lists: every Chinese character becomes its pinyin without tone,
 * everything else is kept; the result is lower case ("张三" -> "zhangsan", "Bob" -> "bob"). A
 * missing or blank name gives "#", the index's bucket for everything that is not a letter.
 */
public class PinYin {
    private static final HanyuPinyinOutputFormat FORMAT = new HanyuPinyinOutputFormat();

    static {
        FORMAT.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        FORMAT.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        FORMAT.setVCharType(HanyuPinyinVCharType.WITH_V);
    }

    public static String getPinYin(String input) {
        if (input == null || input.trim().length() == 0) {
            return "#";
        }
        StringBuilder sb = new StringBuilder();
        for (char c : input.trim().toCharArray()) {
            String[] pinyins = null;
            if (c > 128) {
                try {
                    pinyins = PinyinHelper.toHanyuPinyinStringArray(c, FORMAT);
                } catch (BadHanyuPinyinOutputFormatCombination e) {
                    pinyins = null;
                }
            }
            if (pinyins != null && pinyins.length > 0) {
                sb.append(pinyins[0]);
            } else {
                sb.append(Character.toLowerCase(c));
            }
        }
        return sb.toString();
    }
}
