/*
 * Static checks and conversions for form input strings. Most is* methods test a string against one
 * regex constant or an inline regex, isValidDate uses SimpleDateFormat, and the *2string and
 * *2double methods turn numbers into display text and back with DecimalFormat. Every formatter is
 * created inside the call that uses it, so the class keeps no state between calls. The checks
 * wrapped in a catch of Exception turn any failure, including the one a null argument raises, into
 * false, except isPositiveNumber2, whose answer is reversed and gives true.
 */
package com.altarex.shop.client.util;

import com.mitavio.util.StringUtil;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.regex.Pattern;

public class CommonValidationTool {

	public static final String POSITIVE_INTEGER_REG = "^[1-9]\\d*$"; // 正整数

	public static final String POSITIVE_NUMBER = "^\\d+(\\.\\d+)?$"; // 正数(可以为小数) 	

	public static final String POSITIVE_NUMBER2 = "^[0-9]+(\\.[0-9]{0,2})?$"; // 正数(小数至多为2位) 
	
	/**
	 * Used with String.matches, which needs the whole input to fit: "08" and "10" pass, while "00"
	 * and "8" do not.
	 */
	public static final String TWO_DIGIT_INTEGER_REG = "[0][1-9]||[1-9][0-9]"; // 2位整数 含头08

	public static final String POSITIVE_NUMBER_REG = "^\\d+(\\.\\d+)?$"; // 非负浮点数  			

	public static final String TEL_REG = "^\\d[\\d\\-\\s]*\\d$"; // 电话号码

	/**
	 * With String.matches, "0" and "12" fit but "012" does not, because a leading zero is allowed
	 * only when 0 stands alone.
	 */
	public static final String NON_NEGATIVE_INTEGER_REG = "^([1-9]\\d*)||([0])$";// 非负整数

	public static final String ZIP_CODE_REG = "^\\d{6}$";// 邮政编码

	public static final String NO_ORDER_POSITIVE_INTEGER_REG = "\\d{1,10}";// 不按顺序的正整数
	
	/**
	 * Allows letters, digits and underscores, with hyphens in at most one run between two such
	 * parts: "AB-12" and "A--B" fit, but "A-B-C" does not.
	 */
	public static final String RULE_CODE_REG = "\\w*\\-*\\w*";// 英文字母数字 	

	public static final String SPECIAL_WORD1 = "[%_]"; // 特殊字符 % _
	
	public static final String SPECIAL_WORD = "[`~!@#$%^&*()+=|{}':;',//[//].<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？_-]";// 特殊字符 %'~:&.?
	
	/**
	 * With matches, "-5" and "0" fit, while "-0" and "05" do not.
	 */
	public static final String NUMBER = "^(-?[1-9]\\d*)||([0])$";// 任意整数

	public static final String MOBILE = "^1[3-9]\\d{9}$"; // 手机号码

	// 密码要求：至少8位长度，必须包含至少一个数字、一个字母
	public static final String PWD = "^(?=.*[0-9].*)(?=.*[a-zA-Z].*).{8,}$";

	/**
	 * 将double转换成字符型(精度保留一位小数)，负数返回空字符串
	 *
	 * @param score
	 * @return
	 */
	public static String double2string(double score) {
		// DecimalFormat rounds half-even by default, so 3.14 gives "3.1" and 0.25 gives "0.2".
		DecimalFormat df = new DecimalFormat("0.0");
		String scoreStr;
		if (score < 0) {
			scoreStr = "";
		}
		else {
			scoreStr = df.format(score);
		}
		return scoreStr;
	}

	/**
	 * 将金额double转换成字符型(不保留小数)，负数返回空字符串
	 *
	 * @param money
	 * @return
	 */
	public static String doubleMoney2string(double money) {
		// Rounds to a whole number half-even, so 2.5 gives "2" and 3.5 gives "4".
		DecimalFormat df = new DecimalFormat("0");
		String scoreStr;
		if (money < 0) {
			scoreStr = "";
		}
		else {
			scoreStr = df.format(money);
		}
		return scoreStr;
	}
	
	/**
	 * 将double转换成百分比字符型(如999.7%，精度保留一位小数)
	 * 
	 * @param score
	 * @return "###.#%"
	 */
	public static String double2percent(double score) {
		// The % suffix makes DecimalFormat multiply by 100, so 0.1234 gives "12.3%".
		DecimalFormat df = new DecimalFormat("0.0%");
		return df.format(score);
	}

	/**
	 * 将百分比字符型转换成double(如990.7%)，不到小数点后一位则以0代替。若格式解析错误则返回0。
	 * 
	 * @param str "###.#%"
	 * @return
	 */
	public static double percent2double(String str) {
		DecimalFormat df = new DecimalFormat("0.0%");
		try {
			if ("0.0%".equals(str)) {
				return 0;
			}
			// Parsing with the percent pattern divides by 100, so "12.3%" returns 0.123.
			return df.parse(str).doubleValue();
		} catch (ParseException ex) {
			return 0;
		}
	}

	/**
	 * 判断一个String是否满足保留一位小数的double数
	 *
	 * @param scoreStr
	 * @return
	 */
	public static boolean isDouble(String scoreStr) {
		// Empty input counts as valid. Otherwise only digits with at most one decimal digit pass,
		// so "12.5" passes and "12.55" or "-1" fail.
		return StringUtil.isEmpty(scoreStr) || Pattern.matches("\\d+(\\.\\d)?", scoreStr);
	}
	
	/**
	 * 判断一个String是否满足保留两位小数的double数
	 *
	 * @param scoreStr
	 * @return
	 */
	public static boolean isDouble2(String scoreStr) {
		return StringUtil.isEmpty(scoreStr) || Pattern.matches("\\d+(\\.\\d{1,2})?", scoreStr);
	}
	
	/**
	 * 判断一个String是否满足保留两位小数的double数
	 *
	 * @param scoreStr
	 * @return
	 */
	public static boolean isDouble3(String scoreStr) {
		// Allows at most nine integer digits and one or two decimals: "123456789.99" passes and
		// "1234567890" fails.
		return StringUtil.isEmpty(scoreStr) || Pattern.matches("\\d{1,9}+(\\.\\d{1,2})?", scoreStr);
	}

	/**
	 * 判断一个String是否满足保留两位小数的double数
	 *
	 * @param scoreStr
	 * @return
	 */
	public static boolean isPlusOrMinusDouble2(String scoreStr) {
		// Works like isDouble2 but also allows a leading minus, so "-3.25" passes.
		return StringUtil.isEmpty(scoreStr) || Pattern.matches("(-?)\\d+(\\.\\d{1,2})?", scoreStr);
	}
	
	/**
	 * 判断一个String是否满足保留两位小数的double数
	 *
	 * @param scoreStr
	 * @return
	 */
	public static boolean isDoubleLimit(String scoreStr) {
		// Caps the integer part at three digits, so "999.99" passes and "1000" fails.
		return StringUtil.isEmpty(scoreStr) || Pattern.matches("\\d{1,3}+(\\.\\d{1,2})?", scoreStr);
	}
	
	/**
	 * 判断一个String是否满足保留两位小数的double数
	 *
	 * @param scoreStr
	 * @return
	 */
	public static boolean isDouble4(String scoreStr) {
		return StringUtil.isEmpty(scoreStr) || Pattern.matches("\\d{1,4}+(\\.\\d{1,2})?", scoreStr);
	}

	/**
	 * 判断一个String是否满足double数，是的话转换成double，不是的话返回-1;
	 *
	 * @param scoreStr
	 * @return
	 */
	public static double string2double(String scoreStr) {
		double score = -1;
		// Empty input skips parsing and keeps the -1 default.
		if (!StringUtil.isEmpty(scoreStr)) {
			DecimalFormat df = new DecimalFormat("0.#");
			try {
				// Trailing non-numeric characters, as in "12abc", give -1, and "1.25" gives
				// 1.25. An input of "-1" cannot be told apart from failure.
				ParsePosition pos = new ParsePosition(0);
				df.parse(scoreStr, pos);
				// The first parse only finds how far the text is numeric. The second parse runs
				// after the full-length check and gives the value.
				if (pos.getIndex() != scoreStr.length()) {
					throw new ParseException(scoreStr, pos.getIndex());
				}
				score = df.parse(scoreStr).doubleValue();
			}
			catch (ParseException e) {
				// 只有是数字时才返回数，否则返回-1
				score = -1;
			}
		}
		return score;
	}

	/**
	 * 判断一个String是否是只有两位的数字(含头零)
	 *
	 * @param str
	 * @return
	 */
	public static boolean is2digit(String str) {
		try {
			// A null str throws in trim and lands in the catch, so null and blank input both give
			// false.
			if ("".equals(str.trim())) {
				return false;
			}
			if (!str.matches(TWO_DIGIT_INTEGER_REG)) {
				return false;
			}
			return true;
		}
		catch (Exception e) {
			return false;
		}
	}

	/**
	 * 判断一个String是否是非负数
	 *
	 * @param str
	 * @return TRUE:是非负数 FALSE:不是非负数
	 */
	public static boolean isPositiveNumber(String str) {
		try {
			if ("".equals(str.trim())) {
				return false;
			}
			if (!str.matches(POSITIVE_NUMBER)) {
				return false;
			}
			return true;
		}
		catch (Exception e) {
			return false;
		}
	}

	/**
	 * 判断一个String是否不是至多两位小数的非负数
	 *
	 * @param str
	 * @return TRUE:为空或不是至多两位小数的非负数 FALSE:是至多两位小数的非负数
	 */
	public static boolean isPositiveNumber2(String str) {
		try {
			if ("".equals(str.trim())) {
				// Blank input counts as not valid here and returns true. "1." and "1.23" return
				// false, and "1.234" returns true.
				return true;
			}
			if (!str.matches(POSITIVE_NUMBER2)) {
				return true;
			}
			return false;
		}
		catch (Exception e) {
			return true;
		}
	}
	
	/**
	 * 判断一个String是否是不包含零的正整数
	 *
	 * @param str
	 * @return
	 */
	public static boolean isPositiveInteger(String str) {
		try {
			if ("".equals(str.trim())) {
				return false;
			}
			if (!str.matches(POSITIVE_INTEGER_REG)) {
				return false;
			}
			return true;
		}
		catch (Exception e) {
			return false;
		}
	}

	/**
	 * 判断一个String是否是数字
	 *
	 * @param str
	 * @return TRUE:是数字 FALSE:不是数字
	 */
	public static boolean isDigital(String str) {
		try {
			if ("".equals(str.trim())) {
				return false;
			}
			// \d matches ASCII digits only, so digits with spaces around them pass the trim check
			// but fail here.
			if (!str.matches("\\d*")) {
				return false;
			}
			return true;
		}
		catch (Exception e) {
			return false;
		}
	}

	/**
	 * 判断一个String是否是电话号码
	 *
	 * @param str
	 * @return
	 */
	public static boolean isTel(String str) {
		try {
			if ("".equals(str.trim())) {
				return false;
			}
			// Needs a digit at both ends and only digits, hyphens or whitespace between them, so
			// "12-34" passes and a single digit fails.
			if (!str.matches(TEL_REG)) {
				return false;
			}
			return true;
		}
		catch (Exception e) {
			return false;
		}
	}

	/**
	 * 判断一个String是否是非负整数
	 *
	 * @param str
	 * @return
	 */
	public static boolean isNonNnegativeInteger(String str) {
		try {
			if (StringUtil.isEmpty(str)) {
				return false;
			}
			if (!str.matches(NON_NEGATIVE_INTEGER_REG)) {
				return false;
			}
			return true;
		}
		catch (Exception e) {
			return false;
		}
	}

	/**
	 * 判断不按顺序的正整数
	 *
	 * @param str
	 * @return
	 */
	public static boolean isNoOrderPositiveInteger(String str) {
		try {
			if (StringUtil.isEmpty(str)) {
				return false;
			}
			// Allows up to ten digits with no sign, so zero and leading zeros pass, as in "007".
			if (!str.matches(NO_ORDER_POSITIVE_INTEGER_REG)) {
				return false;
			}
			return true;
		}
		catch (Exception e) {
			return false;
		}
	}

	/**
	 * 判断字符串是否为邮政编号
	 *
	 * @param str
	 * @return
	 */
	public static boolean isZipCode(String str) {
		try {
			if (StringUtil.isEmpty(str)) {
				return false;
			}
			if (!str.matches(ZIP_CODE_REG)) {
				return false;
			}
			return true;
		}
		catch (Exception e) {
			return false;
		}
	}

	/**
	 * 判断是否为规则编号
	 *
	 * @param str
	 * @return
	 */
	public static boolean isRuleCode(String str) {
		try {
			if (StringUtil.isEmpty(str)) {
				return false;
			}
			if (!str.matches(RULE_CODE_REG)) {
				return false;
			}
			return true;
		}
		catch (Exception e) {
			return false;
		}
	}

	/**
	 * 判断是不是特殊字符(%_)
	 *
	 * @param str
	 * @return 字符串含有[%_]字符时返回true
	 */
	public static boolean isSpecialWord(String str) {
		try {
			if (StringUtil.isEmpty(str)) {
				return false;
			}
			// A "%" or "_" anywhere matches.
			if (!Pattern.compile(SPECIAL_WORD1).matcher(str).find()) {
				return false;
			}
		}
		catch (Exception e) {
			return false;
		}
		return true;
	}

	/**
	 * 判断正负整数
	 *
	 * @param str
	 * @return
	 */
	public static boolean isIntegerNumber(String str) {
		try {
			if ("".equals(str.trim())) {
				return false;
			}
			if (!str.matches(NUMBER)) {
				return false;
			}
			return true;
		}
		catch (Exception e) {
			return false;
		}
	}

	public static boolean isMobile(String mobile) {
		// Needs eleven digits: a 1, then a digit from 3 to 9, then nine more.
		return Pattern.matches(MOBILE, mobile);
	}

	public static boolean isPwd(String pwd) {
		// Each lookahead needs a digit or a letter somewhere, and .{8,} needs at least eight
		// characters, so "abcdefgh" fails and "abcdefg1" passes.
		return Pattern.matches(PWD, pwd);
	}
	
	/**
	 * 验证日期格式是否正确
	 * 
	 * @param str
	 * @return true:是日期格式
	 */
	public static boolean isValidDate(String str) {
		boolean convertSuccess = true;
		// 指定日期格式为 年-月-日 时:分
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		try {
			// 设置lenient为false, 否则SimpleDateFormat会比较宽松地验证日期，比如2007-02-29会被接受，并转换2007-03-01
			format.setLenient(false);
			// parse(String) stops after the minutes, so trailing characters after a valid value
			// are checked separately and rejected.
			format.parse(str);
			ParsePosition pos = new ParsePosition(0);
			format.parse(str, pos);
			if (pos.getIndex() != str.length()) {
				convertSuccess = false;
			}
		}
		catch (ParseException e) {

			convertSuccess = false;
		}
		return convertSuccess;
	}
	
	public static boolean isHave(String s) {
		// Lists both half-width and full-width ? and !. The first one found ends the loop with
		// true.
		String[] strs = {"%", "_", "？", "?", "！", "!"};
		for (int i = 0; i < strs.length; i++) {
			if (s.indexOf(strs[i]) != -1) {
				return true;
			}
		}
		return false;
	}

	/**
	 * 判断是否为非空的任意字符串
	 * @param str
	 * @return
	 */
	public static boolean isAtWillStr(String str) {
		try {
			if ("".equals(str.trim())) {
				return false;
			}
			// The dot does not match line terminators, so non-blank text that contains a newline
			// still fails.
			if (!str.matches("^.{1,}$")) {
				return false;
			}
			return true;
		}
		catch (Exception e) {
			return false;
		}
	}

}
