package com.mitavio.util;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

/**
 * Pinyin helpers on pinyin4j.
 */
public final class PinYinTool {

    private PinYinTool() {
    }

    /**
     * The pinyin initials of the text in capitals: each Chinese character becomes the first letter
     * of its first reading, and any other character is kept as it is. "张三a" gives "ZSa".
     */
    public static String getPinYinCaps(String text) {
        HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
        format.setCaseType(HanyuPinyinCaseType.UPPERCASE);
        format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        StringBuilder sb = new StringBuilder();
        for (char c : text.toCharArray()) {
            String[] pys = null;
            try {
                pys = PinyinHelper.toHanyuPinyinStringArray(c, format);
            } catch (BadHanyuPinyinOutputFormatCombination ex) {
                // not raised for this format
            }
            if (pys != null && pys.length > 0 && pys[0].length() > 0) {
                sb.append(pys[0].charAt(0));
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }
}
