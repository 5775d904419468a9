/*
 * Static, stateless helpers for checking and converting text typed into the client. Regex
 * constants describe number, phone, postal-code, code, mobile and password formats. The is*
 * methods apply these or inline patterns to a string, requiring a full match unless noted, and the
 * double and percent methods convert between doubles and display text through DecimalFormat. Empty
 * input splits the checks: isDouble to isDouble4, isDoubleLimit, isPlusOrMinusDouble2 and
 * isPresentDouble2 accept it, and most others reject it. The checks wrapped in try answer false
 * for null, except isPositiveNumber2, which inverts the usual sense and answers true for null,
 * blank or non-matching text.
 */
package com.altarex.shop.client.util;

import com.mitavio.util.StringUtil;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.regex.Pattern;

/**
 * 描述:通用的正则表达式校验工具类
 *
 */
public class CommonValidationTool {
    //添加整数/正数校正
    public static final String POSITIVE_INTEGER_REG = "^[1-9]\\d*$";// 正整数 
    // 正数 ：数字包含：0-9。小数点最多一个。 整数部分不能为空，允许都是0；有小数点时小数部分至少一位数字
    public static final String POSITIVE_NUMBER = "^\\d+(\\.\\d+)?$";
    /**
     * Unlike POSITIVE_NUMBER, a trailing dot is allowed: "12." and "12.34" match, "12.345" does
     * not.
     */
    public static final String POSITIVE_NUMBER2 = "^[0-9]+(\\.[0-9]{0,2})?$";//最多两位小数的正数
    
    /**
     * With matches() the whole input must fit one alternative, so this accepts 01 to 09 and 10 to
     * 99. The empty middle alternative only matters for empty input, which is2digit rejects first.
     */
    public static final String TWO_DIGIT_INTEGER_REG = "[0][1-9]||[1-9][0-9]"; //2位正整数
    public static final String POSITIVE_NUMBER_REG = "^\\d+(\\.\\d+)?$"; // 正数 ：数字包含：0-9。小数点最多一个。 整数部分不能为空，允许都是0；有小数点时小数部分至少一位数字
    public static final String TEL_REG = "^\\d[\\d\\-\\s]*\\d$";
    /**
     * Accepts 0, or a positive number without leading zeros: "0" and "25" pass, "007" fails.
     */
    public static final String NON_NEGATIVE_INTEGER_REG = "^([1-9]\\d*)||([0])$";//非负整数
    public static final String ZIP_CODE_REG = "^\\d{6}$";
    /**
     * One to ten digits, with leading zeros allowed: "0000000000" passes, an 11-digit string
     * fails.
     */
    public static final String NO_ORDER_POSITIVE_INTEGER_REG = "\\d{1,10}";//非负定长整数
    /**
     * Word characters, then one run of hyphens, then word characters: "AB-12" and "--" pass,
     * "A-B-C" fails.
     */
    public static final String RULE_CODE_REG = "\\w*\\-*\\w*";//编号
    public static final String SPECIAL_WORD1 = "[%_]";//特殊字
    public static final String SPECIAL_WORD = "[`~!@#$%^&*()+=|{}':;',//[//].<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？_-]";//特殊字
    // 可以带负号的整数
    public static final String NUMBER = "^(-?[1-9]\\d*)||([0])$"; 
    /**
     * Eleven digits, starting with 1 and with a second digit from 3 to 9.
     */
    public static final String MOBILE = "^1[3-9]\\d{9}$"; 
    // 最少8个字母、数字混合：^(?=.*[0-9].*)(?=.*[a-zA-Z].*).{8,}$
    public static final String PWD = "^(?=.*[0-9].*)(?=.*[a-zA-Z].*).{8,}$"; 
    //中文数字
    public static final String CHINESE_NUMBER =  "[一二三四五六七八九十]";
    
    /**
     * 描述:double型转换为String类型
     */
     public static String double2string(double score){
        // A negative score yields an empty string. Other scores get exactly one decimal with
        // DecimalFormat's default HALF_EVEN rounding, so 3 becomes "3.0".
        DecimalFormat   df   =new   DecimalFormat("0.0"); 
        String scoreStr="";
        if(score<0){
        }else{
            scoreStr=df.format(score);
        }
        return scoreStr;
    }
 
    /**
     * 描述:double型转换为String类型
     */
    public static String doubleMoney2string(double money){
         // Rounds to a whole number with HALF_EVEN: 12.5 gives "12" and 13.5 gives "14"; negatives
         // give an empty string.
         DecimalFormat df = new DecimalFormat("0");
         String scoreStr="";
         if(money<0){
         }else{
             scoreStr = df.format(money);
         }
         return scoreStr;
     }
 
    /**
     * 描述:double型转换为百分数显示
     */
     public static String double2percent(double score){
        // The % suffix multiplies by 100: 0.256 becomes "25.6%".
        DecimalFormat   df   =new   DecimalFormat("0.0%"); 
         return df.format(score);
     }
     
 
    /**
     * 描述:百分数转换double型
     */
     public static double percent2double(String str){
        // Parsing with the same pattern divides by 100, so "25.6%" gives 0.256; text that cannot
        // be parsed gives 0.
        DecimalFormat   df   =new   DecimalFormat("0.0%");
        try{
            if("0.0%".equals(str))return 0;
            else
                return df.parse(str).doubleValue();
        }catch(ParseException ex){
            return 0;
        }
          
     }
     
    /**
     * 描述：判断字符串是否符合模式。空字符串通过。模式1 ：X+.X，最多一位小数
     */
    public static boolean isDouble(String scoreStr)
    {
        if(StringUtil.isEmpty(scoreStr)){
             return true;
        }
        // For example "12.5" passes, while "12.55" and "12." fail.
        return Pattern.matches("\\d+(\\.\\d)?",scoreStr);
    }
    
    /**
     * 描述：判断字符串是否符合模式。空字符串通过。模式2 ：X+.00，最多两位小数
     */
    public static boolean isDouble2(String scoreStr)
    {
        if(StringUtil.isEmpty(scoreStr)){
             return true;
        }
        return Pattern.matches("\\d+(\\.\\d{1,2})?",scoreStr);
    }
    
    /**
     * 描述：判断字符串是否符合模式。空字符串通过。模式3 ：整数部分最多9位，最多两位小数
     */
    public static boolean isDouble3(String scoreStr)
    {
        if(StringUtil.isEmpty(scoreStr)){
             return true;
        }
        // {1,9}+ is possessive, which changes nothing here because a dot or the end must follow:
        // "123456789.12" passes, a ten-digit integer part fails.
        return Pattern.matches("\\d{1,9}+(\\.\\d{1,2})?",scoreStr);
    }
    
    
    /**
     * 描述：判断字符串是否符合模式。空字符串通过。模式4 ：X+.00，最多两位小数，可以带-号
     */
    public static boolean isPlusOrMinusDouble2(String scoreStr)
    {
        if(StringUtil.isEmpty(scoreStr)){
             return true;
        }
        // Only a minus sign is allowed, so "-3.14" passes and "+3.14" fails.
        return Pattern.matches("(-?)\\d+(\\.\\d{1,2})?",scoreStr);
    }
    
    /**
     * 描述：判断字符串是否符合模式。空字符串通过。整数部分最多3位，最多两位小数
     */
    public static boolean isDoubleLimit(String scoreStr)
    {
        if(StringUtil.isEmpty(scoreStr)){
             return true;
        }
        // For example "100.5" passes and "1000" fails.
        return Pattern.matches("\\d{1,3}+(\\.\\d{1,2})?",scoreStr);
    }
    
    /**
     * 描述：判断字符串是否符合模式。空字符串通过。整数部分最多4位，最多两位小数
     */
    public static boolean isDouble4(String scoreStr)
    {
        if(StringUtil.isEmpty(scoreStr)){
             return true;
        }
        return Pattern.matches("\\d{1,4}+(\\.\\d{1,2})?",scoreStr);
    }
    
 
 
    /**
     * 描述：字符串类型转换Double类型
     */
    public static double string2double(String scoreStr)
    {
        // -1 is returned for empty or unparseable text, and also for the input "-1" itself.
        // Trailing non-numeric text, as in "12abc", also gives -1.
        double score=-1;
        if(!StringUtil.isEmpty(scoreStr)){
            DecimalFormat   df   =new   DecimalFormat("0.#");                
            try         
            {         
                ParsePosition pos = new ParsePosition(0);
                Number parsed = df.parse(scoreStr, pos);
                // On failure, parse(String, ParsePosition) returns null without moving the index,
                // so this index check also covers that case before parsed is used.
                if (pos.getIndex() != scoreStr.length()) throw new ParseException(scoreStr, pos.getIndex());
                score=parsed.doubleValue(); 
            }         
            catch(ParseException e)         
            { 
                 
            }        
        }
        return score;
    }
    
    
    /**
     * 描述：TWO_DIGIT_INTEGER_REG  判断2位正整数
     */
    public static boolean is2digit(String str){
        try{
            // A null str makes trim() throw, and the catch turns that into false. The regex is
            // applied to the untrimmed text, so " 12" fails.
            if("".equals(str.trim()))
                return false;
            if(!str.matches(TWO_DIGIT_INTEGER_REG))
                return false;
            else
                return true;
        }catch(Exception e){
            return false;
        }
    }
 
    /**
     * 描述：POSITIVE_NUMBER_REG  判断为正数
     */
    public static boolean isPositiveNumber(String str){
        try{
            if("".equals(str.trim()))
                return false;
            if(!str.matches(POSITIVE_NUMBER_REG))
                return false;
            else
                return true;
        }catch(Exception e){
            return false;
        }
    }
    
    /**
     * 描述：POSITIVE_NUMBER2 不是最多2位小数的正数时返回true
     */
    public static boolean isPositiveNumber2(String str){
        try{
            if("".equals(str.trim()))
                return true;
            // Inverted result: "12.3" gives false, while "12.345", "abc" and blank text give true.
            if(!str.matches(POSITIVE_NUMBER2))
                return true;
            else
                return false;
        }catch(Exception e){
            return true;
        }
    }
    
    /**
     * 描述：POSITIVE_INTEGER_REG 判断正整数
     */
    public static boolean isPositiveInteger(String str){
        try{
            if("".equals(str.trim()))
                return false;
            // Zero and leading zeros fail: "0" and "012" give false.
            if(!str.matches(POSITIVE_INTEGER_REG))
                return false;
            else
                return true;
        }catch(Exception e){
            return false;
        }
    }
 
    /**
     * 描述：纯数字
     */
    public static boolean isDigital(String str){
        try{
            if("".equals(str.trim()))
                return false;
            // Blank text was rejected above, so at least one digit is needed; any space, inside or
            // around the digits, fails.
            if(!str.matches("\\d*"))
                return false;
            else
                return true;
        }catch(Exception e){
            return false;
        }
    }
 
    /**
     * 描述：isTel  电话号码:数字、空格、-
     */
    public static boolean isTel(String str){
        try{
            if("".equals(str.trim()))
                return false;
            // Needs at least two characters, with a digit first and last: "010-1234 5678" passes,
            // a single digit fails.
            if(!str.matches(TEL_REG))
                return false;
            else
                return true;
        }catch(Exception e){
            return false;
        }
    }
    
    /**
     * 描述：非负整数
     */
    public static boolean isNonNnegativeInteger(String str){
        try{
            if(StringUtil.isEmpty(str))
                return false;
            if(!str.matches(NON_NEGATIVE_INTEGER_REG))
                return false;
            else
                return true;
        }catch(Exception e){
            return false;
        }
    }
    
    /**
     * 描述：非负定长整数
     */
    public static boolean isNoOrderPositiveInteger(String str){
        try{
            if(StringUtil.isEmpty(str))
                return false;
            if(!str.matches(NO_ORDER_POSITIVE_INTEGER_REG))
                return false;
            else
                return true;
        }catch(Exception e){
            return false;
        }
    }
    
    /**
     * 描述：邮政编码  6位数字
     */
    public static boolean isZipCode(String str){
        try{
            if(StringUtil.isEmpty(str))
                return false;
            if(!str.matches(ZIP_CODE_REG))
                return false;
            else
                return true;
        }catch(Exception e){
            return false;
        }
    }
    
    /**
     * 描述：编号
     */
    public static boolean isRuleCode(String str){
        try{
            if(StringUtil.isEmpty(str))
                return false;
            if(!str.matches(RULE_CODE_REG))
                return false;
            else
                return true;
        }catch(Exception e){
            return false;
        }
    }
    
    /**
     * 描述：特殊字 % 或 _
     */
    public static boolean isSpecialWord(String str){
        try{
            if(StringUtil.isEmpty(str))
                return false;
            // True when str holds a % or _ anywhere, so a pasted "a%" is caught as well.
            if(!Pattern.compile(SPECIAL_WORD1).matcher(str).find())
                return false;
            else
                return true;
        }catch(Exception e){
            return false;
        }
    }
    
    /**
     * 描述：可以带正负号的整数
     */
    public static boolean isIntegerNumber(String str){
        try{
            if("".equals(str.trim()))
                return false;
            // A leading minus is accepted but a plus is not: "-12" and "0" pass, "+12" and "-0"
            // fail.
            if(!str.matches(NUMBER))
                return false;
            else
                return true;
        }catch(Exception e){
            return false;
        }
    }
 
    /**
     * 描述：判断是否为合法的手机号
     */
    public static boolean isMobile(String mobile) { 
    	// No empty guard here: an empty string simply fails to match.
    	return Pattern.matches(MOBILE, mobile); 
	}
    
    /**
     * 描述：判断是否为合法的密码
     */
    public static boolean isPwd(String pwd) { 
    	// At least eight characters with at least one digit and one ASCII letter: "abcdefg1"
    	// passes, "abcdefgh" fails.
    	return Pattern.matches(PWD, pwd); 
	}
    
    /**
     * 描述：判断是否为合法的yyyy-MM-dd HH:mm日期
     */
    public static boolean isValidDate(String str) {  
        boolean convertSuccess=true;  
        // 指定日期格式为yyyy-MM-dd HH:mm，注意区分大小写；  
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");  
        try {  
            // 设置lenient为false.
            // 否则SimpleDateFormat会比较宽松地验证日期，比如2007-02-29会被接受，并转换成2007-03-01  
            format.setLenient(false);  
            format.parse(str);  
            // The first parse throws when the text does not start with a valid date. This second
            // parse, with a ParsePosition, checks that every character was consumed, so trailing
            // text after the minutes gives false.
            ParsePosition pos = new ParsePosition(0);
            format.parse(str, pos);
            if (pos.getIndex() != str.length()) convertSuccess=false;
        } catch (ParseException e) {  
            // 如果throw java.text.ParseException，就说明格式不对  
            convertSuccess=false;  
                  
        } 
        return convertSuccess;  
    }  
    
    /**
     * 描述：判断字符串是否出现在特殊字符列表的某一项中
     */
    public static boolean isHave(String s) {  
        String[] strs = new String[]{"%","_","？","?","！","!"} ;  
        for(int i=0;i<strs.length;i++) {  
            // Tests whether the list entry contains s, not the reverse. Each entry is one
            // character, so only a lone %, _, ?, ! or its full-width form, or an empty string,
            // gives true; "ab%" gives false.
            if(strs[i].indexOf(s) != -1) {  
                return true;  
            }  
        }  
        return false;  
    }  
    
    
    /**
     * 描述：任意字符串（含特殊字符）
     */
    public static boolean isAtWillStr(String str){
        try{
            if("".equals(str.trim()))
                return false;
            // '.' does not match line terminators, so text containing a line break fails.
            if(!str.matches("^.{1,}$"))
                return false;
            else
                return true;
        }catch(Exception e){
            return false;
        }
    }
    
    
    /**
     * 描述：中文数字
     */
    public static boolean isChineseNumber(String mobile) { 
        // Matches exactly one character from the set: "三" passes, "十二" fails.
        return Pattern.matches(CHINESE_NUMBER, mobile); 
    }
    
    /**
     * 描述：整数部分由0、1组成，最多两位小数。空字符串通过
     */
    public static boolean isPresentDouble2(String scoreStr){
        if(StringUtil.isEmpty(scoreStr))
            return true;
        // The integer part may hold only 0s and 1s: "0.5", "1.05", "10" and "1." pass, "2" fails.
        if(!scoreStr.matches("^[0-1]+([.]{1}[0-9]{0,2}){0,1}$"))
            return false;
        else
            return true;
    }
    
}
