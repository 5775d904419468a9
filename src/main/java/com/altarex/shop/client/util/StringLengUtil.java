package com.altarex.shop.client.util;

public class StringLengUtil {

    /**
     * 计算出字符串的字节长度
     * 如果是中文字符，按2个字节计算，其他字符按1个字节计算。
     */
    public static int getUnicodeByteLength( String param ) {
        // Only characters 1 to 126 count as one byte. NUL, 127 and above count as two, so "ab中"
        // gives 4. A null param throws NullPointerException.
        int rsl = 0;
        char ch;
        for ( int i = 0; i < param.length(); i++ ) {
            ch = param.charAt(i);
            if ( ch > 0 && ch < 127 ) {
                rsl++;
            } else {
                rsl += 2;
            }
        }
        return rsl;
    }

    /**
     * 获取指定字节长度的字符串
     * @param str
     *            字符串
     * @param count
     *            字节长度
     */
    public static String trimToByteLength( String str, int count ) {
        // A count of zero or less returns "".
        if ( count > 0 ) {
            int reInt = 0;
            int i;
            char c;
            for ( i = 0; i < str.length(); i++ ) {
                c = str.charAt(i);
                if ( c > 0 && c < 127 ) {// single byte word.
                    reInt++;
                    if ( reInt == count ) {// just up to the limitation.
                        break;
                    }
                } else {// multi bytes word.
                    reInt += 2;
                    // i-- steps back so substring(0, i + 1) drops the wide character that
                    // overflowed. For "ab中", count 3 gives "ab" and count 4 gives "ab中".
                    if ( reInt > count ) {// when beyond the permitted length, the last word is left out.
                        reInt -= 2;
                        i--;
                        break;
                    }
                    if ( reInt == count )
                        break;
                }
            }
            // i equals str.length() only when no break fired, so the whole string fits.
            if ( i == str.length() ) { // if the result length is smaller than specified length, the string itself will be returned.
                return str;
            }
            return str.substring(0, i + 1);
        }
        return "";
    }
}
