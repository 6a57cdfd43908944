/*
 * Compares strings by a key that replaces each Chinese character with its first pinyin reading
 * from pinyin4j and keeps other characters as they are. A character with several readings uses
 * only the first one listed.
 */
package com.quaranor.senthome.utils;

import net.sourceforge.pinyin4j.PinyinHelper;

import java.util.Comparator;

/**
 * 按拼音排序：汉字按拼音，其他字符按编码
 */
public class PinyinComparator implements Comparator<String> {

    @Override
    public int compare(String a, String b) {
        return pinyin(a).compareTo(pinyin(b));
    }

    private static String pinyin(String text) {
        StringBuilder key = new StringBuilder();
        for (char c : text.toCharArray()) {
            String[] pinyin = PinyinHelper.toHanyuPinyinStringArray(c);
            // A null or empty array means pinyin4j has no reading for c, so c itself goes into the
            // key.
            key.append(pinyin != null && pinyin.length > 0 ? pinyin[0] : String.valueOf(c));
        }
        return key.toString();
    }
}
